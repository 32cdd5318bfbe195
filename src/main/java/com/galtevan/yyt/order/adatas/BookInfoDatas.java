/*
 * Models a result whose data part holds one order's id, its store address and contact, and the
 * to-store time both as a Long and as a string.
 */
package com.galtevan.yyt.order.adatas;

import com.galtevan.base.bean.BaseModel;

public class BookInfoDatas  extends BaseModel {

    public DataBean data;


    public static class DataBean {

        public String orderId;
        public String storeAddress;
        public String storeContact;
        public Long toStoreTime;
        public String finalToStoreTime;
    }
}
