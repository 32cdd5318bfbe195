/*
 * One ticket result row inside SearchTicketBean.tickList, carrying product, price, image, two
 * coordinate pairs, location names, promotion flags, tags and commission values. productName and
 * address start as empty strings and the coordinates as 0.0, so a new instance holds those values
 * before anything is set, while the other String fields start null. toString prints most fields
 * for logging.
 */
package com.galtevan.yyt.search.bean;

import java.util.Arrays;

/**
 * 门票搜索列表项数据
 */

public class TicketListBean {
    public String productId;
    public String productName = "";
    public String star;
    public String address = "";
    public double sellPrice;
    public double marketPrice;
    public String middleImage;
    /**今日可订标识*/
    public boolean orderTodayAble;
    public boolean promotionFlag;
    /**0:资源 1:攻略,概念字段*/
    public String ticketProductType;

    /**
     * Baidu and Google coordinates are kept as separate pairs; since each starts at 0.0, a
     * coordinate that was never set looks the same as a real 0.0.
     */
    public double baiduLongitude = 0.0;
    public double baiduLatitude = 0.0;
    public double googleLongitude = 0.0;
    public double googleLatitude = 0.0;
    public String provinceName;
    public String cityName;
    public String juli;
    public boolean hasFreeInsurance;
    public String subjectId;
    public String subject;
    public String maxCashRefund;
    public boolean hasBusinessCoupon = false;
    /**
     * cashBack is a String here, while RouteListBean keeps the same name as a double.
     */
    public String cashBack;
    /**是否有活动信息*/
    public boolean hasActivity;
    /**标签*/
    public String[] tagNames;
    /**购后返现标志*/
    public boolean hasBuyPresent;
    /**促销文案*/
    public String promotionTypes;
    
    public double commission;

    public String commissionDesc;

    /**
     * sellPrice and marketPrice are doubles but are wrapped in quotes, e.g. sellPrice='99.0';
     * commission and commissionDesc are not printed.
     */
    @Override
    public String toString() {
        return "TicketListBean{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", star='" + star + '\'' +
                ", address='" + address + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", middleImage='" + middleImage + '\'' +
                ", orderTodayAble=" + orderTodayAble +
                ", baiduLongitude=" + baiduLongitude +
                ", baiduLatitude=" + baiduLatitude +
                ", googleLongitude=" + googleLongitude +
                ", googleLatitude=" + googleLatitude +
                ", provinceName='" + provinceName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", juli='" + juli + '\'' +
                ", hasFreeInsurance=" + hasFreeInsurance +
                ", subjectId='" + subjectId + '\'' +
                ", subject='" + subject + '\'' +
                ", maxCashRefund='" + maxCashRefund + '\'' +
                ", hasBusinessCoupon=" + hasBusinessCoupon +
                ", hasActivity=" + hasActivity +
                ", promotionFlag=" + promotionFlag +
                ", hasBuyPresent=" + hasBuyPresent +
                ", tagNames=" + Arrays.toString(tagNames) +
                ", cashBack='" + cashBack + '\'' +
                ", promotionTypes='" + promotionTypes + '\'' +
                ", ticketProductType='" + ticketProductType + '\'' +
                '}';
    }
}
