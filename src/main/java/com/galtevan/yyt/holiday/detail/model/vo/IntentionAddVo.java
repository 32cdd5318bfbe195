/*
 * Serializable holder of a product's id, business category id and name, so one instance can be put
 * into a Bundle or Intent as a single extra. The fields are public and also have accessors, so
 * callers may read or set them either way.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

/**
 * 添加产品意向时带给客户页面的产品信息
 */
public class IntentionAddVo implements Serializable {
    public String productId;
    public String bizCategoryId;
    public String productName;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBizCategoryId() {
        return bizCategoryId;
    }

    public void setBizCategoryId(String bizCategoryId) {
        this.bizCategoryId = bizCategoryId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
