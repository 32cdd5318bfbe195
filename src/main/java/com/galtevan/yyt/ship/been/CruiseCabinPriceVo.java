/*
 * Models a cabin price calculation response in three nested levels: an outer wrapper, a DataBean
 * with totals, commission and goods ids, and a CruiseCabinPriceBean with per-cabin prices and
 * headcounts. Outer and middle levels hide their fields behind getters and setters. The innermost
 * bean mixes public fields, read directly, with private fields reached only through accessors.
 * Each level extends BaseModel and implements Serializable, and only the outer level and the
 * innermost bean override toString.
 */
package com.galtevan.yyt.ship.been;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class CruiseCabinPriceVo extends BaseModel implements Serializable {

    /**
     * Null until setData is called, so getData callers must check it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Concatenates data, and because DataBean does not override toString here, the text shown
     * comes from BaseModel or Object.
     */
    @Override
    public String toString() {
        return "CruiseCabinPriceVo{" +
                "data=" + data +
                '}';
    }

    /**
     * Each private field here has a matching getter and setter, and none of them validates or
     * converts its value.
     */
    public static class DataBean extends BaseModel implements  Serializable{

        /**
         * commissionAmount is an int and commissionAmountStr a String, and the two are set
         * independently, so they can disagree.
         */
        private int commissionAmount;
        private String commissionAmountStr;
        private CruiseCabinPriceBean cruiseCabinPrice;
        /**
         * totalPriceFen and totalPriceYuan are also set independently, and nothing here keeps them
         * in step.
         */
        private int totalPriceFen;
        private String totalPriceYuan;
        private List<Integer> goodsIdList;
        public CruiseCabinPriceBean getCruiseCabinPrice() {
            return cruiseCabinPrice;
        }
        public void setCruiseCabinPrice(CruiseCabinPriceBean cruiseCabinPrice) {
            this.cruiseCabinPrice = cruiseCabinPrice;
        }
        public int getTotalPriceFen() {
            return totalPriceFen;
        }

        public void setTotalPriceFen(int totalPriceFen) {
            this.totalPriceFen = totalPriceFen;
        }

        public String getTotalPriceYuan() {
            return totalPriceYuan;
        }

        public void setTotalPriceYuan(String totalPriceYuan) {
            this.totalPriceYuan = totalPriceYuan;
        }

        public int getCommissionAmount() {
            return commissionAmount;
        }

        public void setCommissionAmount(int commissionAmount) {
            this.commissionAmount = commissionAmount;
        }

        public String getCommissionAmountStr() {
            return commissionAmountStr;
        }

        public void setCommissionAmountStr(String commissionAmountStr) {
            this.commissionAmountStr = commissionAmountStr;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's edits change this bean's
         * state.
         */
        public List<Integer> getGoodsIdList() {
            return goodsIdList;
        }

        /**
         * Keeps the caller's reference, so later changes to that list are seen here too.
         */
        public void setGoodsIdList(List<Integer> goodsIdList) {
            this.goodsIdList = goodsIdList;
        }

        /**
         * The public fields above the private block have no accessors and are used directly, while
         * the private ones below can only be reached through their getters and setters.
         */
        public static class CruiseCabinPriceBean extends BaseModel implements Serializable{

            public int adultQ; //可住成人数量
            public int childQ;//房间可住儿童数量
            /**
             * allNum is stored, not computed from adultQ and childQ, so any link between the three
             * is up to whoever sets them.
             */
            public int allNum;// 舱房可住数量
            public String productId; //产品ID
            public int minOccupantNumber;// 舱房最少住客
            public int maxOccupantNumber;// 舱房最大住客
            /**
             * fstPrice, secPrice, childPrice and gapPrice are ints while titlePice is a String,
             * and nothing here relates them.
             */
            public int fstPrice;
            public String titleName;
            public String titlePice;
            public int secPrice;
            public int childPrice;
            public int gapPrice;
            public String goodName;
            private int suppGoodsId;
            /**
             * cabinPriceFen and cabinPriceYuan are separate values with no conversion here.
             */
            private int cabinPriceFen;
            private String cabinPriceYuan;
            /**
             * These headcounts are plain ints defaulting to 0, so an unset bean reports zero
             * people in every slot.
             */
            private int firstSecondPersonNum;
            private int thirdFourthAdultNum;
            private int thirdFourthChildNum;
            private int gapNum;
            private int rooms;//房间数量


            public int getSuppGoodsId() {
                return suppGoodsId;
            }

            public void setSuppGoodsId(int suppGoodsId) {
                this.suppGoodsId = suppGoodsId;
            }

            public int getCabinPriceFen() {
                return cabinPriceFen;
            }

            public void setCabinPriceFen(int cabinPriceFen) {
                this.cabinPriceFen = cabinPriceFen;
            }

            public String getCabinPriceYuan() {
                return cabinPriceYuan;
            }

            public void setCabinPriceYuan(String cabinPriceYuan) {
                this.cabinPriceYuan = cabinPriceYuan;
            }

            public int getFirstSecondPersonNum() {
                return firstSecondPersonNum;
            }

            public void setFirstSecondPersonNum(int firstSecondPersonNum) {
                this.firstSecondPersonNum = firstSecondPersonNum;
            }

            public int getThirdFourthAdultNum() {
                return thirdFourthAdultNum;
            }

            public void setThirdFourthAdultNum(int thirdFourthAdultNum) {
                this.thirdFourthAdultNum = thirdFourthAdultNum;
            }

            public int getThirdFourthChildNum() {
                return thirdFourthChildNum;
            }

            public void setThirdFourthChildNum(int thirdFourthChildNum) {
                this.thirdFourthChildNum = thirdFourthChildNum;
            }

            public int getGapNum() {
                return gapNum;
            }

            public void setGapNum(int gapNum) {
                this.gapNum = gapNum;
            }

            public int getRooms() {
                return rooms;
            }

            public void setRooms(int rooms) {
                this.rooms = rooms;
            }
            /**
             * Prints the titles, prices and the private fields, but leaves out adultQ, childQ,
             * allNum, productId, minOccupantNumber, maxOccupantNumber, gapPrice and goodName, so a
             * log line does not show the whole bean.
             */
            @Override
            public String toString() {
                return "CruiseCabinPriceBean{" +
                        "titleName='" + titleName + '\'' +
                        ", titlePice='" + titlePice + '\'' +
                        ", fstPrice=" + fstPrice +
                        ", secPrice=" + secPrice +
                        ", childPrice=" + childPrice +
                        ", suppGoodsId=" + suppGoodsId +
                        ", cabinPriceFen=" + cabinPriceFen +
                        ", cabinPriceYuan='" + cabinPriceYuan + '\'' +
                        ", firstSecondPersonNum=" + firstSecondPersonNum +
                        ", thirdFourthAdultNum=" + thirdFourthAdultNum +
                        ", thirdFourthChildNum=" + thirdFourthChildNum +
                        ", gapNum=" + gapNum +
                        ", rooms=" + rooms +
                        '}';
            }
        }
    }

}
