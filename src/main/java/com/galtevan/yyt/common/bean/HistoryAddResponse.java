/*
 * Response model with a boolean data result and costTime.
 */
package com.galtevan.yyt.common.bean;

import com.galtevan.base.bean.BaseModel;

public class HistoryAddResponse extends BaseModel {


    public boolean data;

    public int costTime;
}
