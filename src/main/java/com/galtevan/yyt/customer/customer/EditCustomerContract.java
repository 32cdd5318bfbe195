package com.galtevan.yyt.customer.customer;

import com.galtevan.yyt.customer.bean.DirectBean.ProItemInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.bean.DirectBean.TourItemInfo;

/**
 * Groups the presenter, model and view roles of the customer editor.
 */
public interface EditCustomerContract {
    interface Presenter extends CBasePresenter {
        void queryProduct(String key);

        void selectItem(String itemId, int itemType);
    }
    interface Model {
        void deleteTour(TourAddparams param);

        void submitTour(TourAddparams param);

        void updateTour(TourAddparams param);

        void updateItem(String itemId, int itemType);

        void addItem(String itemId, int itemType);

        void addTour(TourAddparams param);
    }

    /**
     * The view receives its Presenter through setPresenter, inherited from CBaseView.
     */
    interface View extends CBaseView<Presenter> {
        void showToast(String msg);

        void showLoading();

        void hideLoading();

        TourAddparams getTourAddparams();

        void showTourAddparams(TourAddparams param);

        void showTourItem(TourItemInfo param);

        void showProItem(ProItemInfo param);

        void setSaveButtons(boolean savebtn, boolean deletebtn);

        void onSaveSuccess();

        void onSaveFailure();

        void showMessage(String key);

        void showTourItemDetail(TourItemInfo param);

        void showProItemDetail(ProItemInfo param);
    }
}
