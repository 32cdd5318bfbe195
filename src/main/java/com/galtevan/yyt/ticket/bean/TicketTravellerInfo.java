package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

/**
 * Traveller name, document number and phone. The document number is an int, which holds up to
 * 2147483647 and keeps no leading zeros, while telNub is a String.
 */
public class TicketTravellerInfo extends BaseModel {
    private String name;
    private int identitycardNub;//证件号
    private String telNub;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public int getIdentitycardNub() {
        return identitycardNub;
    }
    public void setIdentitycardNub(int identitycardNub) {
        this.identitycardNub = identitycardNub;
    }

    public String getTelNub() {
        return telNub;
    }
    public void setTelNub(String telNub) {
        this.telNub = telNub;
    }

}
