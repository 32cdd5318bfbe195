/*
 * Keeps the application context from init and, on each requestLocation call, makes a one-shot AMap
 * location client whose single result becomes either a LocationInfo or an error message for the
 * callback. init also publishes the object as the static instance, so it has to run before
 * getInstance or requestLocation are used.
 */
package com.galtevan.base.init;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galtevan.base.Location.LocationCallBack;
import com.galtevan.base.bean.LocationInfo;

/**
 * 定位：每次请求用高德定位客户端定位一次，结果交给回调
 */
public class LocationInit implements Init {

    private static LocationInit instance;
    private Context context;

    /**
     * Null until init has run.
     */
    public static LocationInit getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        // The application context is kept, so a passed-in Activity is not held by the static
        // instance.
        this.context = context.getApplicationContext();
        instance = this;
    }

    public void requestLocation(final LocationCallBack callBack) {
        // A new client per request; it is destroyed inside its own listener, so none outlives its
        // one result.
        final AMapLocationClient client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Destroyed before the result is checked, so the failure path releases the client
                // too.
                client.onDestroy();
                // Any error code other than 0 counts as failure; the callback then gets the
                // client's error text, or a fixed message when no location came at all.
                if (location == null || location.getErrorCode() != 0) {
                    callBack.onFailure(location == null ? "定位失败" : location.getErrorInfo());
                    return;
                }
                LocationInfo info = new LocationInfo();
                info.latitude = location.getLatitude();
                info.longitude = location.getLongitude();
                info.address = location.getAddress();
                info.street = location.getStreet();
                info.streetNum = location.getStreetNum();
                info.district = location.getDistrict();
                info.city = location.getCity();
                info.province = location.getProvince();
                info.accuracy = location.getAccuracy();
                info.direction = location.getBearing();
                info.speed = location.getSpeed();
                info.satellitesNum = location.getSatellites();
                callBack.onSuccess(info);
            }
        });
        client.startLocation();
    }
}
