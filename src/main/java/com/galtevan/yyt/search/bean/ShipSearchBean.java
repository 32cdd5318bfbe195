/*
 * Cruise search response passed to showRouteList by ShipListPresenterImpl: ShipListBean rows,
 * filter conditions, a total count, and paging and commission flags.
 */
package com.galtevan.yyt.search.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

public class ShipSearchBean extends BaseModel {

    public ShipSearch data;

    public static class ShipSearch {

        public boolean isLastPage;
        public boolean hasCommission;
        public int totalShipSearch;
        public List<ShipListBean> shipList;
        public List<SearchFilterBean> conditionsList;
    }

}
