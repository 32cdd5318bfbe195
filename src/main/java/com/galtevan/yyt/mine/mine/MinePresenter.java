/*
 * Connects the mine screen's view to MineModeImp. The constructor builds the model with itself as
 * the listener and registers itself with the view. loadData starts all four requests, and each
 * callback forwards its single value to the matching view setter.
 */
package com.galtevan.yyt.mine.mine;

import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.customer.bean.DirectBean.PointsCountInfo;

public class MinePresenter implements MineContract.Presenter,MineModeImp.OnMineDateResponseListenter{
    private MineContract.Model model;
    private MineContract.View view;

    public MinePresenter(MineContract.View view, HttpCycleContext context){
        this.view = view;
        this.model = new MineModeImp(this,context);
        // The presenter registers itself last, after model is set, so the view can call loadData
        // as soon as it receives the presenter.
        this.view.setPresenter(this);
    }

    @Override
    public void loadData() {
        // The order of these calls does not fix the order of the callbacks, because each request
        // completes on its own.
        model.loadCollectCount();
        model.loadPayCount();
        model.loadVerifyCount();
        model.loadPointsCount();
    }

    @Override
    public void onCountLoaded(int count) {
        view.setCollectCount(count);
    }

    @Override
    public void onWaitApproveCountLoaded(int count) {
        view.setVerifyCount(count);
    }

    @Override
    public void onWaitPayCountLoaded(int count) {
        view.setPayCount(count);
    }

    @Override
    public void onPointsLoaded(PointsCountInfo pointsCountInfo) {
        view.setPointsCount(pointsCountInfo);
    }
}
