package com.galtevan.yyt.customer.bean;

import com.galtevan.base.bean.BaseModel;

/**
 * Result of an add, update or delete of an intention; only the code is read.
 */
public class PubResponse extends BaseModel {
}
