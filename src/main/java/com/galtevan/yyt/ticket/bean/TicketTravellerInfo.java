/*
 * Plain bean with three text properties for a traveller, each read and written through a getter
 * and setter that store values without checks.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

/**
 * Traveller name, document number and phone, all kept as text.
 */
public class TicketTravellerInfo extends BaseModel {
    private String name;
    /**
     * The document number is a String, so leading zeros and letters are kept as entered.
     */
    private String identitycardNub;//证件号
    private String telNub;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getIdentitycardNub() {
        return identitycardNub;
    }
    public void setIdentitycardNub(String identitycardNub) {
        this.identitycardNub = identitycardNub;
    }

    public String getTelNub() {
        return telNub;
    }
    public void setTelNub(String telNub) {
        this.telNub = telNub;
    }

}
