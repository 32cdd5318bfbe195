package com.galtevan.yyt.customer.bean.DirectBean;

import com.galtevan.base.bean.BaseModel;

/**
 * The number of orders in one state (order list asked with queryCount).
 */
public class PayCountResponse extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
