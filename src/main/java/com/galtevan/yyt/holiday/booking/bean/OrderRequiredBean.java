/*
 * Describes which personal, contact and document details an order requires, as a list of flag sets
 * inside a response model that can also pass through Android Parcels. OrderRequiredBean holds one
 * DataEntity, which holds the list of OrderRequiredEntity objects. Each entity keeps boolean flags
 * plus a travel type, a branch name and a count. An entity's parcel form is a fixed sequence of
 * bytes, two strings and an int, and writeToParcel and the Parcel constructor must walk it in the
 * same order. The birth-date flag is derived when read: isBirthFlag reports true whenever the
 * passport flag or either pass flag is set.
 */
package com.galtevan.yyt.holiday.booking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 必填项对象
 */

public class OrderRequiredBean extends BaseModel implements Parcelable{

    /**
     * Null until setData is called; getData never creates one, so callers must check it before
     * reading the list.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Holds the list of OrderRequiredEntity objects. getOrderRequired returns the stored list
     * itself, not a copy, so a caller's edits to it are seen by every holder of this DataEntity.
     */
    public static class DataEntity implements Parcelable{

        /**
         * Null until set; each element is one independent set of required-field flags.
         */
        private List<OrderRequiredEntity> orderRequired;

        public List<OrderRequiredEntity> getOrderRequired() {
            return orderRequired;
        }

        public void setOrderRequired(List<OrderRequiredEntity> orderRequired) {
            this.orderRequired = orderRequired;
        }

        public static class OrderRequiredEntity implements Parcelable{

            /**
             * Every flag starts false, so an entity built without data requires none of these
             * fields. The first nine flags are protected and visible to subclasses; the rest are
             * private.
             */
            protected boolean firstNameFlag = false;
            protected boolean lastNameFlag = false;
            protected boolean fullNameFlag = false;
            protected boolean genderFlag = false;
            protected boolean mobileFlag = false;
            protected boolean phoneFlag = false;
            protected boolean faxFlag = false;
            protected boolean emailFlag = false;
            protected boolean nationalityFlag = false;
            private boolean idFlag = false;
            private boolean passportFlag = false;
            private boolean passFlag = false;
            private boolean twPassFlag = false;
            private boolean birthFlag = false;

            /**
             * Written to the parcel between the two strings and the resident flags; this class
             * offers only a setter for it.
             */
            private int count = 0;

            //台湾居住证
            private boolean twResidentFlag = false;

            //香港居住证
            private boolean hkResidentFlag = false;

            /**
             * Null until set; writeString and readString carry a null through the parcel as null.
             */
            private String travelType;

            private String branchName;

            /**
             * Android's Parcelable mechanism reads this static field to rebuild entities; newArray
             * returns an array of the given size filled with nulls.
             */
            public static final Creator<OrderRequiredEntity> CREATOR = new Creator<OrderRequiredEntity>() {
                @Override
                public OrderRequiredEntity createFromParcel(Parcel in) {
                    return new OrderRequiredEntity(in);
                }

                @Override
                public OrderRequiredEntity[] newArray(int size) {
                    return new OrderRequiredEntity[size];
                }
            };

            /**
             * Reads exactly what writeToParcel writes, in the same order: fourteen flag bytes,
             * travelType, branchName, count, then the two resident flags. Any byte other than 0
             * reads as true. A new field needs its read and its write inserted at the same
             * position. Otherwise each later read picks up bytes meant for a different value, so
             * count could come back as part of a string.
             */
            protected OrderRequiredEntity(Parcel in) {
                firstNameFlag = in.readByte() != 0;
                lastNameFlag = in.readByte() != 0;
                fullNameFlag = in.readByte() != 0;
                genderFlag = in.readByte() != 0;
                mobileFlag = in.readByte() != 0;
                phoneFlag = in.readByte() != 0;
                faxFlag = in.readByte() != 0;
                emailFlag = in.readByte() != 0;
                nationalityFlag = in.readByte() != 0;
                idFlag = in.readByte() != 0;
                passportFlag = in.readByte() != 0;
                passFlag = in.readByte() != 0;
                twPassFlag = in.readByte() != 0;
                birthFlag = in.readByte() != 0;
                travelType = in.readString();
                branchName = in.readString();
                count = in.readInt();
                twResidentFlag = in.readByte() != 0;
                hkResidentFlag = in.readByte()!=0;
            }

            public boolean isFirstNameFlag() {
                return firstNameFlag;
            }

            public void setFirstNameFlag(boolean firstNameFlag) {
                this.firstNameFlag = firstNameFlag;
            }

            public boolean isLastNameFlag() {
                return lastNameFlag;
            }

            public void setLastNameFlag(boolean lastNameFlag) {
                this.lastNameFlag = lastNameFlag;
            }

            public boolean isFullNameFlag() {
                return fullNameFlag;
            }

            public void setFullNameFlag(boolean fullNameFlag) {
                this.fullNameFlag = fullNameFlag;
            }

            public boolean isGenderFlag() {
                return genderFlag;
            }

            public void setGenderFlag(boolean genderFlag) {
                this.genderFlag = genderFlag;
            }

