/*
 * Carries a list of insurance options: a count, an ok flag and DataBean entries. Each entry holds
 * a name, a goods id, a price, free, retreat and empty flags, and a description. isChose and
 * emptyFlag start as false on each new entry and change only through their setters. Neither class
 * overrides equals, so entries compare by identity.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class InsuranceNameVo extends BaseModel implements Serializable{

    /**
     * Set independently of data; nothing here keeps it equal to data.size().
     */
    private int insuranceCount;
    private boolean ok;
    private List<DataBean> data;

    public int getInsuranceCount() {
        return insuranceCount;
    }

    public void setInsuranceCount(int insuranceCount) {
        this.insuranceCount = insuranceCount;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Uses Object identity for equals and hashCode, so two entries with the same suppGoodsId are
     * still distinct in sets and lists.
     */
    public static class DataBean implements Serializable{
        /**
         * Prints the name, goods id, price, the free, retreat and empty flags, and desc.
         * unExpInsurQuantity and isChose are not shown, so a log line cannot tell selected entries
         * apart.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "insuranceName='" + insuranceName + '\'' +
                    ", suppGoodsId='" + suppGoodsId + '\'' +
                    ", sellPrice=" + sellPrice +
                    ", freeFlag=" + freeFlag +
                    ", retreatFlag=" + retreatFlag +
                    ", emptyFlag=" + emptyFlag +
                    ", desc='" + desc + '\'' +
                    '}';
        }

        private String insuranceName;
        private String suppGoodsId;
        private int unExpInsurQuantity;
        /**
         * Held as a double, so sums of prices can carry binary rounding; format the value before
         * showing it.
         */
        private double sellPrice;
        private boolean freeFlag;
        private boolean retreatFlag;
        private String desc;
        // 是否选中
        private boolean isChose=false;

        public int getUnExpInsurQuantity() {
            return unExpInsurQuantity;
        }

        public void setUnExpInsurQuantity(int unExpInsurQuantity) {
            this.unExpInsurQuantity = unExpInsurQuantity;
        }

        /**
         * The accessor pair isChose/setChose makes the bean property "chose", not "isChose"; the
         * flag starts false for each new entry.
         */
        public boolean isChose() {
            return isChose;
        }

        public void setChose(boolean chose) {
            isChose = chose;
        }



        public String getInsuranceName() {
            return insuranceName;
        }

        public boolean isEmptyFlag() {
            return emptyFlag;
        }

        public void setEmptyFlag(boolean emptyFlag) {
            this.emptyFlag = emptyFlag;
        }

        /**
         * Declared after the accessors, but still initialised to false at construction, before any
         * setter runs.
         */
        private boolean emptyFlag=false;

        public boolean isFreeFlag() {
            return freeFlag;
        }

        public void setFreeFlag(boolean freeFlag) {
            this.freeFlag = freeFlag;
        }

        public void setInsuranceName(String insuranceName) {
            this.insuranceName = insuranceName;
        }

        public String getSuppGoodsId() {
            return suppGoodsId;
        }

        public void setSuppGoodsId(String suppGoodsId) {
            this.suppGoodsId = suppGoodsId;
        }

        public double getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(double sellPrice) {
            this.sellPrice = sellPrice;
        }

        public boolean isRetreatFlag() {
            return retreatFlag;
        }

        public void setRetreatFlag(boolean retreatFlag) {
            this.retreatFlag = retreatFlag;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
