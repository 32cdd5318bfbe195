/*
 * Flat record of star, title, content, time, device and name strings, plus a list of image URLs.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;
import java.util.List;

public class HolidayPopVo implements Serializable {
    public String star;
    public String title;
    public String content;
    public String time;
    public String device;
    public String name;
    public List<String> imgs;

}
