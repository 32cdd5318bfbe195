/*
 * Models a price-calendar response made of hasValue plus a list of TicketPriceCalendarVo, one per
 * date. Each entry has a sell price, commission, a max flag and a display type. Only plain getters
 * and setters are involved, and unlike the sibling beans these classes do not implement
 * Serializable.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

public class TicketTimePrice extends BaseModel{

    private boolean hasValue;
    private List<TicketPriceCalendarVo> data;

    @Override
    public String toString() {
        return "TicketTimePrice{" +
                "hasValue=" + hasValue +
                ", data=" + data +
                '}';
    }

    public boolean isHasValue() {
        return hasValue;
    }

    public void setHasValue(boolean hasValue) {
        this.hasValue = hasValue;
    }

    /**
     * The accessors are named dataList while the field is data, so tools that map by field name
     * see data and those that map by bean property see dataList.
     */
    public List<TicketPriceCalendarVo> getDataList() {
        return data;
    }

    public void setDataList(List<TicketPriceCalendarVo> dataList) {
        this.data = dataList;
    }

    public static class TicketPriceCalendarVo {
        private boolean circusActFlag;
        /**
         * sellPrice is a float but commission is text, so comparing or adding them needs a parse
         * first.
         */
        private float sellPrice;
        private String specDate;
        private String commission;
        /**
         * max is a stored flag; nothing here works out which date holds the highest price.
         */
        private boolean max;
        private String displayType;

        public boolean isCircusActFlag() {
            return circusActFlag;
        }

        public void setCircusActFlag(boolean circusActFlag) {
            this.circusActFlag = circusActFlag;
        }

        public float getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(float sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getSpecDate() {
            return specDate;
        }

        public void setSpecDate(String specDate) {
            this.specDate = specDate;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public boolean isMax() {
            return max;
        }

        public void setMax(boolean max) {
            this.max = max;
        }

        public String getDisplayType() {
            return displayType;
        }

        public void setDisplayType(String displayType) {
            this.displayType = displayType;
        }

        @Override
        public String toString() {
            // circusActFlag is left out of this output even though it is a field.
            return "TicketPriceCalendarVo{" +
                    "sellPrice=" + sellPrice +
                    ", specDate='" + specDate + '\'' +
                    ", commission='" + commission + '\'' +
                    ", max=" + max +
                    ", displayType='" + displayType + '\'' +
                    '}';
        }
    }
}
