package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's fix (location hardware can't be had under Robolectric): a plain
 * {@link Location} with the address fields and error code the app reads. See {@link AMapLocationClient}.
 */
public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private String province = "";
    private String city = "";
    private String district = "";

    AMapLocation(int errorCode, String errorInfo) {
        super("stand-in");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    AMapLocation(double latitude, double longitude, String province, String city, String district) {
        this(0, "success");
        setLatitude(latitude);
        setLongitude(longitude);
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return province + city + district;
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public int getSatellites() {
        return 0;
    }
}
