/*
 * Holds one traveller's booking input in public fields that callers assign directly, with no
 * checks on any value. Besides the entered details, it carries requirement flags (postal delivery,
 * email, document, first and last name) that tell which inputs apply. It also carries isFull,
 * which records whether the entry is complete. toString prints every field for logging.
 */
package com.galtevan.yyt.ticket.bean;

import java.io.Serializable;

public class TicketInparams implements Serializable {
    public String travellerName;
    public String travellerFirstName;//名
    public String travellerLastName;//姓
    public String travellerMobile;
    /**
     * The document type starts as the ID-card label, so an instance that never sets it still
     * reports that type.
     */
    public String travellerIdType = "身份证";
    public String travellerIdNo;
    public String travellerEmail;
    public String travellerAddress;
    public String travellerLocal;
    public String travellerPro;//省
    public String travellerCity;//市
    public String travellerPostCode;
    public int travellerNum;
    public boolean isEntityTicketFlag;//是否需要邮寄
    public boolean isNeedEmail;//需要输入邮箱
    public boolean isNeedDoc;//是否需要输入旅客证件
    public boolean isNeedFirstName;
    public boolean isNeedLastName;
    public String travellerGender;//性别
    public String travellerBirth;
    public int position;
    /**
     * Nothing here computes isFull from the other fields, so whoever fills the entry must set it;
     * until then it stays false.
     */
    public boolean isFull;//旅客是否填写完整
    public String travellerTitle;//称呼

    @Override
    public String toString() {
        // Unset strings print inside quotes as 'null', for example travellerEmail='null', while
        // ints and booleans print their defaults 0 and false.
        return "TicketInparams{" +
                "travellerName='" + travellerName + '\'' +
                ", travellerFirstName='" + travellerFirstName + '\'' +
                ", travellerLastName='" + travellerLastName + '\'' +
                ", travellerMobile='" + travellerMobile + '\'' +
                ", travellerIdType='" + travellerIdType + '\'' +
                ", travellerIdNo='" + travellerIdNo + '\'' +
                ", travellerEmail='" + travellerEmail + '\'' +
                ", travellerAddress='" + travellerAddress + '\'' +
                ", travellerLocal='" + travellerLocal + '\'' +
                ", travellerPro='" + travellerPro + '\'' +
                ", travellerCity='" + travellerCity + '\'' +
                ", travellerPostCode='" + travellerPostCode + '\'' +
                ", travellerNum=" + travellerNum +
                ", isEntityTicketFlag=" + isEntityTicketFlag +
                ", isNeedEmail=" + isNeedEmail +
                ", isNeedDoc=" + isNeedDoc +
                ", isNeedFirstName=" + isNeedFirstName +
                ", isNeedLastName=" + isNeedLastName +
                ", travellerGender='" + travellerGender + '\'' +
                ", travellerBirth='" + travellerBirth + '\'' +
                ", position=" + position +
                ", isFull=" + isFull +
                ", travellerTitle='" + travellerTitle + '\'' +
                '}';
    }
}
