/*
 * Read-only holder for a list of contracts, each entry a name string and a URL string, reached
 * through getData and the two entry getters.
 */
package com.galtevan.yyt.holiday.booking.bean;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 合同协议列表：每份合同的名称和内容页地址
 */
public class ContractUrlsVo extends BaseModel {

    /**
     * Null until filled; getData hands back this same list, not a copy.
     */
    private List<ContractUrl> data;

    public List<ContractUrl> getData() {
        return data;
    }

    public static class ContractUrl implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
