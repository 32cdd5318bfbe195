package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's client. The served SDK never answers under Robolectric (no location
 * hardware, no positioning service), so this one reads the device's fix from the system property
 * {@code yyt.location} = "latitude,longitude,province,city,district" (e.g. "30.25,120.16,浙江省,杭州市,西湖区")
 * and hands it to the listener on the main looper after FIX_MILLIS, the time a device takes to get a fix; unset,
 * it answers a failed fix, as a device without location does.
 */
public class AMapLocationClient {

    static final long FIX_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(fix());
                }
            }
        }, FIX_MILLIS);
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation fix() {
        String value = System.getProperty("yyt.location", "");
        String[] parts = value.split(",");
        if (parts.length < 5) {
            return new AMapLocation(12, "定位失败，无法获取位置");
        }
        return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                parts[2].trim(), parts[3].trim(), parts[4].trim());
    }
}
