/*
 * Group-tour search response: data carries RouteListBean rows, filter conditions, and paging and
 * commission flags, and SearchListPresenterImpl.loadList hands it to showRouteList.
 */
package com.galtevan.yyt.search.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 跟团游数据
 */

public class SearchRouteBean extends BaseModel {

    public SearchRoute data;


    public static class SearchRoute {

        public boolean hasCommission;
        public boolean isLastPage;
        public String haveData;
        public List<RouteListBean> routeList;
        public List<SearchFilterBean> conditionsList;

    }

}
