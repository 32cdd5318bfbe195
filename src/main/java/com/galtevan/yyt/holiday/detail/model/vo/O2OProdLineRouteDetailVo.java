/*
 * One day of a line route's itinerary, listed in StructuredData.lineRouteDetails. It holds the day
 * number, traffic type, a flag string and description for each of breakfast, lunch and dinner, the
 * stay type and text, free content, and a generalGroupMap that sorts the day's modules by
 * category.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

/**
 * Every field except generalGroupMap is a String, so the day number and meal flags must be parsed
 * before use.
 */
public class O2OProdLineRouteDetailVo implements Serializable {

    /**
     * routelinedetailid,一日行程明细表主键
     */
    public String detailId;

    /**
     * routelineid 前台主键
     */
    public String routeId;

    /**
     * title,
     */
    public String title;

    /**
     * n_day 第N天
     */
    public String nDay;

    /**
     * traffic_type 交通类型
     */
    public String trafficType;
    /**
     * traffic_type_zh
     */
    public String trafficTypeZh;
    /**
     * traffic_other
     */
    public String trafficOther;

    /**
     * 中餐
     */
    public String lunchFlag;
    public String lunchDesc;

    /**
     * 早餐
     */
    public String breakfastFlag;
    public String breakfastDesc;

    /**
     * 晚餐
     */
    public String dinnerFlag;
    public String dinnerDesc;

    /**
     * stay_type,
     */
    public String stayType;

    /**
     * stay_desc,
     */
    public String stayDesc;

    /**
     * content
     */
    public String content;

    /**
     * generalGroupMap,扩展字段
     */
    public O2OLineGeneralDetailGroupVo generalGroupMap;
}
