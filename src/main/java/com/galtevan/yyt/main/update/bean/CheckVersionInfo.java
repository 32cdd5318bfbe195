/*
 * Wraps the version-check reply. DataBean is Parcelable, so the whole update description (address,
 * version, flags, title and content) can cross into another component as one extra. Its Parcel
 * constructor and writeToParcel must keep the same field order and encodings.
 */
package com.galtevan.yyt.main.update.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.util.annotations.NotProguard;

/**
 * Version check result. data is handed to DownloadUpdateService as the "data" extra.
 */
public class CheckVersionInfo extends BaseModel {
    /**
     * No default is assigned, so callers check for null before reading the update details.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @NotProguard
    public static class DataBean implements Parcelable {
        private String updateUrl;
        private String version;
        private boolean hasNewVersion;
        private boolean forceUpdate;
        private String content;
        private String title;

        /**
         * This is the only constructor, and it is protected, so outside code gets instances from
         * CREATOR or a deserializer rather than from new.
         */
        protected DataBean(Parcel in) {
            updateUrl = in.readString();
            version = in.readString();
            // Parcel has no boolean field here, so each flag is read as a byte: any non-zero value
            // is true, which matches the 1 or 0 written in writeToParcel.
            hasNewVersion = in.readByte() != 0;
            forceUpdate = in.readByte() != 0;
            content = in.readString();
            title = in.readString();
        }

        /**
         * Android uses CREATOR to rebuild DataBean when the extra is read back.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns zero because no field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes in the order updateUrl, version, hasNewVersion, forceUpdate, content, title.
            // The constructor above reads the same sequence.
            parcel.writeString(updateUrl);
            parcel.writeString(version);
            parcel.writeByte((byte) (hasNewVersion ? 1 : 0));
            parcel.writeByte((byte) (forceUpdate ? 1 : 0));
            parcel.writeString(content);
            parcel.writeString(title);
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public String getVersion() {
            return version;
        }

        public boolean isHasNewVersion() {
            return hasNewVersion;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }
}
