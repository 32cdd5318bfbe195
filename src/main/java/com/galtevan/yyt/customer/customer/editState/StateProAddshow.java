/*
 * Add-product mode. confirm opens an empty product form. save checks the form and sends it to
 * addProduct at most once, until the presenter re-enables submission after a failed add.
 */
package com.galtevan.yyt.customer.customer.editState;

import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.customer.EditCustomerContract;

/**
 * 添加产品页面状态
 */
public class StateProAddshow extends BaseIStrategyState {

    /**
     * Separate copies are kept here because the base class fields are private.
     */
    private EditCustomerContract.View view;

    private EditCustomerContract.Model model;

    /**
     * True at start; cleared by the first save that passes the checks; set true again only through
     * setCanSubmit.
     */
    private boolean canSubmit=true;

    public StateProAddshow(EditCustomerContract.View view,  EditCustomerContract.Model model){
        super(view,model);

        this.view=view;
        this.model=model;
    }

    @Override
    public void confirm() {
        view.showProductAddForm();
    }

    @Override
    public void save() {
        TourAddparams params= view.getTourAddparams();
        // The checks run in order and the first one to fail shows its toast and returns. Example:
        // with a name filled in and the phone "12345", the length is 5, not 11, so the third
        // message is shown.
        if(params.getIntendedPersonName().equals("")){
            view.showToast("请填写意向人姓名");
            //未通过验证时直接返回。
            return ;
        }else if(params.getPhoneNumber() .equals("")){
            view.showToast("请填写手机号码");
            return;
        }else if(params.getPhoneNumber().length()!=11){
            view.showToast("请正确填写手机号码");
            return;
        }

        else if(params.getVisitTime().equals("")){

            view.showToast("请选择出游时间");
            return;
        }
        {
            // Reached only when no check returned. While a request is pending, canSubmit is false,
            // so a repeated tap sends nothing.
            if(canSubmit) {
                model.addProduct(params);
            }
            canSubmit=false;
        }
    }

    /**
     * Called with true by the presenter's onProductAddFailed.
     */
    public void setCanSubmit(boolean canSubmit) {
        this.canSubmit = canSubmit;
    }
}
