package com.galtevan.yyt.customer.bean.DirectBean;

import java.io.Serializable;

/**
 * The intention form as the editor reads it; sent to the model and handed back to the list as the
 * result extra "yyy".
 */
public class TourAddparams implements Serializable {
    private int productId;
    private int categoryId;
    private String productName;
    private int travelIntentionId;
    private String intendedPersonName;
    private int sex;
    private String visitTime;
    private String destination;
    private String phoneNumber;
    private int intentionLabel;
    private String remark;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getTravelIntentionId() {
        return travelIntentionId;
    }

    public void setTravelIntentionId(int travelIntentionId) {
        this.travelIntentionId = travelIntentionId;
    }

    public String getIntendedPersonName() {
        return intendedPersonName;
    }

    public void setIntendedPersonName(String intendedPersonName) {
        this.intendedPersonName = intendedPersonName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getIntentionLabel() {
        return intentionLabel;
    }

    public void setIntentionLabel(int intentionLabel) {
        this.intentionLabel = intentionLabel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
