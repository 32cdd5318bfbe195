/*
 * Plain data holder for one group-tour result row, collected in
 * SearchRouteBean.SearchRoute.routeList and handed to the view by SearchListPresenterImpl through
 * showRouteList.
 */
package com.galtevan.yyt.search.bean;

import java.util.List;

/**
 * No toString override here, so printing a routeList shows Object's default text for each row,
 * unlike the ticket beans, which print their fields.
 */
public class RouteListBean {
    /**商品id*/
    public String productId;
    /**产品名称*/
    public String productName;
    /**图片url*/
    public String middleImage;
    /**显示的推广活动信息*/
    public List<String> promotionCNName;
    /**推广标签*/
    public boolean promotionFlag;
    /**意向商品标识(0:非意向度商品,1:意向度商品)*/
    public String isRecommend;
    /**最近出发日期*/
    public String visitDay;
    /**市场价*/
    public double marketPrice;
    /**销售价*/
    public double sellPrice;
    /**利润*/
    public double profit;
    /**利润率*/
    public double cashBack;

    public String topic;
    /**团期分销商的数量*/
    public String multDepartureFlag;
    /**预订流程标识*/
    public String routeProductType;
    /**是否提前申请*/
    public boolean presellFlag;

    public double commission;

    public String productDestId;

    public String firstDestName;
    /**是否有购后返现*/
    public boolean hasBuyPresent;

    public String commentGood;
    public String checkInInfo;

    public String firstDistrictName;

    public String destDistrictName;

    public String mediaFlag;
    /**跟团游20产品类型*/
    public String productType;

    public String commissionDesc; // 佣金文案
    /**0:资源 1:攻略*/
    public String routeDataFrom;
    /**旅行社名称*/
    public String subCategoryName;
}
