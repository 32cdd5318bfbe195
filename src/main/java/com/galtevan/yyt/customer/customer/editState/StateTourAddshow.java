/*
 * Add-tour mode. confirm opens an empty tour form. save checks the form and sends it to addTour at
 * most once, until the presenter re-enables submission after a failed add.
 */
package com.galtevan.yyt.customer.customer.editState;

import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.customer.EditCustomerContract;

/**
 * 添加行程页面状态
 */
public class StateTourAddshow extends BaseIStrategyState {

    private EditCustomerContract.View view;

    private EditCustomerContract.Model model;

    /**
     * True at start; cleared after the first save that passes the checks; set true again only by
     * the presenter's onTourAddFailed.
     */
    private boolean canSubmit=true;

    public StateTourAddshow(EditCustomerContract.View view, EditCustomerContract.Model model){
        super(view,model);

        this.view=view;
        this.model=model;
    }

    @Override
    public void confirm() {
         view.showTourAddForm();
    }

    @Override
    public void save() {
        TourAddparams params= view.getTourAddparams();
        // The checks are chained with else-if, so only the first failing check shows a toast.
        // Example: a 10-character phone number passes the empty check but fails the length-11
        // check.
        if(params.getIntendedPersonName().equals("")){
            view.showToast("请填写意向人姓名");
        }
        else if(params.getPhoneNumber() .equals("")){
            view.showToast("请填写手机号码");        }
        else if(params.getPhoneNumber().length()!=11){
            view.showToast("请正确填写手机号码");
        }
        else if(params.getVisitTime().equals("")){
            view.showToast("请选择出游时间");
        }else{
            // While a request is pending, canSubmit is false, so a repeated tap sends nothing.
            if(canSubmit) {
                model.addTour(params);
            }
            canSubmit=false;
        }
    }

    public void setCanSubmit(boolean canSubmit) {
        this.canSubmit = canSubmit;
    }
}
