/*
 * Declares the contract between the list fragments in this package and their presenter. Model and
 * Presenter list the same five load and delete operations, each taking an id or a TourRuestParams.
 * View receives list results, deletion success, errors and empty results.
 */
package com.galtevan.yyt.customer.tourpurpose;

import com.galtevan.yyt.customer.bean.DirectBean.TourRuestParams;
import com.galtevan.yyt.customer.customer.CBasePresenter;
import com.galtevan.yyt.customer.customer.CBaseView;

import java.util.List;

public interface TourPurposeContract {

    interface Model{

        void deleteProduct(int id);

        void loadProducts(TourRuestParams params);

        void deleteTour(int id);

        void loadTours(TourRuestParams params);

        void loadOrders(TourRuestParams params);

    }

    interface View extends CBaseView<Presenter> {

        /**
         * more is true when further pages can be requested; the fragments then raise their next
         * page number.
         */
        void showList(List list,boolean more);

        void onDeleteSuccess();

        void onError();

        void onEmpty();

    }

    interface Presenter extends CBasePresenter {

        void deleteProduct(int id);

        void loadProducts(TourRuestParams params);

        void deleteTour(int id);

        void loadTours(TourRuestParams params);

        void loadOrders(TourRuestParams params);

    }

}
