/*
 * One cruise result row held in ShipSearchBean's shipList. price is the only numeric field; every
 * other value, including days and commissionValueYuan, is a String.
 */
package com.galtevan.yyt.search.bean;

public class ShipListBean {
    public String productId;
    /**跟团游/邮轮/自由行/酒店/景点，搜索返回后解析跳转用*/
    public String shipPrdType;
    public String productName;
    public String imageUrl;
    public boolean promotionFlag;
    public String days;
    public String routeName;
    public String departure;
    public String leaveTime;
    /**途径*/
    public String throughPort;
    /**船公司*/
    public String routeCompany;
    public String showTour;
    public String commissionValueYuan;
    public String commissionDesc;
    public double price;
}
