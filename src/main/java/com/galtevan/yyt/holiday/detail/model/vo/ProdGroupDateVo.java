/*
 * One departure group of a line route: date id, group name, departure and spec dates, lowest adult
 * and child prices, stock, commission, booking deadline, distributor and market price.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

/**
 * Prices, stock and commission are strings, so comparing or summing them requires parsing first.
 */
public class ProdGroupDateVo implements Serializable {


    public String productId;
    /**
     * 产品日期唯一标识
     */
    public String groupDateId;

    /**
     * 团号
     */
    public String groupName;

    /**
     * 出团日期
     */
    public String departureDate;

    public String specDate;

    /**
     * 最低售（成人）
     */
    public String lowestSaledPrice;

    /**
     * 最低售（儿童）
     */
    public String lowestSaledChildPrice;

    /**
     * 库存
     */
    public String stock;

    /**
     * 成人佣金（元）
     */
    public String adultCommissionToYuan;

    /**
     * 成人佣金
     */
    public String adultCommission;

    /**
     * 最晚报名时间
     */
    public String aheadBookTime;
    /**
     * 分销商名称
     */
    public String distributorName;

    /**
     * 市场价
     */
    public String marketPrice;

    /**
     * true 最高佣金
     */
    public boolean highestCommissionFlag = false;
}
