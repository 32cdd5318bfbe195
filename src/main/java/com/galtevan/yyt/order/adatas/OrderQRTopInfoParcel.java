/*
 * Holds the order summary values shown above a payment code, such as amounts, order and product
 * ids, traveller counts, visit date, remaining time and pay type, and passes them between Android
 * components as a Parcelable. Every value except isOpen is a String, so amounts and counts are
 * carried as text, and nothing in this class parses or checks them. The Parcel constructor and
 * writeToParcel must keep one exact order: eleven strings, one byte for isOpen, then
 * whichCategory. Null strings pass through a Parcel and read back as null.
 */
package com.galtevan.yyt.order.adatas;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderQRTopInfoParcel implements Parcelable {

    public String onlinePayAmount;
    public String orderId;
    public String productName;
    public String productId;
    public String productDestId;
    public String travellerAdultsNum;
    public String travellerChildrenNum;
    public String visitDate;
    public String actualAmount;
    public String remainTime;
    public String payType;
    public boolean isOpen;
    public String whichCategory;

    /**
     * Takes twelve String arguments plus one boolean, so swapping two string arguments still
     * compiles and silently stores values in the wrong fields.
     */
    public OrderQRTopInfoParcel(String onlinePayAmount, String orderId, String productName,
                                String productId, String productDestId, String travellerAdultsNum, String
                                        travellerChildrenNum, String visitDate, String actualAmount,
                                String remainTime, String payType, boolean isOpen, String
                                        whichCategory) {
        this.onlinePayAmount = onlinePayAmount;
        this.orderId = orderId;
        this.productName = productName;
        this.productId = productId;
        this.productDestId = productDestId;
        this.travellerAdultsNum = travellerAdultsNum;
        this.travellerChildrenNum = travellerChildrenNum;
        this.visitDate = visitDate;
        this.actualAmount = actualAmount;
        this.remainTime = remainTime;
        this.payType = payType;
        this.isOpen = isOpen;
        this.whichCategory = whichCategory;

    }

    /**
     * Mirrors writeToParcel field for field; if the isOpen read moved, whichCategory would be read
     * from the wrong position.
     */
    protected OrderQRTopInfoParcel(Parcel in) {
        onlinePayAmount = in.readString();
        orderId = in.readString();
        productName = in.readString();
        productId = in.readString();
        productDestId = in.readString();
        travellerAdultsNum = in.readString();
        travellerChildrenNum = in.readString();
        visitDate = in.readString();
        actualAmount = in.readString();
        remainTime = in.readString();
        payType = in.readString();
        // A nonzero byte becomes true, matching the 1 or 0 that writeToParcel writes.
        isOpen = in.readByte() != 0;
        whichCategory = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(onlinePayAmount);
        dest.writeString(orderId);
        dest.writeString(productName);
        dest.writeString(productId);
        dest.writeString(productDestId);
        dest.writeString(travellerAdultsNum);
        dest.writeString(travellerChildrenNum);
        dest.writeString(visitDate);
        dest.writeString(actualAmount);
        dest.writeString(remainTime);
        dest.writeString(payType);
        // The flag is written between two strings, so any reordering here must be copied exactly
        // into the Parcel constructor.
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeString(whichCategory);
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public,
     * static and named this way.
     */
    public static final Creator<OrderQRTopInfoParcel> CREATOR = new
            Creator<OrderQRTopInfoParcel>() {
        @Override
        public OrderQRTopInfoParcel createFromParcel(Parcel in) {
            return new OrderQRTopInfoParcel(in);
        }

        @Override
        public OrderQRTopInfoParcel[] newArray(int size) {
            // Returns an array of nulls; the framework fills it afterwards.
            return new OrderQRTopInfoParcel[size];
        }
    };
}
