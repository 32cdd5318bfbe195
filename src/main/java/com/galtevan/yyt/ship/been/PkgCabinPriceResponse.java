/*
 * Models a package cabin price response whose DataBean holds the amount owed, commission, and room
 * and people counts. Some fields are private with accessors, and others are public with none.
 */
package com.galtevan.yyt.ship.been;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;

public class PkgCabinPriceResponse extends BaseModel implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * A primitive double that reads 0.0 when unset, while oughtAmountYuan below is a boxed
         * Double that reads null.
         */
        private double oughtAmount;
        private int commissionAmount;
        private String commissionAmountToYuan;
        /**
         * roomCount and peopleCount are public with no accessors and default to 0.
         */
        public int roomCount;
        public int peopleCount;
       /**
        * Being boxed, it can be null, so unboxing it directly throws a NullPointerException when
        * unset.
        */
       public Double oughtAmountYuan;


        public double getOughtAmount() {
            return oughtAmount;
        }

        public void setOughtAmount(double oughtAmount) {
            this.oughtAmount = oughtAmount;
        }

        public int getCommissionAmount() {
            return commissionAmount;
        }

        public void setCommissionAmount(int commissionAmount) {
            this.commissionAmount = commissionAmount;
        }

        public String getCommissionAmountToYuan() {
            return commissionAmountToYuan;
        }

        public void setCommissionAmountToYuan(String commissionAmountToYuan) {
            this.commissionAmountToYuan = commissionAmountToYuan;
        }
    }
}
