/*
 * Describes one ticket goods item on top of BaseTicketGoodsDetail. It holds texts about price,
 * notices and refunds, selling and commission figures, gift and insurance flags, tag lists, and a
 * list of child TicketGoodsDetail items. The child list makes the type recursive, so one object
 * can hold a whole package tree. toString prints this class's fields first and then the base
 * class's.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.util.annotations.NotProguard;

import java.io.Serializable;
import java.util.List;

public class TicketGoodsDetail extends BaseTicketGoodsDetail implements Serializable {

    public String packageType;
    public String priceIncludes;
    public String beforeTralNotice;
    public String name;// 门票名称
    public String importantTips;
    public String refundNotice;// 退订条款
    public String refundType;
    public boolean refundAnytime;// 是否可以随时退
    /**
     * A String rather than a boolean, so callers test its text, not a truth value.
     */
    public String entityTicketFlag;// 是否实体票
    /**
     * Same type as the parent, so children may hold children of their own; toString descends
     * through every level.
     */
    public List<TicketGoodsDetail> clientTicketGoodsVos;// 组合时的子票商品列表
    public int packageCount;
    /**
     * Kept as text; parse it before any arithmetic.
     */
    public String goodsSellPrice;
    public int seq;// 排序
    public String goodsType;
    public String clientGoodType;
    public boolean hasBuyPresent; // 是否存在买赠
    public String buyPresentDesc; // 买赠内容
    public boolean hasFreeInsurance;// 是否有赠送的保险
    public String passLimit;// 同行限制
    public boolean isChecked; // 是否选中了当前子票
    public String itemCopies;// 份数
    public boolean isPriceNegativeSign;// 是否负数
    /**
     * The String noChangeFlag and the boolean noChange are separate fields, and nothing in this
     * class keeps them in step.
     */
    public String noChangeFlag ;
    public boolean noChange;
    public String bizCategoryId;// 商品分类
    public String commisstionDesc;// 佣金信息
    /**
     * A double, so commission sums may carry binary rounding.
     */
    public double commission;// 佣金

    /**
     * Private with no accessor in this class, so only code inside TicketGoodsDetail, or
     * reflection, can read or set it.
     */
    private List<TicketGoodsTag> firstTagItems;// 一级标签
    public List<TicketGoodsTag> secondTagItems;// 二级标签
    public String productType;

    public boolean aperiodicFlag;

    @Override
    public String toString() {
        // Prints this class's fields, then the base fields as a second block. entityTicketFlag,
        // noChangeFlag, commisstionDesc, commission and aperiodicFlag are not included. Nested
        // clientTicketGoodsVos are printed in full through their own toString.
        return "TicketGoodsDetail{" +
                "packageType='" + packageType + '\'' +
                ", priceIncludes='" + priceIncludes + '\'' +
                ", beforeTralNotice='" + beforeTralNotice + '\'' +
                ", name='" + name + '\'' +
                ", importantTips='" + importantTips + '\'' +
                ", refundNotice='" + refundNotice + '\'' +
                ", refundType='" + refundType + '\'' +
                ", refundAnytime=" + refundAnytime +
                ", clientTicketGoodsVos=" + clientTicketGoodsVos +
                ", packageCount=" + packageCount +
                ", goodsSellPrice='" + goodsSellPrice + '\'' +
                ", seq=" + seq +
                ", goodsType='" + goodsType + '\'' +
                ", clientGoodType='" + clientGoodType + '\'' +
                ", hasBuyPresent=" + hasBuyPresent +
                ", buyPresentDesc='" + buyPresentDesc + '\'' +
                ", hasFreeInsurance=" + hasFreeInsurance +
                ", passLimit='" + passLimit + '\'' +
                ", isChecked=" + isChecked +
                ", itemCopies='" + itemCopies + '\'' +
                ", isPriceNegativeSign=" + isPriceNegativeSign +
                ", noChange=" + noChange +
                ", bizCategoryId='" + bizCategoryId + '\'' +
                ", productType='" + productType + '\'' +
                ", firstTagItems=" + firstTagItems +
                ", secondTagItems=" + secondTagItems +
                "}" +
                "BaseTicketGoodsDetail{" +
                "isCombTicket=" + isCombTicket +
                ", suppGoodsId='" + suppGoodsId + '\'' +
                ", productName='" + productName + '\'' +
                ", productId='" + productId + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", productBranchId='" + productBranchId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", payTarget='" + payTarget + '\'' +
                ", certValidDay='" + certValidDay + '\'' +
                ", adult='" + adult + '\'' +
                ", child='" + child + '\'' +
                ", cancelFlag='" + cancelFlag + '\'' +
                ", onlineFlag='" + onlineFlag + '\'' +
                ", minQuantity=" + minQuantity +
                ", maxQuantity=" + maxQuantity +
                ", branchName='" + branchName + '\'' +
                ", mobileRebate='" + mobileRebate + '\'' +
                ", disneyShowFlag=" + disneyShowFlag +
                '}';
    }

    /**
     * 门票MiniTag：今日票、抵、惠、返、买赠
     */
    @NotProguard
    public static class TicketGoodsTag implements Serializable {
        /**
         * TicketGoodsTag has no toString, so tag lists print as class names with identity hashes.
         */
        public String tagType;// 标签类型(今日票、抵、惠、返)
        public String shortDesc;// minitag显示内容
        public String desc;// toptip内容
        public String color;// minitag背景色
        public String name;// 用于二级标签中文显示的名称

        /**
         * valueOf matches only the constant names, such as today or refund, and throws
         * IllegalArgumentException for any other text.
         */
        public enum TagTypeEnum {
            today("今日票"),
            deduction("抵"),
            promotion("惠"),
            refund("返"),
            buyPresent("买赠：自定义的字段");

            TagTypeEnum(String text) {
            }
        }
    }
}