            public boolean isMobileFlag() {
                return mobileFlag;
            }

            public void setMobileFlag(boolean mobileFlag) {
                this.mobileFlag = mobileFlag;
            }

            public boolean isPhoneFlag() {
                return phoneFlag;
            }

            public void setPhoneFlag(boolean phoneFlag) {
                this.phoneFlag = phoneFlag;
            }

            public boolean isFaxFlag() {
                return faxFlag;
            }

            public void setFaxFlag(boolean faxFlag) {
                this.faxFlag = faxFlag;
            }

            public boolean isEmailFlag() {
                return emailFlag;
            }

            public void setEmailFlag(boolean emailFlag) {
                this.emailFlag = emailFlag;
            }

            public boolean isNationalityFlag() {
                return nationalityFlag;
            }

            public void setNationalityFlag(boolean nationalityFlag) {
                this.nationalityFlag = nationalityFlag;
            }

            public boolean isIdFlag() {
                return idFlag;
            }

            public void setIdFlag(boolean idFlag) {
                this.idFlag = idFlag;
            }

            public boolean isPassportFlag() {
                return passportFlag;
            }

            public void setPassportFlag(boolean passportFlag) {
                this.passportFlag = passportFlag;
            }

            public boolean isPassFlag() {
                return passFlag;
            }

            public void setPassFlag(boolean passFlag) {
                this.passFlag = passFlag;
            }

            public boolean isTwPassFlag() {
                return twPassFlag;
            }

            public void setTwPassFlag(boolean twPassFlag) {
                this.twPassFlag = twPassFlag;
            }

            /**
             * Passport, pass or Taiwan pass each force true, whatever birthFlag holds; only when
             * all three are false does the stored birthFlag decide. Example: passportFlag true and
             * birthFlag false gives true; all three false with birthFlag false gives false. While
             * any of the three is set, setBirthFlag(false) cannot turn the result off.
             */
            public boolean isBirthFlag() {
                //需要护照或通行证时，出生日期必填
                if (passportFlag || passFlag || twPassFlag){
                    return true;
                }else {
                    return birthFlag;
                }

            }

            public void setBirthFlag(boolean birthFlag) {
                this.birthFlag = birthFlag;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getTravelType() {
                return travelType;
            }

            public void setTravelType(String travelType) {
                this.travelType = travelType;
            }

            public String getBranchName() {
                return branchName;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public boolean isTwResidentFlag() {
                return twResidentFlag;
            }

            public void setTwResidentFlag(boolean twResidentFlag) {
                this.twResidentFlag = twResidentFlag;
            }

            public boolean isHkResidentFlag() {
                return hkResidentFlag;
            }

            public void setHkResidentFlag(boolean hkResidentFlag) {
                this.hkResidentFlag = hkResidentFlag;
            }

            /**
             * 0 means the parcel form holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Booleans become byte 1 or 0. The raw birthFlag field is written, not isBirthFlag(),
             * so after reading back the derived value is worked out again from the same three
             * document flags.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeByte((byte) (firstNameFlag ? 1 : 0));
                dest.writeByte((byte) (lastNameFlag ? 1 : 0));
                dest.writeByte((byte) (fullNameFlag ? 1 : 0));
                dest.writeByte((byte) (genderFlag ? 1 : 0));
                dest.writeByte((byte) (mobileFlag ? 1 : 0));
                dest.writeByte((byte) (phoneFlag ? 1 : 0));
                dest.writeByte((byte) (faxFlag ? 1 : 0));
                dest.writeByte((byte) (emailFlag ? 1 : 0));
                dest.writeByte((byte) (nationalityFlag ? 1 : 0));
                dest.writeByte((byte) (idFlag ? 1 : 0));
                dest.writeByte((byte) (passportFlag ? 1 : 0));
                dest.writeByte((byte) (passFlag ? 1 : 0));
                dest.writeByte((byte) (twPassFlag ? 1 : 0));
                dest.writeByte((byte) (birthFlag ? 1 : 0));
                dest.writeString(travelType);
                dest.writeString(branchName);
                dest.writeInt(count);
                dest.writeByte((byte) (twResidentFlag ? 1 : 0));
                dest.writeByte((byte) (hkResidentFlag ? 1 : 0));
            }
        }

        /**
         * Rebuilds a DataEntity through its protected Parcel constructor.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel in) {
                return new DataEntity(in);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };

        protected DataEntity(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    /**
     * Reads back the single int that writeToParcel wrote and hands it to BaseModel's setCode. This
     * is the only declared constructor, so code outside the package and its subclasses gets
     * instances through CREATOR.
     */
    protected OrderRequiredBean(Parcel in) {
        setCode(in.readInt());
    }

    public static final Creator<OrderRequiredBean> CREATOR = new Creator<OrderRequiredBean>() {
        @Override
        public OrderRequiredBean createFromParcel(Parcel in) {
            return new OrderRequiredBean(in);
        }

        @Override
        public OrderRequiredBean[] newArray(int size) {
            return new OrderRequiredBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel form here is just the code int, matching the single readInt in the
        // constructor above.
        dest.writeInt(getCode());
    }
}
