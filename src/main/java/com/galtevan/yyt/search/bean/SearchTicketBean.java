/*
 * Ticket search response: data holds TicketListBean rows, the filter tree under conditionsVOs, and
 * paging and commission flags, and TicketListPresenterImpl passes it to showRouteList.
 */
package com.galtevan.yyt.search.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 门票搜索数据
 */

public class SearchTicketBean extends BaseModel {

    public SearchTicket data;

    @Override
    public String toString() {
        return "SearchTicketBean{" +
                "data=" + data +
                '}';
    }

    public static class SearchTicket {
        public boolean hasCommission;
        public List<TicketListBean> tickList;
        public List<SearchFilterBean> conditionsVOs;
        public boolean isLastPage;

        /**
         * Prints isLastPage under the label lastPage and each ticket through
         * TicketListBean.toString, so a single log line can be very long.
         */
        @Override
        public String toString() {
            return "SearchTicket{" +
                    "tickList=" + tickList +
                    ", conditionsVOs=" + conditionsVOs +
                    ", lastPage=" + isLastPage +
                    ", hasCommission=" + hasCommission +
                    '}';
        }
    }
}
