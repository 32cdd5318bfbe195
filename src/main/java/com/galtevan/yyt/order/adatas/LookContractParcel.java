/*
 * Holds a contract name, its file id and a checked flag, and lets Android pass them between
 * components as a Parcelable. The Parcel constructor must read in exactly the order writeToParcel
 * writes: a string, a long, then one byte for the flag.
 */
package com.galtevan.yyt.order.adatas;

import android.os.Parcel;
import android.os.Parcelable;

public class LookContractParcel implements Parcelable {

    public String contractName;
    public Long fileId;
    public boolean ischecked;



    public LookContractParcel(String contractName, Long fileId, boolean ischecked ) {

        this.contractName = contractName;
        this.fileId = fileId;
        this.ischecked = ischecked;
    }

    protected LookContractParcel(Parcel in) {
        contractName = in.readString();
        fileId = in.readLong();
        // Any nonzero byte reads back as true, and writeToParcel only writes 1 or 0.
        ischecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractName);
        // writeLong takes a primitive long, so fileId is unboxed here and must be non-null when
        // the object is written.
        dest.writeLong(fileId);
        dest.writeByte((byte) (ischecked ? 1 : 0));
    }

    public static final Creator<LookContractParcel> CREATOR = new Creator<LookContractParcel>() {
        @Override
        public LookContractParcel createFromParcel(Parcel in) {
            return new LookContractParcel(in);
        }

        @Override
        public LookContractParcel[] newArray(int size) {
            return new LookContractParcel[size];
        }
    };
}
