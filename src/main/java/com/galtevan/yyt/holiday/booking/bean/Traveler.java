/*
 * Holds one traveler's personal and ID details as strings and passes them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, because readString returns values in the order they were written. Setters store values as
 * given. getCredentialsType is the only accessor that transforms its value: it turns known
 * credential codes into their Chinese labels when read.
 */
package com.galtevan.yyt.holiday.booking.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 旅客的详细信息
 */
public class Traveler implements Parcelable {
    private String chineseName;
    private String englishFirstName;
    private String englishLastName;
    private String telephone;
    private String email;
    private String credentialsType;
    private String credentialsId;
    private String sex;
    private String birthday;

    public Traveler() {
    }

    /**
     * Reads the nine strings in the same order writeToParcel writes them. Adding, removing or
     * reordering a field in only one of the two methods shifts every later value into the wrong
     * field.
     */
    protected Traveler(Parcel in) {
        chineseName = in.readString();
        englishFirstName = in.readString();
        englishLastName = in.readString();
        telephone = in.readString();
        email = in.readString();
        credentialsType = in.readString();
        credentialsId = in.readString();
        sex = in.readString();
        birthday = in.readString();
    }

    /**
     * Used when a Traveler is read back from a Parcel, for example from Intent extras; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<Traveler> CREATOR = new Creator<Traveler>() {
        @Override
        public Traveler createFromParcel(Parcel in) {
            return new Traveler(in);
        }

        @Override
        public Traveler[] newArray(int size) {
            return new Traveler[size];
        }
    };

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishFirstName() {
        return englishFirstName;
    }

    public void setEnglishFirstName(String englishFirstName) {
        this.englishFirstName = englishFirstName;
    }

    public String getEnglishLastName() {
        return englishLastName;
    }

    public void setEnglishLastName(String englishLastName) {
        this.englishLastName = englishLastName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Maps both an uppercase code and its Chinese label to the same Chinese label, so a value
     * stored either way reads back the same; for example "HUZHAO" and "护照" both return "护照". A
     * null or empty value returns "" rather than null.
     */
    public String getCredentialsType() {
        if(TextUtils.isEmpty(credentialsType)){
            return "";
        }
        if(credentialsType.equals("CUSTOMER_SERVICE_ADVICE") ||credentialsType.equals("客服联系我")){
            return "客服联系我";
        }
        else if(credentialsType.equals("ERTONG") || credentialsType.equals("儿童无证件")){
            return "儿童无证件";
        }
        else if(credentialsType.equals("GANGAO") || credentialsType.equals("港澳通行证")){
            return "港澳通行证";
        }
        else if(credentialsType.equals("HUIXIANG") || credentialsType.equals("回乡证")){
            return "回乡证";
        }
        else if(credentialsType.equals("HUZHAO") || credentialsType.equals("护照")){
            return "护照";
        }
        else if(credentialsType.equals("ID_CARD") || credentialsType.equals("身份证")){
            return "身份证";
        }
        else if(credentialsType.equals("JUNGUAN") || credentialsType.equals("军官证")){
            return "军官证";
        }
        else if(credentialsType.equals("OTHER") || credentialsType.equals("其他")){
            return "其他";
        }
        else if(credentialsType.equals("TAIBAO") || credentialsType.equals("台胞证")){
            return "台胞证";
        }
        // Values outside the table are returned exactly as stored, so "ABC" returns "ABC".
        return credentialsType;
    }

    /**
     * Stores the raw value. Mapping happens only in the getter, so writeToParcel sends the raw
     * code, not the label.
     */
    public void setCredentialsType(String credentialsType) {
        this.credentialsType = credentialsType;
    }

    public String getCredentialsId() {
        return credentialsId;
    }

    public void setCredentialsId(String credentialsId) {
        this.credentialsId = credentialsId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(chineseName);
        parcel.writeString(englishFirstName);
        parcel.writeString(englishLastName);
        parcel.writeString(telephone);
        parcel.writeString(email);
        parcel.writeString(credentialsType);
        parcel.writeString(credentialsId);
        parcel.writeString(sex);
        parcel.writeString(birthday);
    }
}
