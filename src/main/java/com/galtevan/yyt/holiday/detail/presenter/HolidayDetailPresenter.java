/*
 * Loads one holiday route product over HTTP, pushes its fields into the detail screen, and hands
 * the loaded data back to the screen on request. The constructor registers the presenter with the
 * view. start() reads the product id and destination id from the launching intent, issues a GET,
 * and on success stores the response data and calls the view's display methods one section at a
 * time. The getters read that stored data, so getContactPhones and getBundle need a successful
 * load first, while getShareInfos and getDetailData return null until then. lineFlag records
 * whether more than one route came back and travels on through getBundle.
 */
package com.galtevan.yyt.holiday.detail.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.holiday.detail.HolidayDetailActivity;
import com.galtevan.yyt.holiday.detail.contract.HolidayDetailContract;
import com.galtevan.yyt.holiday.detail.model.HolidayDetailModel;
import com.galtevan.yyt.holiday.detail.model.vo.O2OContactPhoneVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OImageBaseVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OShareInfoVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OTrafficToBackVo;

import java.util.ArrayList;
import java.util.List;

public class HolidayDetailPresenter implements HolidayDetailContract.Presenter {

    private HolidayDetailActivity view;
    private Intent intent;
    private String productId;
    private HolidayDetailModel.HolidayDetailData detailData;
    private HttpCycleContext httpContext;
    private String productDestId;
    /**
     * Set to true only when the response holds more than one line route, and nothing here sets it
     * back to false, so a later reload on the same presenter keeps it true.
     */
    private boolean lineFlag = false;

    public HolidayDetailPresenter(HolidayDetailActivity view, Intent intent, HttpCycleContext httpCycleContext) {
        this.view = view;
        this.intent = intent;
        this.httpContext = httpCycleContext;
        // Registering at construction lets the view call the getters as soon as it holds the
        // presenter, before start() runs.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Without an intent, both ids keep their current values (null on the first call) and are
        // still sent as request parameters.
        if (intent != null) {
            productId = intent.getStringExtra("productId");
            productDestId = intent.getStringExtra("PRODUCTDESTID");
        }
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("productDestId", productDestId);
        ApiProvider.getWithParams(httpContext, Urls.UrlEnum.GET_ROUTE_DETAILS.getUrl(), params, new LvmmHttpCallback<HolidayDetailModel>() {
            @Override
            public void onSuccess(HolidayDetailModel model) {
                if (model != null && model.data != null) {
                    // detailData is stored before any view call, so view code run during rendering
                    // can already read it through the getters.
                    detailData = model.data;
                    view.addFragments();
                    if (detailData.banners != null && detailData.banners.size() > 0) {
                        // Only each banner's compressed picture URL is kept, in banner order; a
                        // null or empty banner list leaves the top images untouched.
                        List<String> netUrls = new ArrayList<>();
                        for (O2OImageBaseVo url : detailData.banners) {
                            netUrls.add(url.compressPicUrl);
                        }
                        view.showTopList(netUrls);
                    }
                    view.showProductName(detailData.productName);
                    view.showProductCode(detailData.productId);
                    // Price, commission and favourite state all come from addition, so when it is
                    // missing none of the three is updated.
                    if (detailData.addition != null) {
                        view.showPrice(detailData.addition.sellPrice);
                        view.showIntegral(detailData.addition.commissionAmtToYuan, detailData.incomeName);
                        view.setFavouriteChecked(detailData.addition.hasCollection);
                    }
                    view.showAddressAndCategory(detailData.categoryName, detailData.departure);
                    if (detailData.tags != null && detailData.tags.size() > 0) {
                        view.showPreferentialTags(detailData.tags);
                    }
                    if (detailData.baseProp != null) {
                        if (!StringUtils.isEmpty(detailData.baseProp.recommend)) {
                            view.showManagerRecommend(detailData.baseProp.recommend);
                        }
                        if (!StringUtils.isEmpty(detailData.baseProp.featureUrl)) {
                            view.showProductFeature(detailData.baseProp.featureUrl);
                        }
                        if (!StringUtils.isEmpty(detailData.baseProp.notice)) {
                            view.showManagerAnnouncement(detailData.baseProp.notice);
                        }
                    }

                    // An empty traffic object stands in when trafficToBack is missing, so both
                    // route display calls always receive a non-null value.
                    O2OTrafficToBackVo trafficModel = new O2OTrafficToBackVo();
                    if(detailData.trafficToBack != null) {
                        trafficModel = detailData.trafficToBack;
                    }
                    if (detailData.lineRoutes != null && detailData.lineRoutes.size() > 0) {
                        // Example: two routes show the route list and set lineFlag; exactly one
                        // route goes straight to its detail; an empty or null list shows no route
                        // section at all.
                        if(detailData.lineRoutes.size() > 1) {
                            lineFlag = true;
                            view.showRoutes(detailData.lineRoutes, detailData.productId, trafficModel);
                        } else {
                            view.showRouteDetail(detailData.lineRoutes.get(0), detailData.productId, trafficModel);
                        }
                    }
                    view.showIntentionFragment(detailData.productId);
                } else {
                    // A response that arrives without data shows the response's message instead of
                    // any content.
                    view.showMessage(model.getMessage());
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                // On failure only the error text is shown, and detailData keeps whatever an
                // earlier load stored.
                view.showMessage(msg);
            }
        });
    }

    @Override
    public List<O2OContactPhoneVo> getContactPhones() {
        // Unlike getShareInfos there is no null check, so this must only be called after start()
        // has stored data.
        return detailData.contactPhones;
    }

    @Override
    public List<O2OShareInfoVo> getShareInfos() {
        return detailData != null ? detailData.shareInfoVos : null;
    }

    @Override
    public HolidayDetailModel.HolidayDetailData getDetailData() {
        return detailData;
    }

    @Override
    public Bundle getBundle() {
        // productId and PRODUCTDESTID reuse the extra keys that start() reads, childPriceDesc is
        // added only when baseProp exists, and LINE_FLAG carries the multi-route result.
        Bundle bundle = new Bundle();
        bundle.putString("productId", detailData.productId);
        bundle.putString("PRODUCTDESTID", detailData.productDestId);
        if (detailData.baseProp != null) {
            bundle.putString("childPriceDesc", detailData.baseProp.childPriceDesc);
        }
        bundle.putSerializable("QUANTITY_RANGE", detailData.quantityRange);
        bundle.putBoolean("LINE_FLAG", lineFlag);
        return bundle;
    }
}
