/*
 * One consultant contact, with the area code kept apart from the number.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

public class O2OContactPhoneVo implements Serializable{
    public String zone; //电话区号
    public String phone;//电话
    public String counselorName;//顾问姓名
}
