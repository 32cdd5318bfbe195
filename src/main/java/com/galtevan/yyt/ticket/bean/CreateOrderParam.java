/*
 * Parameter bean of public fields for creating a ticket order. It carries the goods with their
 * visit dates and quantities, the contact and delivery address details, per-traveller details, and
 * insurance and circus-activity options.
 */
package com.galtevan.yyt.ticket.bean;

import java.util.List;

public class CreateOrderParam {

    public String productId;//# 商品id
    public String productName;
    public List<String> goodsIds;//# 商品id
    public String bizCategoryId; //# 主种类id
    public List<String> expressGoodsIds;//# 快递商品id
    public String orderFrom;//# 订单来源
    public String productType;//# 商品类型

    /**
     * A boxed Integer, so it stays null when unset instead of defaulting to 0.
     */
    public Integer allCount;
    public String retreatInsurId;
    public String unExpInsurId;
    public List<String> visitDates;//# 对应于goodsIds
    public List<Integer> quantities;//# 对应于goodsIds

    public String contactName;
    public String contactMobile;
    public String contactIdType;
    public String contactIdNo;
    public String contactBirth;
    public String contactFirstName;
    public String contactLastName;
    public String contactGender;//# 联系人性别
    public String contactEmail;
    public String addressName;
    public String addressMobile;
    public String addressProvince;
    public String addressCity;
    public String addressAddress;
    public boolean hasMoreTravrller;

    //出行人
    public List<String> travellerBirths;
    /**
     * As with travellerBirths above, each traveller attribute has its own list rather than the
     * travellers being one list of objects.
     */
    public List<String> travellerFirstNames;
    public List<String> travellerLastNames;
    public List<String> travellerGenders;
    public List<String> travellerMobiles;
    public List<String> travellerNames;
    public List<String> travellerEmails;
    public List<String> travellerIdTypes;
    public List<String> travellerIdNos;

    public boolean isRetreatFlag;
    public boolean isInsEmptyFlag;
    public boolean isCircusActFlag = false;

    /**
     * A boxed Boolean, so it can be null, which differs from false; the other flags here are
     * primitives that default to false.
     */
    public Boolean useCouponFlag; //# true表示使用优惠券
    public String circusActStartTime;
    public String circusActEndTime;
    public String circusActId;
    public String zipCode;//# 邮政编码
    public boolean isEntityTicket = false;
    /**
     * A double here, while CountTicketPriceParams keeps commissionPrice as a String.
     */
    public double commissionPrice;

}
