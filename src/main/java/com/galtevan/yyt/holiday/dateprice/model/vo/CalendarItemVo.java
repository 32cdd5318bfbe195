/*
 * One calendar cell, built by DatePricePresenter from an O2ORouteGroupDateVo. date keeps its
 * dashes, day holds two digits, and isMaxCommision and isCheck mark top-commission and preselected
 * cells.
 */
package com.galtevan.yyt.holiday.dateprice.model.vo;

import java.io.Serializable;

public class CalendarItemVo implements Serializable {
    public String date;
    public String day;
    public String price;
    public String flag;
    public String vacation;
    public String lineRouteID;
    public String routeName;
    public String stock;
    public String childPrice;
    public String displayType;
    public String adultCommission;
    public boolean isMaxCommision = false;
    public boolean isCommissionMode = false;
    public boolean isCheck = false;
    public boolean isSellOut;

}
