/*
 * Shows one destination, passed in through the launching intent, on an AMap map and offers a way
 * to navigate there. onCreate reads the place name, address and coordinates, sets up the map,
 * starts a single location request and drops a destination marker. The location callback stores
 * the device position as the route start. Tapping the navigation button first hands the
 * coordinates to an external map app through a geo URI, and only if that launch throws does the
 * activity draw start and end markers and run an asynchronous driving-route search, whose callback
 * draws the first returned path.
 */
package com.galtevan.yyt.ticket.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.DrivingRouteOverlay;

/**
 * The activity is its own click, location, marker-click and route-search listener, so every
 * callback lands in the methods below and shares the fields declared here.
 */
public class TicketMapNavigationActivity extends AppCompatActivity implements View.OnClickListener,
        AMapLocationListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {

    /**
     * Created lazily by showSearchProgress, reused across searches and dismissed in
     * onDriveRouteSearched.
     */
    private ProgressDialog progressDialog = null;

    private Context appContext;
    private CustomTopBar topBar;
    private MapView mapView;
    private AMap aMap;
    /**
     * Set by the map when it activates the location source and cleared again in deactivate.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private UiSettings uiSettings;
    /**
     * lastLocation, startLatLng and startPoint stay null until the first successful fix; planRoute
     * uses startPoint as the signal that a start exists.
     */
    private AMapLocation lastLocation;
    private MarkerOptions destMarkerOptions;
    private View infoWindowView;
    private TextView addressView;
    /**
     * The destination is held twice: LatLng for map markers and the camera, LatLonPoint for the
     * route search.
     */
    private LatLng destLatLng = null;
    private LatLng startLatLng = null;
    private LatLonPoint startPoint = null;
    private LatLonPoint destPoint = null;
    private RouteSearch routeSearch;
    private DriveRouteResult driveResult;
    /**
     * Raw coordinates are kept so the geo URI can be built from them directly.
     */
    private double latitude;
    private double longitude;
    private String placeName;
    private String placeAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_map_navigtion);
        // initViews must run first because it assigns mapView and destLatLng, which the following
        // calls use; initMap must precede addDestMarker because it obtains aMap.
        initViews();
        mapView.onCreate(savedInstanceState);
        initMap();
        addDestMarker();
    }

    private void initViews() {
        appContext = getApplicationContext();
        // Precondition: the intent must carry a Bundle extra named "bundle", otherwise the
        // getString call fails on null; absent "lat" or "lon" keys read as 0.0.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        placeName = bundle.getString("name");
        placeAddress = bundle.getString("address");
        latitude = bundle.getDouble("lat");
        longitude = bundle.getDouble("lon");
        topBar = (CustomTopBar) findViewById(R.id.ctb_ticket_map);
        mapView = (MapView) findViewById(R.id.mv_ticket_map);
        addressView = (TextView) findViewById(R.id.tv_ticket_map_site);
        // An empty name or address leaves the title bar and address view with their layout
        // defaults.
        if (!TextUtils.isEmpty(placeName)) {
            topBar.setTitle(placeName);
        }
        if (!TextUtils.isEmpty(placeAddress)) {
            addressView.setText(placeAddress);
        }
        // Built only after the bundle read, so both destination objects match the passed
        // coordinates.
        destLatLng = new LatLng(latitude, longitude);
        destPoint = new LatLonPoint(latitude, longitude);
        findViewById(R.id.tv_ticket_map_gps).setOnClickListener(this);
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                locationListener = onLocationChangedListener;
            }

            @Override
            public void deactivate() {
                locationListener = null;
                if (locationClient != null) {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                }
                locationClient = null;
            }
        });
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The camera centres on the destination, not on the user, once tiles load: zoom
                // 18, tilt 30 degrees, bearing 0.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        destLatLng, 18, 30, 0)));
            }
        });
        // A single window view is inflated on first request and reused for every marker;
        // renderInfoWindow refills it each time so it never shows stale text.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                if (null == infoWindowView) {
                    infoWindowView = getLayoutInflater().inflate(R.layout.window_ticket_map, null);
                }
                renderInfoWindow(marker, infoWindowView);
                return infoWindowView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // With setOnceLocation(true) the client reports one fix and stops, so the start point
        // reflects where the device was when the screen opened.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setOnceLocation(true);
            locationOption.setLocationMode(AMapLocationClientOption
                    .AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
    }

    private void addDestMarker() {
        destMarkerOptions = new MarkerOptions();
        destMarkerOptions.position(destLatLng);
        // The title and snippet set here are what renderInfoWindow later reads back from the
        // marker.
        destMarkerOptions.title(placeName).snippet(placeAddress);
        destMarkerOptions.draggable(true);
        destMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.map_pop_icon)));
        destMarkerOptions.setFlat(true);
        aMap.addMarker(destMarkerOptions);
    }

    /**
     * The title is drawn red and the snippet green at size 15; a null title or snippet sets empty
     * text so the reused view does not keep the previous marker's text.
     */
    private void renderInfoWindow(Marker marker, View view) {
        ImageView badgeView = ((ImageView) view.findViewById(R.id.badge));
        badgeView.setImageResource(R.drawable.v7_introduce_location_thin);
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
            titleUi.setTextSize(15);
            titleUi.setText(titleText);
        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.GREEN), 0, snippetText.length(), 0);
            snippetUi.setTextSize(15);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ticket_map_gps) {
            openExternalNavigation();
        }
    }

    private void openExternalNavigation() {
        try {
            // For example, latitude 31.2, longitude 121.5 and address "Main Hall" give the URI
            // geo:31.2,121.5?q=Main Hall.
            Uri mapUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + placeAddress);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
            mapIntent.addFlags(0);
            startActivity(mapIntent);
            return;
        } catch (Exception e) {
            // No external map app: plan the driving route in place
            planRoute();
        }
    }

    private void planRoute() {
        // Without a location fix there is no start point to plan from yet.
        if (startPoint == null) {
            Toast.makeText(appContext, "未能获取当前位置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each call adds a fresh pair of start and end markers.
        aMap.addMarker(new MarkerOptions().position(startLatLng).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions().position(destLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
        // A new RouteSearch is made per call, and its result is delivered to onDriveRouteSearched.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        showSearchProgress();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, destPoint);
        // Uses the default driving strategy with no passing points, no avoid polygons and an empty
        // avoid road.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                RouteSearch.DrivingDefault, null,
                null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    private void showSearchProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // The message reads "searching".
        progressDialog.setMessage("正在搜索");
        progressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the location client if deactivate has not already destroyed and nulled it.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        return true;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only error code 0 counts as a fix; on any other code the start fields keep their earlier
        // values, null if no fix ever arrived.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            lastLocation = amapLocation;
            startLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            startPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
        } else {
            String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The spinner is dismissed before the error code is checked, so a failed search also
        // clears it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Only code 1000 leads anywhere: a non-empty path list is drawn, a null result or null
        // path list shows a toast, and an empty list leaves the map unchanged; other codes do
        // nothing.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveResult = result;
                    // Only the first returned path is drawn.
                    DrivePath drivePath = driveResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            appContext, aMap, drivePath,
                            driveResult.getStartPos(),
                            driveResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else if (result != null && result.getPaths() == null) {
                    Toast.makeText(appContext, R.string.no_result, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(appContext, R.string.no_result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }
}
