/*
 * View-tour mode that can switch to editing. The loaded tour is shown read-only. The first save
 * only unlocks editing, and each later save sends the form to updateTour.
 */
package com.galtevan.yyt.customer.customer.editState;

import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.bean.DirectBean.TourItemInfo;
import com.galtevan.yyt.customer.customer.EditCustomerContract;

/**
 * 查看行程显示状态
 */
public class StateTourWatchershow extends BaseIStrategyState {

    private EditCustomerContract.View view;

    private EditCustomerContract.Model model;
    /**
     * False until the first save. It is never reset, so every save after the first sends an
     * update.
     */
    private boolean saveArmed=false;

    public StateTourWatchershow(EditCustomerContract.View view, EditCustomerContract.Model model){
        super(view,model);

        this.view=view;
        this.model=model;
    }
    @Override
    public void loadById(final String type, int param) {
        // The loaded record arrives through the presenter at showTourInfo below.
        model.loadTour(type,param);
    }

    @Override
    public void save() {

        if(saveArmed){
            TourAddparams params = view.getTourAddparams();
            model.updateTour(params);
        }else {
            // The first save only makes the form editable and sends nothing.
            view.setEditMode(true, true);
            saveArmed=true;
        }

    }

    @Override
    public void showTourInfo(TourItemInfo info) {
        view.showTourItemDetail(info);
        // The detail view starts read-only; the first save call makes it editable.
        view.setEditMode(false,true);

    }

}
