/*
 * Models a price-calculation response made of costTime and a DataBean of public fields. DataBean
 * gives the amount due, coupon and promotion values, express delivery price and tips, the list of
 * express goods, the traveller count and commission figures. The types only carry data, and
 * toString prints them for logging.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class TicketPriceVo extends BaseModel implements Serializable {

    /**
     * costTime has no accessor and is only visible through toString.
     */
    private int costTime;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TicketPriceVo{" +
                "costTime=" + costTime +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {
        public boolean hasDiscountCoupon;
        public float oughtPay;
        public int couponAmount;
        public int unExpIsurQuantity;
        public String expressTips;
        public double expressPrice;
        public float commission;
        /**
         * promotionAmount is text while the other amounts are float, double or int, so it must be
         * parsed before use in arithmetic.
         */
        public String promotionAmount;
        public List<ExpressGood> expressGoodsList;
        public int travellorNum;
        public float realCommission;

        @Override
        public String toString() {
            // realCommission is left out of this output, so a logged DataBean does not show it.
            return "DataBean{" +
                    "hasDiscountCoupon=" + hasDiscountCoupon +
                    ", oughtPay=" + oughtPay +
                    ", couponAmount=" + couponAmount +
                    ", unExpIsurQuantity=" + unExpIsurQuantity +
                    ", expressTips='" + expressTips + '\'' +
                    ", expressPrice=" + expressPrice +
                    ", commission=" + commission +
                    ", promotionAmount='" + promotionAmount + '\'' +
                    ", expressGoodsList=" + expressGoodsList +
                    ", travellorNum=" + travellorNum +
                    '}';
        }
    }

    /**
     * Each express entry is only an id and a name.
     */
    public static class ExpressGood implements Serializable {
        public String expressGoodsId;
        public String expressGoodsName;

        @Override
        public String toString() {
            return "ExpressGood{" +
                    "expressGoodsId='" + expressGoodsId + '\'' +
                    ", expressGoodsName='" + expressGoodsName + '\'' +
                    '}';
        }
    }
}
