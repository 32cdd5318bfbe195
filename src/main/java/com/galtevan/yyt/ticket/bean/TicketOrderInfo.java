/*
 * Models an order-information response made of a hasValue flag and a DataBean describing the goods
 * being ordered. DataBean carries price, commission, the allowed quantity range, several product
 * flags and the chosen quantity goodsCount. Both classes are plain serializable beans whose
 * getters and setters only read and write fields. The outer toString nests DataBean's own
 * toString, so logging one object shows the whole response.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;

/**
 * Adds only hasValue and data; anything else comes from BaseModel.
 */
public class TicketOrderInfo extends BaseModel implements Serializable {

    /**
     * hasValue and data are separate; nothing here sets one from the other, so a reader should not
     * assume data is non-null when hasValue is true.
     */
    private boolean hasValue;
    private DataBean data;

    @Override
    public String toString() {
        // A null data prints as data=null instead of throwing, because string concatenation turns
        // null into the text null.
        return "TicketOrderInfo{" +
                "hasValue=" + hasValue +
                ", data=" + data +
                '}';
    }

    /**
     * isHasValue follows the boolean-getter naming for a field called hasValue, so bean-style
     * tools see the property as hasValue.
     */
    public boolean isHasValue() {
        return hasValue;
    }

    public void setHasValue(boolean hasValue) {
        this.hasValue = hasValue;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and deserialized without an enclosing TicketOrderInfo.
     */
    public static class DataBean implements Serializable {

        /**
         * The date is kept as text; no format is parsed or checked here.
         */
        private String  dateTime;
        private String supGoodsName;
        private String supGoodsId;
        private boolean circusActFlag;
        private boolean aperiodicFlag;
        private boolean noChangeFlag;
        private boolean entityTicketFlag;
        /**
         * Price and commission are doubles, so sums of them carry binary rounding; for example,
         * 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double sellPrice;
        /**
         * minQuantity and maxQuantity are stored as given; nothing here checks min <= max or
         * limits goodsCount to that range.
         */
        private int minQuantity;
        private int maxQuantity;
        private String productId;
        private String productName;
        private String bizCategoryId;
        private String bizCategoryName;
        private String productType;
        private boolean hasMoreFlag;
        private double commission;
        private String xieyiUrl;
        private String xieyiName;
        /**
         * Field initializers run in textual order at construction, when minQuantity is still 0, so
         * goodsCount starts at 0. The value is copied once and does not follow later changes:
         * setMinQuantity(2) leaves getGoodsCount() at 0 until setGoodsCount is called.
         */
        private int goodsCount = minQuantity;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }
        public double getCommission() {
            return commission;
        }

        public void setCommission(double commission) {
            this.commission = commission;
        }
        public int getGoodsCount() {
            return goodsCount;
        }

        /**
         * Stores the count without bounds checks, so zero or negative values pass through
         * unchanged.
         */
        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }
        public String getSupGoodsName() {
            return supGoodsName;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setSupGoodsName(String supGoodsName) {
            this.supGoodsName = supGoodsName;
        }

        public String getSupGoodsId() {
            return supGoodsId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setSupGoodsId(String supGoodsId) {
            this.supGoodsId = supGoodsId;
        }

        public boolean isCircusActFlag() {
            return circusActFlag;
        }

        public void setCircusActFlag(boolean circusActFlag) {
            this.circusActFlag = circusActFlag;
        }

        public boolean isAperiodicFlag() {
            return aperiodicFlag;
        }

        public void setAperiodicFlag(boolean aperiodicFlag) {
            this.aperiodicFlag = aperiodicFlag;
        }

        public boolean isNoChangeFlag() {
            return noChangeFlag;
        }

        public void setNoChangeFlag(boolean noChangeFlag) {
            this.noChangeFlag = noChangeFlag;
        }

        public boolean isEntityTicketFlag() {
            return entityTicketFlag;
        }

        public void setEntityTicketFlag(boolean entityTicketFlag) {
            this.entityTicketFlag = entityTicketFlag;
        }

        public double getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(double sellPrice) {
            this.sellPrice = sellPrice;
        }

        public int getMinQuantity() {
            return minQuantity;
        }

        public void setMinQuantity(int minQuantity) {
            this.minQuantity = minQuantity;
        }

        public int getMaxQuantity() {
            return maxQuantity;
        }

        public void setMaxQuantity(int maxQuantity) {
            this.maxQuantity = maxQuantity;
        }

        public String getBizCategoryId() {
            return bizCategoryId;
        }

        public void setBizCategoryId(String bizCategoryId) {
            this.bizCategoryId = bizCategoryId;
        }

        public String getBizCategoryName() {
            return bizCategoryName;
        }

        public void setBizCategoryName(String bizCategoryName) {
            this.bizCategoryName = bizCategoryName;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }
        public boolean isHasMoreFlag() {
            return hasMoreFlag;
        }

        public void setHasMoreFlag(boolean hasMoreFlag) {
            this.hasMoreFlag = hasMoreFlag;
        }

        public String getXieyiUrl() {
            return xieyiUrl;
        }

        public void setXieyiUrl(String xieyiUrl) {
            this.xieyiUrl = xieyiUrl;
        }

        public String getXieyiName() {
            return xieyiName;
        }

        public void setXieyiName(String xieyiName) {
            this.xieyiName = xieyiName;
        }

        /**
         * Prints every DataBean field with goodsCount last, so the current quantity can be
         * compared with minQuantity and maxQuantity in one log line.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "dateTime='" + dateTime + '\'' +
                    ", supGoodsName='" + supGoodsName + '\'' +
                    ", supGoodsId='" + supGoodsId + '\'' +
                    ", circusActFlag=" + circusActFlag +
                    ", aperiodicFlag=" + aperiodicFlag +
                    ", noChangeFlag=" + noChangeFlag +
                    ", entityTicketFlag=" + entityTicketFlag +
                    ", sellPrice=" + sellPrice +
                    ", minQuantity=" + minQuantity +
                    ", maxQuantity=" + maxQuantity +
                    ", productId='" + productId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", bizCategoryId='" + bizCategoryId + '\'' +
                    ", bizCategoryName='" + bizCategoryName + '\'' +
                    ", productType='" + productType + '\'' +
                    ", hasMoreFlag=" + hasMoreFlag +
                    ", commission=" + commission +
                    ", xieyiUrl='" + xieyiUrl + '\'' +
                    ", xieyiName='" + xieyiName + '\'' +
                    ", goodsCount=" + goodsCount +
                    '}';
        }
    }
}
