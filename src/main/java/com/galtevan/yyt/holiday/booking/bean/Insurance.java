/*
 * Insurance item that can be passed between Android components as a Parcelable. writeToParcel
 * writes seven fields and the Parcel constructor reads them back in the same order, with CREATOR
 * as the entry point Android uses to rebuild one. Plain getters and setters fill it in, and
 * getAmount turns the count into display text.
 */
package com.galtevan.yyt.holiday.booking.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可选的一种保险：商品、单价（分）和投保份数
 */
public class Insurance implements Parcelable {
    private String name;
    private String goodsId;
    /**
     * goodsType and categoryId have setters but no getters in this class, yet both still travel
     * through the parcel.
     */
    private String goodsType;
    private String categoryId;
    private String detailDesc;
    private double unit;
    private int count;

    public Insurance() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: swapping two readString calls would
     * silently mix up string fields, and adding or dropping a field would shift the later unit and
     * count reads.
     */
    protected Insurance(Parcel in) {
        name = in.readString();
        goodsId = in.readString();
        goodsType = in.readString();
        categoryId = in.readString();
        detailDesc = in.readString();
        unit = in.readDouble();
        count = in.readInt();
    }

    public static final Creator<Insurance> CREATOR = new Creator<Insurance>() {
        @Override
        public Insurance createFromParcel(Parcel in) {
            return new Insurance(in);
        }

        @Override
        public Insurance[] newArray(int size) {
            return new Insurance[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public double getUnit() {
        return unit;
    }

    public void setUnit(double unit) {
        this.unit = unit;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 投保份数的说明文字
     */
    public String getAmount() {
        // For a count of 3 this gives 共3份, and a count of 0 still gives 共0份.
        return "共" + count + "份";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(goodsId);
        parcel.writeString(goodsType);
        parcel.writeString(categoryId);
        parcel.writeString(detailDesc);
        parcel.writeDouble(unit);
        parcel.writeInt(count);
    }
}
