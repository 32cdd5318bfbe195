/*
 * Holds a goods-detail result: a costTime count plus a list of DataBean entries. Each entry
 * carries a goods name, a price, several notice texts and untyped second-level tags. Both levels
 * are plain get/set holders with no checks, so any field stays null, zero or false until a setter
 * fills it.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailVo extends BaseModel implements Serializable{

    /**
     * Defaults to 0 when never set; nothing in this class fixes its unit.
     */
    private int costTime;
    /**
     * Null until setData is called, so callers iterating it must check first.
     */
    private List<DataBean> data;

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer GoodsDetailVo. It implements
     * Serializable itself, which Java serialization needs for the elements of the outer class's
     * list.
     */
    public static class DataBean implements Serializable{
        private String goodsName;
        private String priceIncludes;
        private String beforeTralNotice;
        private String importantTips;
        private String refundType;
        private String refundNotice;
        /**
         * Held as a binary float, so amounts with cents may not be exact; 0.0 when unset.
         */
        private float sellPrice;
        /**
         * The element type is left open as List<?>, so readers get Object elements and must cast
         * them to use them.
         */
        private List<?> secondTagItems;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getPriceIncludes() {
            return priceIncludes;
        }

        public void setPriceIncludes(String priceIncludes) {
            this.priceIncludes = priceIncludes;
        }

        public String getBeforeTralNotice() {
            return beforeTralNotice;
        }

        public void setBeforeTralNotice(String beforeTralNotice) {
            this.beforeTralNotice = beforeTralNotice;
        }

        public String getImportantTips() {
            return importantTips;
        }

        public void setImportantTips(String importantTips) {
            this.importantTips = importantTips;
        }

        public String getRefundType() {
            return refundType;
        }

        public void setRefundType(String refundType) {
            this.refundType = refundType;
        }

        public String getRefundNotice() {
            return refundNotice;
        }

        public void setRefundNotice(String refundNotice) {
            this.refundNotice = refundNotice;
        }

        public float getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(float sellPrice) {
            this.sellPrice = sellPrice;
        }

        public List<?> getSecondTagItems() {
            return secondTagItems;
        }

        public void setSecondTagItems(List<?> secondTagItems) {
            this.secondTagItems = secondTagItems;
        }


    }
}
