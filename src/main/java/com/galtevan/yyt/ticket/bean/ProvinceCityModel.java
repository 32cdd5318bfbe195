package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 实体票收件人省市列表：data.tree 是省份，每个省份的 list 是它的城市。
 * An item with an empty key is the "请选择" placeholder; the wheels show an item through toString.
 */
public class ProvinceCityModel extends BaseModel implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<CityItem> tree;

        public List<CityItem> getTree() {
            return tree;
        }
    }

    public static class CityItem implements Serializable {
        private String key;
        private String name;
        private List<CityItem> list;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public List<CityItem> getList() {
            return list;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
