/*
 * One facility entry: a code and its value, both strings.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

public class FacilityVo implements Serializable {
    public String code;
    public String value;

}
