/*
 * Drives the cruise order check screen: it fetches the check-order data for a product and hands it
 * to the view, then turns the chosen cabins, travellers, add-ons and insurance into one
 * create-order request. The constructor registers itself with the view, and results go back only
 * through the view's methods. submitOrder stores the product id, title, date and adult/child
 * totals in fields, which the success callback and navigateToOrder later read to fill the bundle
 * passed to onOrderSubmitted. Both requests go through ApiProvider.post bound to the given
 * HttpCycleContext.
 */
package com.galtevan.yyt.ship.orderverify;

import android.os.Bundle;

import com.alsaria.networksdk.RequestParams;
import com.alsaria.networksdk.handler.SimpleResponseHandler;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.ship.been.BuyTraveller;
import com.galtevan.yyt.ship.been.CheckOrderResponse;
import com.galtevan.yyt.ship.been.CreateOrderResponse;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.been.PackagedCruiseVo;
import com.galtevan.yyt.ship.been.PkgCabinPriceResponse;
import com.galtevan.yyt.ship.been.TravellerInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ShipCheckPresenter implements ShipCheckContract.Presenter {

    private ShipCheckContract.View view;
    private HttpCycleContext httpContext;
    private String productId;
    private String productTitle;
    private String visitDate;
    /**
     * Running totals of adultQ and childQ over the submitted cabins; submitOrder adds to them and
     * only onError sets them back to zero. They become adult_num and child_num when the order
     * cannot be paid at once.
     */
    private int adultCount = 0;
    private int childCount = 0;
    private int totalPersonCount;

    public ShipCheckPresenter(ShipCheckContract.View view, HttpCycleContext httpContext) {
        this.view = view;
        this.httpContext = httpContext;
        // Registers this presenter with the view so the view can call back into it.
        this.view.setPresenter(this);
    }

    @Override
    public void loadCheckOrder(String productId) {
        // Kept for later use; submitOrder overwrites it with the first cabin's product id.
        this.productId = productId;
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        // A successful check-order response goes straight to the view; a failure leaves the view
        // unchanged.
        SimpleResponseHandler callback = new LvmmHttpCallback<CheckOrderResponse>() {
            @Override
            protected void onSuccess(CheckOrderResponse result) {
                view.showCheckOrder(result);
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
        ApiProvider.post(httpContext, Urls.UrlEnum.SHIP_CHECK_ORDER.getUrl(), params, callback);
    }

    /**
     * Builds parallel lists with one entry per order item and sends them in one create-order
     * request. listCruise must hold at least one cabin, mCabPersons must have an entry for each
     * cabin's suppGoodsId, and linkman and mPkgCabinPriceVo must be non-null, since all are read
     * without checks.
     */
    @Override
    public void submitOrder(ArrayList<CruiseCabinPriceVo> listCruise, BuyTraveller linkman, String title, PkgCabinPriceResponse mPkgCabinPriceVo, HashMap<Integer, ArrayList<ArrayList<TravellerInfo>>> mCabPersons, String groupDate, PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean insurance, ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean> sightseeAddList, ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean> sightseeList, ArrayList<PackagedCruiseVo.DataBean.NoneAdditionProductListBean> recommend_list) {

        // The five item lists are index-aligned, so entry n of each describes the same goods.
        // Items are appended in a fixed order: cabins, sightseeList, recommend_list,
        // sightseeAddList, then insurance; two cabins, one sightseeing item and insurance give
        // indices 0-1 cruise, 2 sightseeing and 3 category_insurance.
        ArrayList<String> itemGoodsCategorys = new ArrayList<>();
        ArrayList<Integer> itemGoodsIds = new ArrayList<>();
        ArrayList<Integer> itemGoodsQuantity = new ArrayList<>();
        ArrayList<Integer> itemGoodsAdultQuantity = new ArrayList<>();
        ArrayList<Integer> itemGoodsChildQuantity = new ArrayList<>();
        ArrayList<String> travellerNames = new ArrayList<>();
        ArrayList<String> travellerLastnames = new ArrayList<>();
        ArrayList<String> travellerFirstnames = new ArrayList<>();
        ArrayList<String> travellerEmails = new ArrayList<>();
        ArrayList<String> travellerIdTypes = new ArrayList<>();
        ArrayList<String> travellerIdNos = new ArrayList<>();
        ArrayList<String> travellerGenders = new ArrayList<>();
        ArrayList<String> travellerBOB = new ArrayList<>();
        ArrayList<String> travellerPeopleTypes = new ArrayList<>();

        // These totals come from adultQ and childQ and feed only the navigation bundle; the
        // request quantities below are computed separately from the per-cabin person numbers.
        for (int i = 0; i < listCruise.size(); i++) {
            adultCount += listCruise.get(i).getData().getCruiseCabinPrice().adultQ;
            childCount += listCruise.get(i).getData().getCruiseCabinPrice().childQ;
        }
        productTitle = title;
        // The title and date are stored with this id so the success callback can attach them to
        // the created order.
        this.productId = listCruise.get(0).getData().getCruiseCabinPrice().productId;
        visitDate = groupDate;
        String doc;

        // Travellers are flattened in the cabin items' order (each cabin's own rooms from
        // mCabPersons), then room, then person. All traveller lists share that index order.
        for (CruiseCabinPriceVo cabin : listCruise) {
            // Rooms for this cabin are found by its suppGoodsId; each inner list holds one room's
            // travellers.
            ArrayList<ArrayList<TravellerInfo>> mCab = mCabPersons.get(cabin.getData().getCruiseCabinPrice().getSuppGoodsId());
            for (int i = 0; i < mCab.size(); i++) {
                ArrayList<TravellerInfo> persons = mCab.get(i);

                for (int k = 0; k < persons.size(); k++) {
                    TravellerInfo person = persons.get(k);
                    travellerNames.add(person.name);
                    travellerFirstnames.add(person.firstName);
                    travellerLastnames.add(person.lastName);
                    doc = person.doc;
                    // Only the known document types are sent
                    if (doc.equals("身份证")) {
                        travellerIdTypes.add("ID_CARD");
                    } else if (doc.equals("护照")) {
                        travellerIdTypes.add("HUZHAO");
                    } else if (doc.equals("港澳通行证")) {
                        travellerIdTypes.add("GANGAO");
                    } else if (doc.equals("台湾通行证")) {
                        travellerIdTypes.add("TAIBAO");
                    }
                    travellerIdNos.add(person.docNub);
                    travellerGenders.add(person.sex);
                    travellerBOB.add(person.birth);
                    // Any label other than the child one is sent as an adult.
                    if (person.nameTop.equals("儿童")) {
                        travellerPeopleTypes.add("PEOPLE_TYPE_CHILD");
                    } else {
                        travellerPeopleTypes.add("PEOPLE_TYPE_ADULT");
                    }
                }
            }
        }

        // Adults per cabin are the first/second person count plus the third/fourth adult count,
        // and children the third/fourth child count. Cabins with (2, 1, 1) and (2, 0, 0) give
        // adult quantities 3 and 2, child quantities 1 and 0, so mAdultCount is 5, mChildCount 1
        // and the total 6.
        int mAdultCount = 0;
        int mChildCount = 0;
        for (int i = 0; i < listCruise.size(); i++) {
            mAdultCount = mAdultCount + listCruise.get(i).getData().getCruiseCabinPrice().getFirstSecondPersonNum() + listCruise.get(i).getData().getCruiseCabinPrice().getThirdFourthAdultNum();
            itemGoodsAdultQuantity.add(listCruise.get(i).getData().getCruiseCabinPrice().getFirstSecondPersonNum() + listCruise.get(i).getData().getCruiseCabinPrice().getThirdFourthAdultNum());
            mChildCount = mChildCount + listCruise.get(i).getData().getCruiseCabinPrice().getThirdFourthChildNum();
            itemGoodsChildQuantity.add(listCruise.get(i).getData().getCruiseCabinPrice().getThirdFourthChildNum());
        }
        int mTotalPersonCounts = mAdultCount + mChildCount;
        totalPersonCount = mTotalPersonCounts;
        int size = 0;
        // Ids and room counts are added after the adult/child quantities but in the same cabin
        // order, so indices still line up.
        for (int i = 0; i < listCruise.size(); i++) {
            itemGoodsIds.add(listCruise.get(i).getData().getCruiseCabinPrice().getSuppGoodsId());
            itemGoodsQuantity.add(listCruise.get(i).getData().getCruiseCabinPrice().getRooms());
            size += 1;
        }

        for (int j = size; j > 0; j--) {
            itemGoodsCategorys.add("cruise");
        }

        // Each add-on and the insurance is ordered once per person: in the example above its
        // quantity is 6, split into 5 adults and 1 child.
        int countSightSee = 0;
        // A null list and an empty one are treated alike and add no items.
        if (sightseeList != null && sightseeList.size() > 0) {
            for (int i = 0; i < sightseeList.size(); i++) {
                itemGoodsIds.add(sightseeList.get(i).getO2oSuppGoodsSingleTimePrice().getSuppGoodsId());
                itemGoodsQuantity.add(mTotalPersonCounts);
                countSightSee += 1;
            }
            for (int j = countSightSee; j > 0; j--) {
                itemGoodsCategorys.add("sightseeing");
                itemGoodsAdultQuantity.add(mAdultCount);
                itemGoodsChildQuantity.add(mChildCount);
            }
        }

        int countRecommend = 0;
        // Recommended products and added sightseeing both go in as cruise_addition, recommended
        // ones first.
        if (recommend_list != null && recommend_list.size() > 0) {
            for (int i = 0; i < recommend_list.size(); i++) {
                itemGoodsIds.add(recommend_list.get(i).getO2oSuppGoodsSingleTimePrice().getSuppGoodsId());
                itemGoodsQuantity.add(mTotalPersonCounts);
                itemGoodsAdultQuantity.add(mAdultCount);
                itemGoodsChildQuantity.add(mChildCount);
                countRecommend += 1;
            }
            for (int i = countRecommend; i > 0; i--) {
                itemGoodsCategorys.add("cruise_addition");
            }
        }

        int countAddSight = 0;
        if (sightseeAddList != null && sightseeAddList.size() > 0) {
            for (int i = 0; i < sightseeAddList.size(); i++) {
                itemGoodsIds.add(sightseeAddList.get(i).getO2oSuppGoodsSingleTimePrice().getSuppGoodsId());
                itemGoodsQuantity.add(mTotalPersonCounts);
                itemGoodsAdultQuantity.add(mAdultCount);
                itemGoodsChildQuantity.add(mChildCount);
                countAddSight += 1;
            }
            for (int j = countAddSight; j > 0; j--) {
                itemGoodsCategorys.add("cruise_addition");
            }
        }

        if (insurance != null) {
            // 数量肯定就是人数，不需要长度判断；
            itemGoodsQuantity.add(mTotalPersonCounts);
            itemGoodsIds.add(insurance.getSuppGoodsId());
            itemGoodsCategorys.add("category_insurance");
            itemGoodsAdultQuantity.add(mAdultCount);
            itemGoodsChildQuantity.add(mChildCount);
        }

        // Each list goes in as one value, so element order alone ties together the entries of one
        // item or one traveller.
        RequestParams params = new RequestParams();
        params.put("itemGoodsIds", itemGoodsIds);
        params.put("visitTimes", groupDate);
        params.put("itemQuantity", itemGoodsQuantity);
        params.put("itemAdultQuantity", itemGoodsAdultQuantity);
        params.put("itemChildQuantity", itemGoodsChildQuantity);
        params.put("itemGoodsType", itemGoodsCategorys);
        params.put("productId", productId);
        params.put("visitTimes", groupDate);
        params.put("contactFullName", linkman.name);
        params.put("contactMobile", linkman.mobile);
        params.put("contactEmail", linkman.email);
        params.put("travellerNames", travellerNames);
        params.put("travellerFirstNames", travellerFirstnames);
        params.put("travellerLastNames", travellerLastnames);
        params.put("travellerEmails", travellerEmails);
        params.put("travellerIdTypes", travellerIdTypes);
        params.put("travellerIdNos", travellerIdNos);
        params.put("travellerGenders", travellerGenders);
        params.put("travellerBirths", travellerBOB);
        params.put("travellerPeopleType", travellerPeopleTypes);
        // The commission comes from the package price response, not from any cabin.
        params.put("commissionAmount", mPkgCabinPriceVo.getData().getCommissionAmount());

        SimpleResponseHandler callback = new LvmmHttpCallback<CreateOrderResponse>() {
            @Override
            protected void onSuccess(CreateOrderResponse result) {
                // Only code 1 leads on: the order data is tagged with the stored product id, title
                // and date and passed to navigateToOrder; any other code leaves the screen as it
                // is.
                if (result.getCode() == 1) {
                    CreateOrderResponse.DataBean dataBean = result.getData();
                    dataBean.productId = productId;
                    dataBean.title = productTitle;
                    dataBean.groupDate = visitDate;
                    navigateToOrder(dataBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The view resets its submit button, and the running adult and child totals are
                // cleared so a retry counts from zero.
                view.resetSubmitButton();
                adultCount = 0;
                childCount = 0;
            }
        };
        ApiProvider.post(httpContext, Urls.UrlEnum.SHIP_CREATE_ORDER.getUrl(), params, callback);
    }


    /**
     * Packs the created order into a Bundle for the view, with the order id always as a string.
     * When canToPay is true only has_passed_booking is added; otherwise the product id, name,
     * visit date and the adultQ/childQ totals are added.
     */
    private void navigateToOrder(CreateOrderResponse.DataBean dataBean) {
        Bundle bundle = new Bundle();
        boolean canToPay = dataBean.canToPay;
        bundle.putBoolean("can_to_pay", canToPay);
        bundle.putString("orderId", dataBean.orderId + "");
        bundle.putString("order_detail_category", "CATEGORY_CRUISE");

        if (canToPay) {
            bundle.putBoolean("has_passed_booking", true);
        } else {
            bundle.putString("productId", dataBean.productId);
            bundle.putString("product_name", dataBean.title);
            bundle.putString("visit_date", dataBean.groupDate);
            bundle.putString("adult_num", String.valueOf(adultCount));
            bundle.putString("child_num", String.valueOf(childCount));
        }

        view.onOrderSubmitted(bundle);
    }

}
