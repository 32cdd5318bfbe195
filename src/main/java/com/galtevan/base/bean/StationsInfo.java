/*
 * Response holding a list of stations, each a DataBean that can travel between components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR is how Android rebuilds DataBean objects and arrays from a Parcel.
 */
package com.galtevan.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtevan.util.annotations.NotProguard;

import java.util.List;

/**
 * 站点（出发城市）列表
 */
@NotProguard
public class StationsInfo extends BaseModel {

    /**
     * There is no setter here; getData returns this list as stored, which may be null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    @NotProguard
    public static class DataBean implements Parcelable {

        private String id;
        private String name;
        private String pinyin;          // 拼音，大写
        private String fromDestId;      // 站点 id
        private boolean isHot;          // 热门城市
        private int seq;                // 热门城市排序

        public DataBean() {
        }

        /**
         * Leaves id and fromDestId null, isHot false and seq 0.
         */
        public DataBean(String name, String pinyin) {
            this.name = name;
            this.pinyin = pinyin;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getFromDestId() {
            return fromDestId;
        }

        public void setFromDestId(String fromDestId) {
            this.fromDestId = fromDestId;
        }

        public boolean isIsHot() {
            return isHot;
        }

        public int getSeq() {
            return seq;
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.pinyin);
            dest.writeString(this.fromDestId);
            // The flag travels as one byte, 1 or 0; the reader treats any non-zero byte as true.
            dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
            dest.writeInt(this.seq);
        }

        /**
         * Must read the same six values in the same order as writeToParcel; adding a field means
         * changing both, or every later value is read from the wrong place.
         */
        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.pinyin = in.readString();
            this.fromDestId = in.readString();
            this.isHot = in.readByte() != 0;
            this.seq = in.readInt();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
