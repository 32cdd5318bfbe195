/*
 * Wraps one nested DataEntity, read through getData, which carries an order id string and a
 * boolean pay flag.
 */
package com.galtevan.yyt.holiday.booking.bean;

import com.galtevan.base.bean.BaseModel;

/**
 * 线路下单的返回：订单号，以及是否可以直接支付
 */
public class CreateOrderBean extends BaseModel {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String orderId;
        /**
         * False when never set.
         */
        private boolean canToPay;

        public String getOrderId() {
            return orderId;
        }

        public boolean isCanToPay() {
            return canToPay;
        }
    }
}
