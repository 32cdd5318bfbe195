/*
 * Draws one driving route on a map and keeps handles to everything it draws. Construct it, set the
 * two display flags if needed, then call addToMap; the flags are only read during that call.
 * addToMap records each drawn coordinate, plus the start and end points, in routePoints, which
 * zoomToSpan uses to fit the camera. zoomToSpan therefore does nothing before addToMap.
 * removeFromMap removes every tracked marker and line and clears all three lists. Each addToMap
 * call appends to the lists, so call removeFromMap before drawing again.
 */
package com.galtevan.yyt.ticket.bean;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.ticket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：把一条 DrivePath 画在地图上，起终点和途经点加标记，
 * 每一步一段折线（按路况着色时按 TMC 分段），可整体移除，并把镜头缩放到整条路线。
 */
public class DrivingRouteOverlay {

    private Context context;
    private AMap aMap;
    private DrivePath drivePath;
    private LatLonPoint start;
    private LatLonPoint end;
    private List<LatLonPoint> throughPoints;
    /**
     * By default a marker is drawn at each step and every line is a single colour.
     */
    private boolean nodeIconVisible = true;
    private boolean colorfulLine = false;

    /**
     * These lists own the map objects this overlay added. removeFromMap relies on them to take
     * everything back off the map.
     */
    private List<Marker> markers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();
    /**
     * Holds every point used for the camera bounds in zoomToSpan.
     */
    private List<LatLng> routePoints = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.context = context;
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.start = start;
        this.end = end;
        this.throughPoints = throughPoints;
    }

    /**
     * 是否显示每一步的节点标记
     */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * 是否按路况给折线着色
     */
    public void setIsColorfulline(boolean colorful) {
        this.colorfulLine = colorful;
    }

    public void addToMap() {
        // The start point is recorded first, so the bounds include it even when no step has
        // points.
        routePoints.add(toLatLng(start));
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> polyline = step.getPolyline();
            // A step with no points gets neither a marker nor a line.
            if (polyline == null || polyline.isEmpty()) {
                continue;
            }
            if (nodeIconVisible) {
                // The step marker sits at the first point of the step and takes the step's
                // instruction as its title.
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(polyline.get(0)))
                        .title(step.getInstruction())));
            }
            // Traffic colouring needs traffic segments. Without them the step falls back to one
            // plain line, even when colorfulLine is true.
            if (colorfulLine && step.getTMCs() != null && !step.getTMCs().isEmpty()) {
                for (TMC tmc : step.getTMCs()) {
                    addLine(tmc.getPolyline(), trafficColor(tmc.getStatus()));
                }
            } else {
                // This is the same blue that trafficColor returns for unknown states.
                addLine(polyline, Color.parseColor("#537EDC"));
            }
        }
        routePoints.add(toLatLng(end));
        // The start and end markers use bundled icons and are added after all steps have been
        // drawn.
        markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(start))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)).title("起点")));
        markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(end))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)).title("终点")));
        // Through points are optional. Their markers use the default icon and do not count toward
        // routePoints, so the camera bounds do not include them.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")));
            }
        }
    }

    public void removeFromMap() {
        // Each object is removed from the map before the lists are cleared. Clearing first would
        // lose the handles and leave the drawings on screen.
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        polylines.clear();
        // Clearing routePoints makes a later zoomToSpan return early until addToMap runs again.
        routePoints.clear();
    }

    /**
     * 镜头缩放到包含整条路线
     */
    public void zoomToSpan() {
        // routePoints is empty before addToMap and after removeFromMap, and this check avoids
        // building bounds from no points.
        if (routePoints.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : routePoints) {
            builder.include(point);
        }
        // The 50 dp padding is converted to pixels, so the route keeps a margin from the map edges
        // on any screen density.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), MobileUtil.dipToPx(context, 50)));
    }

    private void addLine(List<LatLonPoint> points, int color) {
        // A missing traffic or step polyline is skipped, so it adds neither a line nor bounds
        // points.
        if (points == null || points.isEmpty()) {
            return;
        }
        List<LatLng> line = new ArrayList<>();
        for (LatLonPoint point : points) {
            line.add(toLatLng(point));
        }
        // These points are added to the bounds list before drawing, so zoomToSpan covers every
        // line that is on the map.
        routePoints.addAll(line);
        // The line width is 6 dp, converted to pixels, and each new polyline handle is tracked for
        // removal.
        polylines.add(aMap.addPolyline(new PolylineOptions().addAll(line).color(color)
                .width(MobileUtil.dipToPx(context, 6))));
    }

    /**
     * 路况颜色：畅通绿、缓行黄、拥堵红、严重拥堵深红，未知为蓝
     */
    private static int trafficColor(String status) {
        // The literal is compared first, so a null status falls through to the default blue
        // without throwing. Only these four exact strings get traffic colours.
        if ("畅通".equals(status)) {
            return Color.parseColor("#4CAF50");
        } else if ("缓行".equals(status)) {
            return Color.parseColor("#FFC107");
        } else if ("拥堵".equals(status)) {
            return Color.parseColor("#F44336");
        } else if ("严重拥堵".equals(status)) {
            return Color.parseColor("#8B0000");
        }
        return Color.parseColor("#537EDC");
    }

    private static LatLng toLatLng(LatLonPoint point) {
        // Converts from the route service's point type to the map's, keeping latitude first as
        // both constructors expect.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
