/*
 * Parameter bean of public fields for a ticket price calculation, covering goods, visit dates,
 * quantities, region, coupon, insurance and circus-activity options.
 */
package com.galtevan.yyt.ticket.bean;

import java.util.List;

public class CountTicketPriceParams {
    public String productId;//# 商品id
    public String productType;//# 商品类型
    public String bizCategoryId;//# 主种类id
    /**
     * goodsIds, visitDates and quantities are read together by index, so entry i of each describes
     * the same goods line and the three lists need equal lengths.
     */
    public List<String> goodsIds;//# 商品id
    public List<String> visitDates;// # 对应于goodsIds
    public List<Integer> quantities;// # 购买数,对应于goodsIds
    public String cityId;//# 区域id
    public String provinceId;//# 省份id
    public String orderFrom;//# 订单来源
    public boolean useCouponFlag;//# true表示使用优惠券
    public boolean isRetreatFlag;
    public boolean isChoseInsurance;
    public boolean isCircusActFlag = false;
    public String circusActStartTime;
    public String circusActEndTime;
    public String circusActId;
    public String retreatInsurId;
    public int unExpInsurQuantity;
    public String unExpInsurId;
    public String commissionPrice;

}
