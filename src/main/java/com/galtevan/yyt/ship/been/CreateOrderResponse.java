/*
 * Wraps the order-creation reply. DataBean uses public fields, so callers read and fill them
 * directly without accessors.
 */
package com.galtevan.yyt.ship.been;

import com.galtevan.base.bean.BaseModel;

/**
 * 邮轮下单结果；productId、title、groupDate 由客户端在回调中填入
 */
public class CreateOrderResponse extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public long orderId;
        /**
         * Callers branch on this flag after the order is created.
         */
        public boolean canToPay;//true 可直接支付，false 需等待审核
        public String productId;
        public String title;
        public String groupDate;
    }
}
