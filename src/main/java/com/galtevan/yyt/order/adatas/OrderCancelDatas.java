/*
 * Models a cancel result whose data part holds a success flag, an amount and the reason text for
 * not cancelling.
 */
package com.galtevan.yyt.order.adatas;

import com.galtevan.base.bean.BaseModel;

public class OrderCancelDatas extends BaseModel {

    public DataBean data;


    public static class DataBean {

        public String unCancelReason;
        public Long amount;
        public boolean successFlag;


    }
}
