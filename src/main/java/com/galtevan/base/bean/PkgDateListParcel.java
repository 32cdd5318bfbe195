/*
 * Holds one date entry (a date string, its display text and a checked flag) and moves it through
 * an Android Parcel. writeToParcel writes the two strings and then the flag as one byte, the
 * Parcel constructor reads them back in that same order, and CREATOR lets the framework rebuild
 * single items and arrays.
 */
package com.galtevan.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：日期列表
 */
public class PkgDateListParcel implements Parcelable {

    public String groupDate;
    public String groupDateDesc;
    public boolean isChecked;

    public PkgDateListParcel(String groupDate, String groupDateDesc, boolean isChecked) {
        this.groupDate = groupDate;
        this.groupDateDesc = groupDateDesc;
        this.isChecked = isChecked;
    }

    protected PkgDateListParcel(Parcel in) {
        groupDate = in.readString();
        groupDateDesc = in.readString();
        // Any non-zero byte reads as true; writeToParcel sends only 1 or 0.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<PkgDateListParcel> CREATOR = new Creator<PkgDateListParcel>() {
        @Override
        public PkgDateListParcel createFromParcel(Parcel in) {
            return new PkgDateListParcel(in);
        }

        @Override
        public PkgDateListParcel[] newArray(int size) {
            return new PkgDateListParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(groupDate);
        out.writeString(groupDateDesc);
        out.writeByte((byte) (isChecked ? 1 : 0));
    }
}
