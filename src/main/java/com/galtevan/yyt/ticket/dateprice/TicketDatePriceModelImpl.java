/*
 * Sends the two ticket requests through ApiProvider and reports replies to a single listener.
 * fetchTimePrice asks for a goods item's date prices, and fetchCircusAct asks for one day's
 * sessions. Each successful reply is forwarded only when its code equals 1.
 */
package com.galtevan.yyt.ticket.dateprice;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.ticket.bean.TicketTimePrice;
import com.galtevan.yyt.ticket.bean.TimeSessionInfos;

public class TicketDatePriceModelImpl implements TickerDatePriceContract.Model {
    private OnTicketDatePriceResponseListenter
            listener;
    /**
     * Handed to ApiProvider with every request.
     */
    private HttpCycleContext cycleContext;

    public TicketDatePriceModelImpl( OnTicketDatePriceResponseListenter listenter,HttpCycleContext cycleContext){
        this.listener = listenter;
        this.cycleContext = cycleContext;
    }

    @Override
    public void fetchTimePrice(String goodsId) {
        //加载日期价格列表数据
        RequestParams params =  new RequestParams();
        params.put("goodsId", goodsId);
        LvmmHttpCallback<TicketTimePrice> callBack = new LvmmHttpCallback<TicketTimePrice>() {
            @Override
            public void onSuccess(TicketTimePrice content) {
                // A reply with any other code is dropped without calling the listener.
                if(content.getCode() ==1){
                    listener.onTimePriceLoaded(content);
                }
            }

            @Override
            public void onError(int errcode, String response) {
                // Errors on the price request become onLoadFailed, which the presenter turns into
                // the not-found page.
                listener.onLoadFailed();
            }
        };
        ApiProvider.getWithParams(cycleContext, Urls.UrlEnum.GET_TICKET_TIMEPRICE.getUrl(),params,callBack);
    }

    @Override
    public void fetchCircusAct(String visitTime, String goodsId) {
        RequestParams params =  new RequestParams();
        params.put("goodsId", goodsId);
        // visitTime is the tapped date string as stored in CalendarItemVo.date.
        params.put("visitTime", visitTime);
        LvmmHttpCallback<TimeSessionInfos> callBack =new LvmmHttpCallback<TimeSessionInfos>(){
            @Override
            public void onSuccess(TimeSessionInfos timeSessionInfos) {
                if(timeSessionInfos.getCode() ==1){
                    listener.onActInfoLoaded(timeSessionInfos);
                }
            }

            // Errors for the session request produce no callback, so the session panel keeps
            // whatever it showed before.
            @Override
            public void onError(int code, String response) {

            }

        };
        ApiProvider.getWithParams(cycleContext, Urls.UrlEnum.GET_CIRCUS_ACT.getUrl(),params,callBack);
    }

    /**
     * Implemented by the presenter, which passes itself to the constructor.
     */
    public interface OnTicketDatePriceResponseListenter{
        void onTimePriceLoaded(TicketTimePrice content);
        void onActInfoLoaded(TimeSessionInfos timeSessionInfos);
        void onLoadFailed();
    }
}
