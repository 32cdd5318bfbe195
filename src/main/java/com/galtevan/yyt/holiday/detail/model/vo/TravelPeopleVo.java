/*
 * One intended traveller: a name and a phone number, both strings.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

public class TravelPeopleVo implements Serializable {

    public String intendedPersonName;
    public String phoneNumber;
}
