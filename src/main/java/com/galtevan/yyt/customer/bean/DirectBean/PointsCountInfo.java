/*
 * Plain holder for six string values from a response: one stored under the field data and five
 * named for commission and order figures by month and in total.
 */
package com.galtevan.yyt.customer.bean.DirectBean;

import com.galtevan.base.bean.BaseModel;

public class PointsCountInfo extends BaseModel {
    /**
     * Stored as data but read and written only through getUserIntegral and setUserIntegral; there
     * is no getData here, so a search for that name will not find these accessors.
     */
    private String data;
    private String lastMonthCommission;
    private String totalCommission;
    private String nowMonthCommission;

    /**
     * Kept as a string like the other fields, so any arithmetic needs the value parsed first.
     */
    private String lastMonthOrd;
    private String nowMonthOrd;

    public String getUserIntegral() {
        return data;
    }

    public void setUserIntegral(String userIntegral) {
        this.data = userIntegral;
    }

    public String getLastMonthCommission() {
        return lastMonthCommission;
    }

    public void setLastMonthCommission(String lastMonthCommission) {
        this.lastMonthCommission = lastMonthCommission;
    }

    public String getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(String totalCommission) {
        this.totalCommission = totalCommission;
    }

    public String getNowMonthCommission() {
        return nowMonthCommission;
    }

    public void setNowMonthCommission(String nowMonthCommission) {
        this.nowMonthCommission = nowMonthCommission;
    }

    public String getLastMonthOrd() {
        return lastMonthOrd;
    }

    public void setLastMonthOrd(String lastMonthOrd) {
        this.lastMonthOrd = lastMonthOrd;
    }

    public String getNowMonthOrd() {
        return nowMonthOrd;
    }

    public void setNowMonthOrd(String nowMonthOrd) {
        this.nowMonthOrd = nowMonthOrd;
    }
}
