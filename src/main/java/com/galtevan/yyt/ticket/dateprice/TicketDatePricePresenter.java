/*
 * Turns the flat price list into month groups for the view and relays the view's requests to the
 * model. The constructor builds the model with itself as listener and registers itself on the
 * view, so creating it is all the activity has to do. The goods id comes from the "goodsId"
 * argument and is sent with both requests.
 */
package com.galtevan.yyt.ticket.dateprice;

import android.os.Bundle;

import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.ticket.bean.CalendarItemVo;
import com.galtevan.yyt.ticket.bean.TicketTimePrice;
import com.galtevan.yyt.ticket.bean.TimeSessionInfos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TicketDatePricePresenter implements TickerDatePriceContract.Presenter,
       TicketDatePriceModelImpl.OnTicketDatePriceResponseListenter {
    /**
     * Lists the months seen so far. It mirrors the map's key set and is used only for the contains
     * check.
     */
    private List<String> monthKeys = new ArrayList<>();
    /**
     * LinkedHashMap keeps months in the order their first date appeared in the reply.
     */
    private  LinkedHashMap<String,List<CalendarItemVo>> calendarByMonth
            = new LinkedHashMap<>();
    private String goodsId;

    private TickerDatePriceContract.IView view;
    private TickerDatePriceContract.Model model;

    public TicketDatePricePresenter(TickerDatePriceContract.IView view,
                                    Bundle arguments, HttpCycleContext cycleContext){
        this.view = view;
        this.model = new TicketDatePriceModelImpl(this,cycleContext);
        this.view.setPresenter(this);
        goodsId = arguments.getString("goodsId");
    }
    @Override
    public void loadPrices() {
        model.fetchTimePrice(goodsId);
    }

    @Override
    public void loadActInfos(String visitTime) {
       model.fetchCircusAct(visitTime,goodsId);
    }

    @Override
    public void onTimePriceLoaded(TicketTimePrice content) {
        //对数据做处理
        if(null != content && null != content.getDataList()){
            // With a null reply or null list nothing is shown. An empty list still reaches
            // showCalendar, with no new months.
            if(null != content.getDataList() && content.getDataList().size() > 0){
                for(TicketTimePrice.TicketPriceCalendarVo vo : content.getDataList()){

                    if(!StringUtils.isEmpty(vo.getSpecDate())){
                        // A specDate of the form yyyy-MM-dd loses its dashes to become yyyyMMdd,
                        // and the key is its first six characters. Entries with an empty specDate
                        // are skipped.
                        String monthKey = vo.getSpecDate().replaceAll("-","").substring(0,6);
                        if(!monthKeys.contains(monthKey)){
                            monthKeys.add(monthKey);
                            List<CalendarItemVo> item = new ArrayList<>();
                            calendarByMonth.put(monthKey,item);
                        }
                    }
                }

                //填充日历元素
                for(TicketTimePrice.TicketPriceCalendarVo vo : content.getDataList()){
                    if(!StringUtils.isEmpty(vo.getSpecDate())){
                        String YYYYMM = vo.getSpecDate().replaceAll("-","").substring(0,6);
                        // Only the list whose key matches receives the item, so each date lands in
                        // exactly one month.
                        for(String key:calendarByMonth.keySet()){
                            if(YYYYMM.equals(key)){
                                List<CalendarItemVo> item = calendarByMonth.get(key);
                                CalendarItemVo vo1 = new CalendarItemVo();
                                vo1.date = vo.getSpecDate();
                                // Characters seven and eight of yyyyMMdd give the two-digit day,
                                // such as 03.
                                vo1.day = vo.getSpecDate().replace("-", "").substring(6, 8);
                                // The price is stored as text through string concatenation.
                                vo1.price = vo.getSellPrice() + "";
                                vo1.adultCommission = vo.getCommission();
                                vo1.isMaxCommision = vo.isMax();
                                vo1.displayType = vo.getDisplayType();
                                vo1.circusActFlag = vo.isCircusActFlag();
                                item.add(vo1);
                            }
                        }
                    }
                }
            }
            // The map is a field, so entries from an earlier reply are still in it.
            this.view.showCalendar(calendarByMonth);
        }
    }

    @Override
    public void onLoadFailed() {
        view.showNotFound();
    }

    @Override
    public void onActInfoLoaded(TimeSessionInfos timeSessionInfos) {
        this.view.showActInfos(timeSessionInfos);
    }
}
