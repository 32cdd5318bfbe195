/*
 * Loads the cabin list for a product and sailing date and requests a combined price for the
 * selected cabins, forwarding both server replies to the ShipOrderContract view. The constructor
 * registers the presenter with its view, so building one is enough to wire them together. Each
 * request is posted through ApiProvider with the supplied HttpCycleContext, and each reply reaches
 * the view only through the anonymous callbacks.
 */
package com.galtevan.yyt.ship.orderbook;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.ship.been.CabinCountPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShipOrderPresenter implements ShipOrderContract.Presenter {
    private ShipOrderContract.View view;
    private HttpCycleContext httpContext;
    /**
     * Rebuilt from scratch on every calculatePrice call; the four lists are filled in the same
     * loop, so index i in each describes the same cabin.
     */
    private List<String> goodsIds;
    private List<Integer> adultQtys;
    private List<Integer> childQtys;
    private List<Integer> goodsQtys;

    public ShipOrderPresenter(ShipOrderContract.View view, HttpCycleContext httpContext) {
        this.view = view;
        this.httpContext = httpContext;
        this.view.setPresenter(this);
    }

    @Override
    public void loadCabinList(String productId, String groupDate) {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("groupDate", groupDate);
        LvmmHttpCallback<CruiseCabinResponse> cabinspHandler = new LvmmHttpCallback<CruiseCabinResponse>() {
            @Override
            protected void onSuccess(CruiseCabinResponse response) {
                // Only code 1 counts as success; any other code, like a transport error below,
                // makes the view show its price error rather than an empty list.
                if (response.getCode() == 1) {
                    view.showCabins(response.getData());
                } else {
                    view.showPriceError();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                view.showPriceError();
            }
        };

        ApiProvider.post(this.httpContext, Urls.UrlEnum.SHIP_CABIN_LIST.getUrl(), params, cabinspHandler);
    }

    @Override
    public void calculatePrice(CabinCountPriceVo currentCabin, HashMap<String, CabinCountPriceVo> countMap) {
        RequestParams params = new RequestParams();
        params.put("productId", currentCabin.productId);
        params.put("groupDate", currentCabin.commonDate);
        params.put("goodsId", currentCabin.goodsId);
        params.put("adultQty", currentCabin.adultQty);
        params.put("childQty", currentCabin.childQty);
        params.put("maxOccupantNumber", currentCabin.maxOccupantNumber);

        params.put("goodsIds", currentCabin.goodsId);
        params.put("goodsQty", currentCabin.roomCount);
        params.put("adultQtys", currentCabin.adultQty);
        params.put("childQtys", currentCabin.childQty);

        goodsIds = new ArrayList<>();
        adultQtys = new ArrayList<>();
        childQtys = new ArrayList<>();
        goodsQtys = new ArrayList<>();
        // One pass over countMap keeps the lists aligned: for two selected cabins A and B the
        // request carries goodsIds [A, B] and goodsQtys, adultQtys, childQtys in the same A-then-B
        // order, whatever order the HashMap yields.
        for (String key : countMap.keySet()) {
            goodsIds.add(countMap.get(key).goodsId);
            adultQtys.add(countMap.get(key).adultQty);
            childQtys.add(countMap.get(key).childQty);
            goodsQtys.add(countMap.get(key).roomCount);
        }
        params.put("goodsIds", goodsIds);
        params.put("goodsQtys", goodsQtys);
        params.put("adultQtys", adultQtys);
        params.put("childQtys", childQtys);

        LvmmHttpCallback<CruiseCabinPriceVo> countPriceHandler = new LvmmHttpCallback<CruiseCabinPriceVo>() {
            @Override
            protected void onSuccess(CruiseCabinPriceVo response) {
                // Replies with any code other than 1, and transport errors, leave the displayed
                // price unchanged.
                if (response.getCode() == 1) {
                    view.showPrice(response);
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                
            }
        };
        ApiProvider.post(this.httpContext, Urls.UrlEnum.SHIP_COUNT_PRICE.getUrl(), params, countPriceHandler);
    }
}
