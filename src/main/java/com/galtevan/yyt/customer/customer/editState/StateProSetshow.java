/*
 * Edit-product mode. loadById fetches the product record, showProductInfo puts it into a form that
 * is editable at once, and save sends the current form to updateProduct.
 */
package com.galtevan.yyt.customer.customer.editState;

import com.galtevan.yyt.customer.bean.DirectBean.ProItemInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.customer.EditCustomerContract;

/**
 *设置产品页面状态
 */
public class StateProSetshow extends BaseIStrategyState {

    private EditCustomerContract.Model model;
    private EditCustomerContract.View view;
    public StateProSetshow(EditCustomerContract.View view,  EditCustomerContract.Model model){
        super(view,model);
        this.model=model;this.view=view;
    }

    @Override
    public void loadById(final String type,int param) {
        // The result comes back through the presenter's onProductLoaded to showProductInfo below.
        model.loadProduct(type,param);
    }

    @Override
    public void save() {
        TourAddparams params = view.getTourAddparams();
        // Saves without any field checks, straight through updateProduct.
        model.updateProduct(params);
    }

    @Override
    public void showProductInfo(ProItemInfo info) {
        view.showProItem(info);
        // The first argument makes the form editable. The second is false in every product state
        // and true in every tour state.
        view.setEditMode(true,false);
    }

}
