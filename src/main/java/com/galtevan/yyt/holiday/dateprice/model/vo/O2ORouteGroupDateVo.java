/*
 * One departure entry in the route group date response. The presenter groups entries by the yyyyMM
 * prefix of departureDate, compares adultCommissionToYuan numerically, and copies prices, stock
 * and route fields into calendar cells.
 */
package com.galtevan.yyt.holiday.dateprice.model.vo;

import java.io.Serializable;

public class O2ORouteGroupDateVo implements Serializable {
    public String departureDate;
    public String lowestSaledPrice;
    public String lowestSaledChildPrice;
    public String marketPrice;
    public String lineRouteId;
    public String displayType;
    public String routeName;
    public String groupName;
    public String distributorName;
    public String adultCommission;
    public String adultCommissionToYuan;
    public boolean childOnSaleFlag;
    public String stock;
    public String specDate;
    public String productId;
}
