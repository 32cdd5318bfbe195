/*
 * Runs the network side of order filling. loadOrderData reads product, date and head count from a
 * bundle and fetches the package details. calculatePrice turns the user's cabin and add-on choices
 * into parallel item lists and asks the server for a total. validateTravellers requests a
 * traveller check. Every result goes back to the view. productId is set only by loadOrderData, so
 * that call must come before calculatePrice, and the shared requestId lets only the newest price
 * request update the view.
 */
package com.galtevan.yyt.ship.orderfillin;

import android.os.Bundle;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.been.PackagedCruiseVo;
import com.galtevan.yyt.ship.been.PkgCabinPriceResponse;
import com.galtevan.yyt.ship.been.ValiTravellerVo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OrderFillPresenter implements OrderFillContract.Presenter {
    /**
     * view层
     */
    private OrderFillContract.View view;

    /**
     * 网络请求的
     */
    private HttpCycleContext httpContext;
    private ArrayList<CruiseCabinPriceVo> cabinPrices;
    private String productId;
    private String groupDate;
    private int personQuantity;
    /**
     * Token of the most recent calculatePrice call. It is replaced at the start of each call and
     * compared inside that call's callbacks.
     */
    private String requestId;


    public OrderFillPresenter(OrderFillContract.View view, HttpCycleContext httpContext) {
        this.view = view;
        this.httpContext = httpContext;
        // Registering here lets the creator drop its reference, because the view keeps the
        // presenter.
        this.view.setPresenter(this);
    }


    @Override
    public void loadOrderData(Bundle bundle) {

        cabinPrices = (ArrayList<CruiseCabinPriceVo>) bundle.getSerializable("values");
        productId = (String) bundle.getSerializable("productId");
        groupDate = (String) bundle.getSerializable("groupDate");
        // The value is unboxed to int, so the bundle must hold an Integer under personQuantity.
        personQuantity = (int) bundle.getSerializable("personQuantity");
        //网络请求详情页的数据
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("groupDate", groupDate);
        params.put("personQuantity", personQuantity);
        LvmmHttpCallback lvmmHttpCallback = new LvmmHttpCallback<PackagedCruiseVo>() {
            @Override
            protected void onSuccess(PackagedCruiseVo vo) {

                // Only a response with code 1 reaches the view.
                if (vo.getCode() == 1) {
                    view.showPackagedCruise(vo);
                }

            }

            @Override
            public void onError(int code, String msg) {

            }
        };
        ApiProvider.post(httpContext, Urls.UrlEnum.SHIP_PKG_CRUISEADD.getUrl(), params, lvmmHttpCallback);
    }

    @Override
    public void calculatePrice(ArrayList<CruiseCabinPriceVo> templateFixChoose, String visitTimes, PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean insuranceSuppGoodsPrice, ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean> sightseeingList, List<PackagedCruiseVo.DataBean.SightSeeingProductListBean> additionalProductlist, ArrayList<PackagedCruiseVo.DataBean.NoneAdditionProductListBean> noneAdditionList) {
        requestId = UUID.randomUUID().toString();
        // The five item lists are parallel. Each item, in the order cabins, sightseeing,
        // non-addition products, paid add-ons and insurance, adds exactly one entry to each list,
        // so index i in every list describes the same item.
        ArrayList<String> itemGoodsTypes = new ArrayList<>();
        ArrayList<Integer> itemGoodIds = new ArrayList<>();
        ArrayList<Integer> itemQuantities = new ArrayList<>();

        ArrayList<Integer> itemAdultQuantities = new ArrayList<>();
        ArrayList<Integer> itemChildQuantities = new ArrayList<>();

        int adultCount = 0;
        int childCount = 0;

        // Cabins carry their own adult and child counts. The sums become the head count used for
        // every item that is not a cabin.
        for (CruiseCabinPriceVo vo : templateFixChoose) {
            adultCount += vo.getData().getCruiseCabinPrice().adultQ;
            itemAdultQuantities.add(vo.getData().getCruiseCabinPrice().adultQ);

            childCount += vo.getData().getCruiseCabinPrice().childQ;
            itemChildQuantities.add(vo.getData().getCruiseCabinPrice().childQ);
        }
        int quantity = adultCount + childCount;
        int count = templateFixChoose.size();

        for (CruiseCabinPriceVo c : templateFixChoose) {
            itemGoodIds.add(c.getData().getCruiseCabinPrice().getSuppGoodsId());
            // For a cabin the quantity is its room count, not its number of people.
            itemQuantities.add(c.getData().getCruiseCabinPrice().getRooms());
        }


        // Adds one cruise type per cabin, which keeps the type list aligned with the ids added
        // above.
        while (count > 0) {
            itemGoodsTypes.add("cruise");
            count--;
        }

        if (sightseeingList != null && sightseeingList.size() > 0) {

            for (PackagedCruiseVo.DataBean.SightSeeingProductListBean bean : sightseeingList) {
                itemGoodIds.add(bean.getO2oSuppGoodsSingleTimePrice().getSuppGoodsId());
                // For example, cabins with 2 adults plus 1 child and with 2 adults give adultCount
                // 4, childCount 1 and quantity 5, so each sightseeing item is sent with quantity
                // 5, 4 adults and 1 child.
                itemQuantities.add(quantity);
            }

            for (int i = sightseeingList.size(); i > 0; i--) {
                itemGoodsTypes.add("sightseeing");
                itemAdultQuantities.add(adultCount);
                itemChildQuantities.add(childCount);
            }

        }
        if (noneAdditionList != null && noneAdditionList.size() > 0) {

            for (PackagedCruiseVo.DataBean.NoneAdditionProductListBean nadditional : noneAdditionList) {
                itemGoodIds.add(nadditional.getO2oSuppGoodsSingleTimePrice().getSuppGoodsId());
                itemQuantities.add(quantity);
                itemAdultQuantities.add(adultCount);
                itemChildQuantities.add(childCount);
            }

            for (int i = noneAdditionList.size(); i > 0; i--) {
                // Non-addition products use the same cruise_addition type as the paid add-ons
                // below. The two kinds differ only in where they sit in the lists.
                itemGoodsTypes.add("cruise_addition");
            }

        }
        /**加钱的项目**/
        if (additionalProductlist != null && additionalProductlist.size() > 0) {

            for (PackagedCruiseVo.DataBean.SightSeeingProductListBean aProduct : additionalProductlist) {
                itemGoodIds.add(aProduct.getO2oSuppGoodsSingleTimePrice().getSuppGoodsId());
                itemQuantities.add(quantity);
            }

            for (int i = additionalProductlist.size(); i > 0; i--) {
                itemGoodsTypes.add("cruise_addition");
                itemAdultQuantities.add(adultCount);
                itemChildQuantities.add(childCount);
            }

        }
        /**保险**/
        if (insuranceSuppGoodsPrice != null && insuranceSuppGoodsPrice.isChose) {
            itemQuantities.add(quantity);
            itemGoodIds.add(insuranceSuppGoodsPrice.getSuppGoodsId());
            itemGoodsTypes.add("category_insurance");

            itemAdultQuantities.add(adultCount);
            itemChildQuantities.add(childCount);
        }

        // only the response to the latest request updates the view
        final String newRequestId = requestId;

        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("visitTimes", visitTimes);
        // Continuing the example with one sightseeing item and chosen insurance, the types are
        // [cruise, cruise, sightseeing, category_insurance], quantities [rooms1, rooms2, 5, 5],
        // adults [2, 2, 4, 4] and children [1, 0, 1, 1].
        params.put("itemGoodsType", itemGoodsTypes);
        params.put("itemGoodsIds", itemGoodIds);
        params.put("itemQuantity", itemQuantities);


        params.put("itemAdultQuantity", itemAdultQuantities);
        params.put("itemChildQuantity", itemChildQuantities);

        LvmmHttpCallback lvmmHttpCallback = new LvmmHttpCallback<PkgCabinPriceResponse>() {
            @Override
            protected void onSuccess(PkgCabinPriceResponse responseBean) {

                // A success is applied only if no newer calculatePrice call has started. Network
                // errors below are checked the same way.
                if (newRequestId.equals(requestId)) {
                    if (responseBean.getCode() == 1) {
                        view.showCabinPrice(responseBean);
                    } else {
                        // A reply with any code other than 1 is shown the same way as a failed
                        // request.
                        view.showPriceError();
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {
                if (newRequestId.equals(requestId)) {
                    view.showPriceError();
                }

            }
        };
        ApiProvider.post(httpContext, Urls.UrlEnum.SHIP_PKG_COUNT_PRICE.getUrl(), params, lvmmHttpCallback);
    }


    @Override
    public void validateTravellers() {
        // The request carries no parameters, and the view receives the reply whatever its code.
        RequestParams params = new RequestParams();
        LvmmHttpCallback lvmmHttpCallback = new LvmmHttpCallback<ValiTravellerVo>() {
            @Override
            protected void onSuccess(ValiTravellerVo validate) {
                view.showTravellerValidation(validate);
            }

            @Override
            public void onError(int code, String msg) {

            }
        };
        ApiProvider.post(httpContext, Urls.UrlEnum.VALI_TRAVELLER.getUrl(), params, lvmmHttpCallback);
    }

}
