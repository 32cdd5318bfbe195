/*
 * Keeps the device location and the chosen station in static caches backed by values written
 * through SharedPrefencesUtil. requestLocation asks LocationInit for a fix, then saves it to both
 * cache and storage before passing it on. getLocationInfo returns the cache or, when it is empty,
 * rebuilds it from stored strings with fallbacks. getStation works the same way for the station,
 * filling defaults and writing them back. Once a cache is filled, later reads do not touch storage
 * again.
 */
package com.galtevan.base.Location;

import android.content.Context;
import android.support.annotation.Nullable;

import com.galtevan.base.bean.LocationInfo;
import com.galtevan.base.bean.StationsInfo;
import com.galtevan.base.init.LocationInit;
import com.galtevan.util.L;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.util.StringUtils;

public class LocationUtils {

    /**
     * Shared by every caller; set by getLocationInfo and saveLocationInfo, and it must be loaded
     * before saveCoordinates runs.
     */
    private static LocationInfo locationInfo;
    private static StationsInfo.DataBean station;

    public static void requestLocation(final Context context, @Nullable final LocationCallBack callBack) {
        LocationInit.getInstance().requestLocation(new LocationCallBack() {

            @Override
            public void onSuccess(LocationInfo locationInfo) {
                // Reads the previous city before saveLocationInfo replaces the cache; swapping
                // these two steps would make lastCity equal the new city.
                locationInfo.lastCity = getLocationInfo(context).city;
                saveLocationInfo(context, locationInfo);
                if (callBack != null) {
                    callBack.onSuccess(locationInfo);
                }
            }

            @Override
            public void onFailure(String err) {
                // A failure changes neither the cache nor storage.
                if (callBack != null) {
                    callBack.onFailure(err);
                }
            }
        });
    }

    public static LocationInfo getLocationInfo(Context context) {
        return getLocationInfo(context, true);
    }

    public static void saveCoordinates(Context context, double latitude, double longitude) {
        // Updates only the two coordinates; the other cached fields and stored keys stay as they
        // were.
        locationInfo.latitude = latitude;
        locationInfo.longitude = longitude;
        SharedPrefencesUtil.putString(context, "gpsLatitude", "" + latitude);
        SharedPrefencesUtil.putString(context, "gpsLongitude", "" + longitude);
    }

