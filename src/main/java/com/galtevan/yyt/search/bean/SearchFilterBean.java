/*
 * Filter conditions for search result pages, carried by the route, ticket and ship responses: each
 * SearchFilterBean names a condition type and lists its values, and each SearchFilterValue can
 * hold its own conditionsList, so conditions nest to any depth. select, selectValue and showList
 * are plain fields that start at 0 or false until code sets them.
 */
package com.galtevan.yyt.search.bean;

import java.util.List;

/**
 * 搜索页数据筛选
 */

public class SearchFilterBean {

    public String conditionsType;
    public List<SearchFilterValue> conditionsList;

    public int select;
    public boolean showList;

    /**
     * Prints conditionsList through each value's toString, so a deep tree prints every nested
     * level on one line; showList is left out.
     */
    @Override
    public String toString() {
        return "SearchFilterBean{" +
                "conditionsType='" + conditionsType + '\'' +
                ", select=" + select +
                ", conditionsList=" + conditionsList +
                '}';
    }

    public static class SearchFilterValue {
        /**
         * code starts as an empty string, unlike the other String fields, which start null.
         */
        public String code = "";
        public String value;
        public String conditionsType;
        public List<SearchFilterValue> conditionsList;
        public boolean isNoClick; // 不可点击 true 可点击 false
        public int select;
        public int selectValue;
        /**
         * Not printed by toString, so logging never follows this link to another value.
         */
        public SearchFilterValue searchFilterValue;
        public boolean showList;
        public String mapType;

        /**
         * isNoClick, selectValue, searchFilterValue and mapType are not printed here.
         */
        @Override
        public String toString() {
            return "SearchFilterValue{" +
                    "select=" + select +
                    ", code='" + code + '\'' +
                    ", value='" + value + '\'' +
                    ", conditionsType='" + conditionsType + '\'' +
                    ", conditionsList=" + conditionsList +
                    ", showList=" + showList +
                    '}';
        }
    }

}
