/*
 * Edit-tour mode. loadById fetches the tour record, showTourInfo shows it in a form that is
 * editable at once, and save sends the current form to updateTour without checking any fields.
 */
package com.galtevan.yyt.customer.customer.editState;

import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.bean.DirectBean.TourItemInfo;
import com.galtevan.yyt.customer.customer.EditCustomerContract;

/**
 * 设置行程显示状态
 */
public class StateTourSetshow extends BaseIStrategyState {

    private EditCustomerContract.View view;

    private EditCustomerContract.Model model;

    public StateTourSetshow(EditCustomerContract.View view, EditCustomerContract.Model model){
        super(view,model);

        this.view=view;
        this.model=model;
    }

    @Override
    public void loadById(final String type, int param) {
        // The record returns through the presenter's onTourLoaded to showTourInfo below.
        model.loadTour(type,param);
    }

    @Override
    public void save() {
        TourAddparams params = view.getTourAddparams();
        // On code 1 the presenter calls submitForm and showMessage, which closes the view.
        model.updateTour(params);
    }

    @Override
    public void showTourInfo(TourItemInfo info) {
        view.showTourItem(info);
        // Editable at once; the second argument is true in every tour state.
        view.setEditMode(true,true);
    }

}
