/*
 * Performs the two network calls behind the ticket confirmation page and reports the results to
 * its view. The constructor registers itself with the view through setPresenter. loadGoodsDetail
 * fetches goods details for display, and submitOrder sends the order and, on success, builds the
 * bundle for the next page. submitOrder keeps the order parameters so openNextPage can read
 * product data after the response arrives. Only responses with code 1 reach the view's success
 * methods, while error callbacks go to showError.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.os.Bundle;
import android.util.Log;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.bean.InputTicketParam;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.ticket.bean.CreateOrderParam;
import com.galtevan.yyt.ticket.bean.GoodsDetailVo;
import com.galtevan.yyt.ticket.bean.OrderCreateVo;

public class TicketConfirmPresenter implements TicketConfirmContract.Presenter {
    private TicketConfirmContract.View view;
    private HttpCycleContext cycleContext;
    private OrderCreateVo.DataBean orderDataBean;
    /**
     * Set by submitOrder and read by openNextPage, so a submit must come before any order response
     * is handled.
     */
    private CreateOrderParam orderParam;

    /**
     * The view gets this presenter here, so construction must happen before the view's initView
     * issues its detail request.
     */
    public TicketConfirmPresenter(TicketConfirmContract.View view, Bundle arguments, HttpCycleContext cycleContext) {
        this.view = view;
        this.cycleContext = cycleContext;
        view.setPresenter(this);
    }

    @Override
    public void loadGoodsDetail(InputTicketParam param) {
        // The goods id list is sent whole. The visit time held in the param is not part of this
        // request.
        RequestParams params = new RequestParams();
        params.put("goodsIds", param.getGoodsIdList());
        params.put("productId", param.getProductId());
        params.put("bizCategoryId", param.getBizCategoryId());

        LvmmHttpCallback<GoodsDetailVo> callback = new LvmmHttpCallback<GoodsDetailVo>() {
            @Override
            public void onSuccess(GoodsDetailVo vo) {
                // A response with another code calls no view method, so the page keeps its layout
                // text. The log line reads element 0, so a code 1 response is expected to carry at
                // least one item.
                if (vo.getCode()==1){
                    Log.e("goodsDetailVo", "" + vo.getData().get(0).getImportantTips());
                    view.showGoodsDetail(vo);
                }
            }
            @Override
            public void onError(int errorCode, String error) {
                view.showError(error);
            }
        };

        ApiProvider.getWithParams(cycleContext, Urls.UrlEnum.GET_GOODS_DETAIL.getUrl(), params, callback);
    }

    @Override
    public void submitOrder(CreateOrderParam orderParam) {
        this.orderParam = orderParam;

        RequestParams params = new RequestParams();
        params.put("productId", orderParam.productId);
        params.put("goodsIds", orderParam.goodsIds);
        params.put("quantities", orderParam.quantities);
        params.put("visitDates", orderParam.visitDates);
        // useCouponFlag and orderFrom are sent as fixed values rather than read from orderParam.
        params.put("useCouponFlag", false);
        params.put("bizCategoryId", orderParam.bizCategoryId);
        params.put("productType", orderParam.productType);
        params.put("orderFrom", "normal");
        params.put("contactName", orderParam.contactName);
        params.put("contactMobile", orderParam.contactMobile);
        // commissionPrice is narrowed to int before it is sent.
        params.put("commissionPrice", (int) orderParam.commissionPrice);
        params.put("contactIdType", orderParam.contactIdType);
        params.put("contactIdNo", orderParam.contactIdNo);
        params.put("contactFirstName", orderParam.contactFirstName);
        params.put("contactLastName", orderParam.contactLastName);
        params.put("contactEmail", orderParam.contactEmail);
        params.put("contactGender", orderParam.contactGender);
        params.put("contactBirth", orderParam.contactBirth);
        // Exactly one insurance id is sent when insurance is chosen, picked by the retreat flag.
        // None is sent when the empty flag is set.
        if (!orderParam.isInsEmptyFlag) {
            if (orderParam.isRetreatFlag) {
                params.put("retreatInsurId", orderParam.retreatInsurId);
            } else {
                params.put("unExpInsurId", orderParam.unExpInsurId);
            }
        }
        // Each optional group is added only when its flag is set: traveller lists, physical-ticket
        // delivery data and circus session data.
        if (orderParam.hasMoreTravrller) {
            params.put("travellerNames", orderParam.travellerNames);
            params.put("travellerFirstNames", orderParam.travellerFirstNames);
            params.put("travellerLastNames", orderParam.travellerLastNames);
            params.put("travellerMobiles", orderParam.travellerMobiles);
            params.put("travellerEmails", orderParam.travellerEmails);
            params.put("travellerIdTypes", orderParam.travellerIdTypes);
            params.put("travellerIdNos", orderParam.travellerIdNos);
            params.put("travellerGenders", orderParam.travellerGenders);
            params.put("travellerBirths", orderParam.travellerBirths);
        }
        if (orderParam.isEntityTicket) {
            params.put("expressGoodsIds", orderParam.expressGoodsIds);
            params.put("zipCode", orderParam.zipCode);
            params.put("addressName", orderParam.addressName);
            params.put("addressMobile", orderParam.addressMobile);
            params.put("addressProvince", orderParam.addressProvince);
            params.put("addressCity", orderParam.addressCity);
            params.put("addressAddress", orderParam.addressAddress);
        }
        if (orderParam.isCircusActFlag) {
            params.put("circusActId", orderParam.circusActId);
            params.put("circusActStartTime", orderParam.circusActStartTime);
            params.put("circusActEndTime", orderParam.circusActEndTime);
        }


        LvmmHttpCallback<OrderCreateVo> callback = new LvmmHttpCallback<OrderCreateVo>() {
            @Override
            public void onSuccess(OrderCreateVo vo) {
                // Only code 1 moves on. Any other code calls neither showConfirmData nor
                // showError.
                if (vo.getCode()==1){
                    handleOrderCreated(vo);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                view.showError(error);
            }
        };
        ApiProvider.getWithParams(cycleContext, Urls.UrlEnum.CREATE_ORDER.getUrl(), params, callback);
    }

    private void handleOrderCreated(OrderCreateVo vo) {
        orderDataBean = vo.getData();
        openNextPage(orderDataBean);
    }

    /**
     * can_to_pay tells the next page whether to go to payment. When it is false, the bundle also
     * carries the product id, the product name, the first visit date and the total ticket count as
     * text; for example, allCount 5 gives person_num "5". When it is true, the bundle adds only
     * has_passed_booking.
     */
    public void openNextPage(OrderCreateVo.DataBean orderBean) {
        Bundle confirmInfo = new Bundle();
        boolean needGoToPay = orderBean.isCanToPay();
        confirmInfo.putBoolean("can_to_pay", needGoToPay);
        // Appending an empty string turns the id into text whatever its type.
        confirmInfo.putString("orderId", orderBean.getOrderId() + "");
        confirmInfo.putString("order_detail_category", "CATEGORY_TICKET");
        if (!needGoToPay) {
            confirmInfo.putString("productId", orderParam.productId);
            confirmInfo.putString("product_name", orderParam.productName);
            confirmInfo.putString("visit_date", orderParam.visitDates.get(0));
            confirmInfo.putString("person_num", String.valueOf(orderParam.allCount));
        } else {
            confirmInfo.putBoolean("has_passed_booking", true);
        }
        view.showConfirmData(confirmInfo);
    }
}
