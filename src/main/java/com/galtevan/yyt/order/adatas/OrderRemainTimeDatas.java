package com.galtevan.yyt.order.adatas;

import com.galtevan.base.bean.BaseModel;

public class OrderRemainTimeDatas extends BaseModel {

    public DataBean data;


    public static class DataBean {

        /**
         * Primitive, so an absent value reads as 0 rather than null.
         */
        public long seconds;


    }
}
