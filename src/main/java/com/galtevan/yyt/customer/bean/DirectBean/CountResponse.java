package com.galtevan.yyt.customer.bean.DirectBean;

import com.galtevan.base.bean.BaseModel;

/**
 * The number of products the user collected.
 */
public class CountResponse extends BaseModel {
    private int data;

    public int getData() {
        return data;
    }
}
