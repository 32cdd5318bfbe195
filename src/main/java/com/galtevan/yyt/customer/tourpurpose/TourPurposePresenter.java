/*
 * Connects the view with TourPurposeModelImpl: request methods go straight to the model, and model
 * callbacks are turned into view calls. Loaded responses are converted into row lists and paired
 * with the server's has-next flag for view.showList, which the fragment uses to advance its page
 * counter. Empty, error and delete outcomes pass through unchanged.
 */
package com.galtevan.yyt.customer.tourpurpose;

import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.customer.bean.DirectBean.OrderListInfo;
import com.galtevan.yyt.customer.bean.DirectBean.ProduceListInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourListInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourRuestParams;

import java.util.List;

public class TourPurposePresenter implements TourPurposeContract.Presenter,
        TourPurposeModelImpl.OnDateResponseListener {

    private TourPurposeContract.View view;
    private TourPurposeContract.Model model;

    /**
     * Calls setPresenter on the view during construction, so the view has its presenter before any
     * load; the model reports back to this object.
     */
    public TourPurposePresenter(TourPurposeContract.View view, HttpCycleContext context) {
        this.view = view;
        this.view.setPresenter(this);
        model = new TourPurposeModelImpl(this, context);
    }

    @Override
    public void loadTours(TourRuestParams requestParams) {
        model.loadTours(requestParams);
    }

    @Override
    public void loadProducts(TourRuestParams requestParams) {
        model.loadProducts(requestParams);
    }

    @Override
    public void loadOrders(TourRuestParams requestParams) {
        model.loadOrders(requestParams);
    }


    @Override
    public void deleteTour(int id) {
        model.deleteTour(id);
    }

    @Override
    public void deleteProduct(int id) {
        model.deleteProduct(id);
    }

    @Override
    public void onDeleteSuccess() {
        view.onDeleteSuccess();
    }

    @Override
    public void onDeleteProduceSuccess() {
        // Tour and product deletions both end in the same view callback.
        view.onDeleteSuccess();
    }

    @Override
    public void onError() {
        view.onError();
    }

    @Override
    public void onTourLoaded(TourListInfo tourListInfo) {
        // Rows are converted to TourListbean and the has-next flag decides whether the fragment
        // allows another pull-up page.
        List<TourListInfo.TourListbean> list = TourListInfo.date2Customerbean(tourListInfo);
        boolean has = tourListInfo.getData().isHasNextPage();
        view.showList(list, has);
    }

    @Override
    public void onProduceLoaded(ProduceListInfo produceListInfo) {
        List<TourListInfo.TourListbean> list = ProduceListInfo.Date2CustomerBean(produceListInfo);
        boolean has = produceListInfo.getData().isHasNextPage();
        view.showList(list, has);
    }

    @Override
    public void onOrderLoaded(OrderListInfo orderListInfo) {
        List<OrderListInfo.OrderListBean> orderListBeen = OrderListInfo.date2OrderListBean(orderListInfo);
        // Orders read their has-next flag from isHasNext rather than isHasNextPage.
        boolean has = orderListInfo.getData().isHasNext();
        view.showList(orderListBeen, has);
    }

    @Override
    public void onEmpty() {
        view.onEmpty();
    }
}
