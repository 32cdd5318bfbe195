/*
 * Gives every edit mode a default behaviour that subclasses override as their mode needs. By
 * default save, confirm, loadById and the two show methods do nothing. showMessage and submitForm
 * behave the same in every mode and go straight to the view.
 */
package com.galtevan.yyt.customer.customer.editState;

import com.galtevan.yyt.customer.bean.DirectBean.ProItemInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.bean.DirectBean.TourItemInfo;
import com.galtevan.yyt.customer.customer.EditCustomerContract;

/**
 * 基本的状态信息。
 * 对应有哪些操作
 */
public abstract class BaseIStrategyState {

    private EditCustomerContract.View view;
    private EditCustomerContract.Model model;

    public BaseIStrategyState(EditCustomerContract.View view, EditCustomerContract.Model model){
        this.view=view;
        this.model=model;
    }


    public  void save(){

    }

    public void confirm(){

    }

    /**
     * The view is closed right after the message, so anything the presenter does after this runs
     * on a closed view.
     */
    public void showMessage(String str){
        view.showMessage(str);
        view.close();
    }

    /**
     * Hands the view's current form values back to it as the saved result; tour and product saves
     * both use this.
     */
    public void submitForm(){
       TourAddparams params= view.getTourAddparams();
        view.setTourSavedResult(params);
    }



    /**
     * Left empty so that the add states ignore any record id passed to selectItem.
     */
    public void loadById(final String type, int param){
    }

    public void showTourInfo(TourItemInfo info){
        //默认里面没有数据。
    }

    public void showProductInfo(ProItemInfo info){
        //默认里面没有数据。
    }



}
