package com.galtevan.yyt.holiday.booking.traveler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.holiday.booking.BasePresenter;
import com.galtevan.yyt.holiday.booking.BaseView;
import com.galtevan.yyt.holiday.booking.bean.Traveler;
import com.galtevan.yyt.holiday.booking.widget.CheckView;
import com.galtevan.yyt.holiday.booking.widget.PriceDetailView;
import com.galtevan.yyt.holiday.booking.widget.TravellerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the traveler-filling screen and its presenter. The view owns the traveler and
 * check views and page navigation, and the presenter drives data loading, prices and confirmation.
 */
public interface FillTravelerContract {
    interface View extends BaseView<Presenter> {

        void showWarning(String message);

        void showTravellerView(TravellerView travellerView,
                TravellerView.TravellerViewHolder holder);

        void hideTravellerView(TravellerView travellerView,
                TravellerView.TravellerViewHolder holder);

        void showCheckView(CheckView.CheckViewHolder holder);

        void showError(String errorMessage);

        void showInfo(String message, String btnLabel);

        void showToast(String message);

        void showTitle(String title);

        void showPriceDetail(ArrayList<PriceDetailView.Holder> holders,int linkmanPrice,long totalPrice);

        void hideLoading();

        /**
         * Receives the current holders together with the ones removed, so the view can drop the
         * rows of the removed ones.
         */
        void updateTravellers(List<TravellerView.TravellerViewHolder> elements,
                List<TravellerView.TravellerViewHolder> removedTravellerViewHolders);

        void refreshPrice();

        Context getContext();

        void startNextPage(Bundle bundle);

        /**
         * The request code given here comes back through Presenter.onActivityResult.
         */
        void startPageForResult(Bundle bundle, int requestCode);

        void replacePageForResult(Bundle bundle, int requestCode);

        void finishWithResult(Bundle bundle);

        void showConfirmDialog(String message, String cancelLabel, String okLabel);

        String getContactName();

        String getContactPhone();

        List<TravellerView> getTravellerViews();

        void showTraveler(Traveler traveler);

        void clearTravellers();

        String getTitleText();

        HttpCycleContext getHttpContext();
    }

    /**
     * The view forwards user actions here: confirm, adding a traveler, traveler edits and back.
     */
    interface Presenter extends BasePresenter {
        void loadData();

        void onConfirm();

        void onAddTraveller();

        void onTravellerChanged();

        void onBackPressed();

        /**
         * 处理 Activity 返回结果
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