    public static LocationInfo getLocationInfo(Context context, boolean isDefaultGpsCity) {
        // A filled cache is returned as is, so isDefaultGpsCity matters only on the first load: a
        // first call with false caches empty city names, and later calls with true keep seeing
        // them.
        if (locationInfo != null) {
            return locationInfo;
        }
        LocationInfo info = new LocationInfo();
        String latitude = SharedPrefencesUtil.getString(context, "gpsLatitude");
        String longitude = SharedPrefencesUtil.getString(context, "gpsLongitude");
        String gpsName = SharedPrefencesUtil.getString(context, "gpsName");
        String gpsCity = SharedPrefencesUtil.getString(context, "gpsCity");
        String last_gpsCity = SharedPrefencesUtil.getString(context, "last_gpsCity");
        String address = SharedPrefencesUtil.getString(context, "gpsAddress");
        String accuracy = SharedPrefencesUtil.getString(context, "gpsAccuracy");
        String direction = SharedPrefencesUtil.getString(context, "gpsDirection");
        String district = SharedPrefencesUtil.getString(context, "gpsDistrict");
        String street = SharedPrefencesUtil.getString(context, "street");
        String streetNum = SharedPrefencesUtil.getString(context, "streetNum");

        // With the flag set, a missing province and city both default to 上海.
        if (isDefaultGpsCity) {
            if (StringUtils.isEmpty(gpsName)) {
                gpsName = "上海";
            }

            if (StringUtils.isEmpty(gpsCity)) {
                gpsCity = "上海";
            }
        }
        L.debug("getLocationInfo  isDefaultGpsCity:" + isDefaultGpsCity + ",lon:" + longitude
                + ",lat:" + latitude + ",gpsName:" + gpsName + ",gpsCity:" + gpsCity
                + ",last_gpsCity:" + last_gpsCity + ",address:" + address + ",accuracy:" + accuracy
                + ",direction:" + direction + ",district:" + district);

        info.province = gpsName;
        info.city = gpsCity;
        info.lastCity = last_gpsCity;
        info.address = address;
        info.district = district;
        double lat = 0.0;
        double lon = 0.0;
        float acc = 0f;
        float dir = 0f;

        // One try covers all four parses, so the first bad value stops the rest: an unparsable
        // accuracy keeps the parsed latitude and longitude but leaves accuracy and direction at 0.
        try {
            if (!StringUtils.isEmpty(latitude)) {
                lat = Double.parseDouble(latitude);
            }
            if (!StringUtils.isEmpty(longitude)) {
                lon = Double.parseDouble(longitude);
            }
            if (!StringUtils.isEmpty(accuracy)) {
                acc = Float.parseFloat(accuracy);
            }
            if (!StringUtils.isEmpty(direction)) {
                dir = Float.parseFloat(direction);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.latitude = lat;
        info.longitude = lon;
        info.accuracy = acc;
        info.direction = dir;
        info.street = street;
        info.streetNum = streetNum;
        // Because the result is cached here, later changes to the stored keys are not seen until
        // the cache is replaced.
        locationInfo = info;
        return info;
    }

    private static void saveLocationInfo(Context context, LocationInfo info) {
        if (info != null) {
            SharedPrefencesUtil.putString(context, "gpsName",
                    info.province);
            SharedPrefencesUtil.putString(context, "gpsCity", info.city);
            // String concatenation writes a null lastCity or address as the text "null", which a
            // later load reads back unchanged; numbers become decimal text that getLocationInfo
            // parses back.
            SharedPrefencesUtil.putString(context, "last_gpsCity",
                    "" + info.lastCity);
            SharedPrefencesUtil.putString(context, "gpsLatitude",
                    "" + info.latitude);
            SharedPrefencesUtil.putString(context, "gpsLongitude",
                    "" + info.longitude);
            SharedPrefencesUtil.putString(context, "gpsAddress", ""
                    + info.address);
            SharedPrefencesUtil.putString(context, "gpsAccuracy", ""
                    + info.accuracy);
            SharedPrefencesUtil.putString(context, "gpsDirection", ""
                    + info.direction);
            SharedPrefencesUtil.putString(context, "gpsDistrict", info.district);
            SharedPrefencesUtil.putString(context, "street", info.street);
            SharedPrefencesUtil.putString(context, "streetNum", info.streetNum);
            // Replaces the cache, so the next getLocationInfo returns info without reading
            // storage.
            LocationUtils.locationInfo = info;
        }
    }

    public static void saveStation(Context context, StationsInfo.DataBean stationInfo) {
        // A null station is only logged; the cached and stored station stay unchanged.
        if (stationInfo == null) {
            L.debug("LocationUtils", "saveStationInfo--stationInfo is null");
        } else {
            station = stationInfo;
            SharedPrefencesUtil.putString(context, "station_id", stationInfo.getFromDestId());
            SharedPrefencesUtil.putString(context, "station_name", stationInfo.getName());
        }
    }

    public static StationsInfo.DataBean getStation(Context context){
        // With no cached station, rebuilds one from the stored id and name, using id 9 and name 上海
        // when they are absent.
        if(station == null){
            StationsInfo.DataBean dataBean = new StationsInfo.DataBean();
            String id = SharedPrefencesUtil.getString(context, "station_id");
            if(StringUtils.isEmpty(id)){
                id = "9";
            }
            dataBean.setFromDestId(id);

            String name = SharedPrefencesUtil.getString(context, "station_name");
            if(StringUtils.isEmpty(name)){
                name = "上海";
            }
            dataBean.setName(name);
            // Saving caches dataBean and writes the defaults back, so station is non-null on
            // return and later calls skip storage.
            saveStation(context, dataBean);
        }
        return station;
    }

    public static String getStationId(Context context){
        // Never meets a null station, since getStation always fills it.
        return getStation(context).getFromDestId();
    }
}
