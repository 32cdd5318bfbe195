/*
 * Parcelable meeting point made of three strings, so it can travel inside an Intent or Bundle.
 * writeToParcel and the Parcel constructor must keep the same id, location, time order.
 */
package com.galtevan.yyt.holiday.booking.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 巴士集合点：编号、地点和出发时间
 */
public class Location implements Parcelable {
    private String id;
    private String location;
    private String time;

    public Location() {
    }

    /**
     * All three fields are strings, so a wrong read order would not fail but would swap values,
     * for example the place would then show up as the time.
     */
    protected Location(Parcel in) {
        id = in.readString();
        location = in.readString();
        time = in.readString();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(location);
        parcel.writeString(time);
    }
}
