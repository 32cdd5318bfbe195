/*
 * View-product mode that can switch to editing. The loaded product is shown read-only. The first
 * save only unlocks editing, and each later save sends the form to updateProduct.
 */
package com.galtevan.yyt.customer.customer.editState;

import com.galtevan.yyt.customer.bean.DirectBean.ProItemInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.customer.EditCustomerContract;

/**
 *查看产品显示状态
 */
public class StateProWatchershow extends BaseIStrategyState {

    private EditCustomerContract.Model model;
    private EditCustomerContract.View view;
    /**
     * False until the first save. It is never reset, so every save after the first sends an
     * update.
     */
    private boolean saveArmed=false;

    public StateProWatchershow(EditCustomerContract.View view,  EditCustomerContract.Model model){
        super(view,model);
        this.model=model;this.view=view;
    }

    @Override
    public void loadById(final String type,int param) {
        // The loaded record arrives through the presenter at showProductInfo below.
        model.loadProduct(type,param);
    }

    @Override
    public void save() {

        if(saveArmed){
            TourAddparams params = view.getTourAddparams();
            model.updateProduct(params);

        }else{
            // The first save only makes the form editable and does not send anything.
            view.setEditMode(true,false);
            saveArmed=true;
        }

    }

    @Override
    public void showProductInfo(ProItemInfo info) {
        view.showProItemDetail(info);
        // A first argument of false keeps the detail view read-only until save unlocks it.
        view.setEditMode(false,false);
    }

}
