/*
 * Models a send result whose data part holds a message string and a success flag.
 */
package com.galtevan.yyt.order.adatas;

import com.galtevan.base.bean.BaseModel;

public class SendBookMsgDatas  extends BaseModel{

    public DataBean data;


    public static class DataBean {

        public String message;
        public boolean success;


    }
}
