/*
 * Declares the three roles of the ticket date-price screen: a Model that issues the price and
 * session requests, a Presenter the view calls to start them, and an IView that renders the
 * results.
 */
package com.galtevan.yyt.ticket.dateprice;

import com.galtevan.yyt.ticket.bean.CalendarItemVo;
import com.galtevan.yyt.ticket.bean.TimeSessionInfos;

import java.util.LinkedHashMap;
import java.util.List;

public class TickerDatePriceContract {
    interface Model {
        void fetchTimePrice(String goodsId);
        void fetchCircusAct(String visitTime, String goodsId);
    }
    public interface Presenter {
        void loadPrices();
        void loadActInfos(String visitTime);
    }

    public interface IView {
        void showCalendar(LinkedHashMap<String, List<CalendarItemVo>> calendarByMonth);
        void showNotFound();
        void showActInfos(TimeSessionInfos timeSessionInfos);
        void setPresenter(Presenter presenter);
    }
}
