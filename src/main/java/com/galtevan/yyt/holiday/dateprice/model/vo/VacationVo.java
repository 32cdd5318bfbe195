/*
 * Serializable holder of four strings: date, dateStr, name and flag.
 */
package com.galtevan.yyt.holiday.dateprice.model.vo;

import java.io.Serializable;

public class VacationVo implements Serializable{
    public String date;
    public String dateStr;
    public String name;
    public String flag;
}
