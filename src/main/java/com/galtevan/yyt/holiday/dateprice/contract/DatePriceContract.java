/*
 * Pairs the view and presenter interfaces of the date-price screen. The presenter reports
 * selections and product data, and the view renders prices, the calendar, stock and errors.
 */
package com.galtevan.yyt.holiday.dateprice.contract;

import com.galtevan.yyt.holiday.dateprice.model.vo.CalendarItemVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OQuantityRangeVo;

import java.util.LinkedHashMap;
import java.util.List;

public class DatePriceContract {
    /**
     * view 接口
     */
    public interface View extends BaseView<Presenter> {
        void showChildPrice(String childPrice, String childNote);

        void showAdultPrice(String price);

        /**
         * A LinkedHashMap keeps its keys in insertion order, so the calendar groups show in the
         * order the presenter added them.
         */
        void showCalendar(LinkedHashMap<String, List<CalendarItemVo>> mapList, String incomeName);

        void showRouteLink(String routeName, String url);

        void setSelectedItem(CalendarItemVo calendarItem);

        void showStock(int stock);

        void showCopies();

        void showError(String msg);
    }

    /**
     * present操作逻辑
     */
    public interface Presenter extends BasePresenter {
        /**
         * Called with the calendar item the user picked, which the presenter can then send back
         * through setSelectedItem.
         */
        void onItemSelected(CalendarItemVo calendarItem);

        String getProductId();

        String getProductDestId();

        /**
         * Exposes the quantity range as the presenter holds it, for the view to use when showing
         * copies.
         */
        O2OQuantityRangeVo getQuantityRange();
    }

}
