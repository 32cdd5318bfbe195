/*
 * Models a contract post result whose data part holds a file id, as a nullable Long, and a success
 * flag.
 */
package com.galtevan.yyt.order.adatas;

import com.galtevan.base.bean.BaseModel;

public class PostContractDatas extends BaseModel {

    public DataBean data;


    public static class DataBean {

        public Long fileId;
        public boolean successFlag;


    }
}
