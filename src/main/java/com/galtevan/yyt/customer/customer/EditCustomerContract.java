/*
 * Model-view-presenter contract for the customer edit screen. The view hands its input to the
 * presenter through save and selectItem. The model loads, adds and updates tour and product
 * records of type TourAddparams. The view then shows the results, switches edit mode and closes.
 * The view is given its presenter through setPresenter from CBaseView.
 */
package com.galtevan.yyt.customer.customer;

import com.galtevan.yyt.customer.bean.DirectBean.ProItemInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.bean.DirectBean.TourItemInfo;

public interface EditCustomerContract {
    interface Presenter extends CBasePresenter {
        void save(String key);

        void selectItem(String type, int id);
    }
    interface Model {
        void addProduct(TourAddparams param);

        void updateProduct(TourAddparams param);

        void updateTour(TourAddparams param);

        void loadProduct(String type, int id);

        void loadTour(String type, int id);

        void addTour(TourAddparams param);
    }

    interface View extends CBaseView<Presenter> {
        void showToast(String msg);

        void setProductAddedResult();

        void showProductAddForm();

        TourAddparams getTourAddparams();

        void setTourSavedResult(TourAddparams param);

        void showTourItem(TourItemInfo param);

        void showProItem(ProItemInfo param);

        /**
         * The isTour flag tells which of the two form kinds, tour or product, the edit mode
         * applies to.
         */
        void setEditMode(boolean editable, boolean isTour);

        void showTourAddForm();

        void close();

        void showMessage(String key);

        void showTourItemDetail(TourItemInfo param);

        void showProItemDetail(ProItemInfo param);
    }
}
