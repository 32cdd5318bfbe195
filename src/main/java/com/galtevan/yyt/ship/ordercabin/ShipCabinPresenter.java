/*
 * Requests the price of a single cabin selection and hands a successful reply to the
 * ShipCabinContract view. The constructor registers itself with the view, and loadCountPrice posts
 * to the count-price endpoint through ApiProvider with the given HTTP context.
 */
package com.galtevan.yyt.ship.ordercabin;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.ship.been.CabinCountPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;

public class ShipCabinPresenter implements ShipCabinContract.Presenter {
    private ShipCabinContract.View view;
    private HttpCycleContext httpContext;

    public ShipCabinPresenter(ShipCabinContract.View view, HttpCycleContext httpContext) {
        this.view = view;
        this.httpContext = httpContext;
        this.view.setPresenter(this);
    }
    @Override
    public void loadCountPrice(CabinCountPriceVo currentCabin) {
        RequestParams params = new RequestParams();
        params.put("productId", currentCabin.productId);
        params.put("groupDate", currentCabin.commonDate);
        params.put("goodsId", currentCabin.goodsId);
        params.put("adultQty", currentCabin.adultQty);
        params.put("childQty", currentCabin.childQty);
        params.put("maxOccupantNumber", currentCabin.maxOccupantNumber);

        // The list-style keys carry the same single cabin's values, so the request describes one
        // selection only: goodsIds holds its goodsId and goodsQtys its roomCount.
        params.put("goodsIds", currentCabin.goodsId);
        params.put("goodsQty", currentCabin.roomCount);

        params.put("goodsQtys", currentCabin.roomCount);
        params.put("adultQtys", currentCabin.adultQty);
        params.put("childQtys", currentCabin.childQty);

        LvmmHttpCallback<CruiseCabinPriceVo> countPriceHandler = new LvmmHttpCallback<CruiseCabinPriceVo>() {
            @Override
            protected void onSuccess(CruiseCabinPriceVo response) {
                // Only code 1 reaches the view; other codes and transport errors leave the row's
                // price unchanged.
                if (response.getCode() == 1) {
                    view.showCountPrice(response);
                }
            }

            @Override
            public void onError(int statusCode, String error) {

            }
        };
        ApiProvider.post(this.httpContext, Urls.UrlEnum.SHIP_COUNT_PRICE.getUrl(), params, countPriceHandler);
    }
}
