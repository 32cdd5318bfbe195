/*
 * Loads a product's departure dates, groups them by month for a calendar view, and pushes price,
 * stock and route details to the view for a selected date. The constructor reads ids, flags, a
 * preset date and a quantity range from a Bundle, and registers itself with the view. start then
 * sends one request through ApiProvider.getWithParams. On success, a first pass collects the month
 * keys and the highest commission. A second pass, which needs that maximum, builds the cells.
 */
package com.galtevan.yyt.holiday.dateprice.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.holiday.dateprice.contract.DatePriceContract;
import com.galtevan.yyt.holiday.dateprice.fragment.DatePriceFragment;
import com.galtevan.yyt.holiday.dateprice.model.DatePriceModel;
import com.galtevan.yyt.holiday.dateprice.model.vo.CalendarItemVo;
import com.galtevan.yyt.holiday.dateprice.model.vo.O2ORouteGroupDateVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OQuantityRangeVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class DatePricePresenter implements DatePriceContract.Presenter {
    private DatePriceContract.View view;
    private HttpCycleContext httpContext;
    private String productId;
    private String productDestId;
    private boolean lineFlag;
    private String date;
    private O2OQuantityRangeVo quantityRange;
    private String maxCommission;
    private String childPriceDesc;
    private String lineDetailUrl;

    /**
     * Month keys as yyyyMM in first-seen order. dateList blocks duplicates, and calendarMap holds
     * each month's cells. Neither is cleared here, so calling start again adds to them.
     */
    private List<String> dateList = new ArrayList<>();
    private LinkedHashMap<String, List<CalendarItemVo>> calendarMap = new LinkedHashMap<>();

    /**
     * saveInstance must be non-null. onItemSelected dereferences quantityRange, so QUANTITY_RANGE
     * must be present.
     */
    public DatePricePresenter(DatePriceContract.View view, Bundle saveInstance, HttpCycleContext httpContext) {
        this.view = view;
        this.view.setPresenter(this);

        productId = saveInstance.getString("productId");
        productDestId = saveInstance.getString("PRODUCTDESTID");
        lineFlag = saveInstance.getBoolean("LINE_FLAG");
        date = saveInstance.getString("DATE");
        childPriceDesc = saveInstance.getString("childPriceDesc");
        quantityRange = (O2OQuantityRangeVo) saveInstance.getSerializable("QUANTITY_RANGE");
        this.httpContext = httpContext;
    }

    @Override
    public void start() {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("productDestId", productDestId);
        ApiProvider.getWithParams(httpContext, Urls.UrlEnum.GET_ROUTE_GROUP_DATE.getUrl(), params, new LvmmHttpCallback<DatePriceModel>() {
            @Override
            public void onSuccess(DatePriceModel datePriceModel) {
                if (datePriceModel != null && datePriceModel.data != null) {
                    lineDetailUrl = datePriceModel.data.lineDetailUrl;
                    if (datePriceModel.data.list != null && datePriceModel.data.list.size() > 0) {
                        // group departure dates by month (yyyyMM) and find the highest adult commission
                        for (O2ORouteGroupDateVo vo : datePriceModel.data.list) {
                            if (!StringUtils.isEmpty(vo.departureDate)) {
                                // yyyy-MM-dd loses its dashes to become yyyyMMdd, and the first
                                // six characters, yyyyMM, become the month key. A value with fewer
                                // than six characters after the dashes are removed throws.
                                String key = vo.departureDate.replaceAll("-", "").substring(0, 6);
                                if (!dateList.contains(key)) {
                                    dateList.add(key);
                                    List<CalendarItemVo> itemVos = new ArrayList<>();
                                    calendarMap.put(key, itemVos);
                                }
                            }

                            // Compared as numbers but stored as the original text: for 5, 12.5 and
                            // 8 in that order, maxCommission ends as 12.5.
                            if (!StringUtils.isEmpty(vo.adultCommissionToYuan)) {
                                if (!StringUtils.isEmpty(maxCommission)) {
                                    // A value that is not numeric throws NumberFormatException out
                                    // of onSuccess.
                                    if (Double.parseDouble(vo.adultCommissionToYuan) > Double.parseDouble(maxCommission)) {
                                        maxCommission = vo.adultCommissionToYuan;
                                    }
                                } else {
                                    maxCommission = vo.adultCommissionToYuan;
                                }
                            }
                        }

                        for (O2ORouteGroupDateVo vo : datePriceModel.data.list) {
                            if (!StringUtils.isEmpty(vo.departureDate)) {
                                // This local date shadows the preset-date field. A fresh key
                                // iterator is needed for each entry because fillCalendarItems
                                // walks it to the end.
                                String date = vo.departureDate.replaceAll("-", "").substring(0, 6);
                                Iterator<String> iterator = calendarMap.keySet().iterator();
                                fillCalendarItems(vo, date, iterator);
                            }

                        }

                    }
                    // Called even for an empty list, giving the view the map as it already stands.
                    view.showCalendar(calendarMap, datePriceModel.data.incomeName);
                } else {
                    // When data is absent, the model's own message is reported as the error.
                    view.showError(datePriceModel.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }

        });
    }

    /**
     * Appends a cell to the month whose key equals date; keys are unique, so at most one month
     * matches.
     */
    private void fillCalendarItems(O2ORouteGroupDateVo vo, String date, Iterator<String> iterator) {
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (date.equals(key)) {

                List<CalendarItemVo> itemVos = calendarMap.get(key);
                CalendarItemVo itemVo = new CalendarItemVo();
                itemVo.date = vo.departureDate;
                // Characters 6 to 8 of yyyyMMdd are the day dd; fewer than eight characters after
                // the dashes are removed throws.
                itemVo.day = vo.departureDate.replace("-", "")
                        .substring(6, 8);
                itemVo.price = vo.lowestSaledPrice;
                itemVo.childPrice = vo.lowestSaledChildPrice;
                itemVo.adultCommission = vo.adultCommissionToYuan;
                itemVo.stock = vo.stock;
                itemVo.lineRouteID = vo.lineRouteId;
                itemVo.routeName = vo.routeName;
                itemVo.displayType = vo.displayType;

                // This is an exact text match against the stored maximum, so every date carrying
                // that same commission string is flagged.
                if (!TextUtils.isEmpty(maxCommission) && maxCommission.equals(vo.adultCommissionToYuan)) {
                    itemVo.isMaxCommision = true;
                }

                // preselect the date passed in by the caller
                if (!StringUtils.isBlank(this.date) && this.date.equals(vo.departureDate) && ((DatePriceFragment) view).isSelectable) {
                    itemVo.isCheck = true;
                    // Runs before the cell is added to its month list.
                    onItemSelected(itemVo);
                    view.setSelectedItem(itemVo);
                }

                itemVos.add(itemVo);

            }
        }
    }


    @Override
    public O2OQuantityRangeVo getQuantityRange() {
        return quantityRange;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public String getProductDestId() {
        return productDestId;
    }

    /**
     * With a copies range, only the copies control shows. Otherwise the prices show, and stock
     * shows only below ten, so a stock of 3 is shown and 12 is not. A non-numeric stock throws.
     */
    @Override
    public void onItemSelected(CalendarItemVo vo) {
        if (quantityRange.isCopy) {
            view.showCopies();
        } else {
            view.showAdultPrice(vo.price);
            view.showChildPrice(vo.childPrice, childPriceDesc);
            if (!StringUtils.isBlank(vo.stock)) {
                int stock = Integer.parseInt(vo.stock);
                if (stock < 10) {
                    view.showStock(stock);
                }
            }
        }
        if (lineFlag) {
            // Appends the route id directly to lineDetailUrl, which start's success path sets
            // before any cells are built.
            view.showRouteLink(vo.routeName, lineDetailUrl + vo.lineRouteID);
        }
    }

}
