/*
 * Models a result whose data part holds a pay code, a return URL and a message string.
 */
package com.galtevan.yyt.order.adatas;

import com.galtevan.base.bean.BaseModel;

public class OrderPayCodeDatas  extends BaseModel {

    public DataBean data;


    public static class DataBean {

        public String returnUrl;
        public String payCode;
        public String message;


    }
}
