/*
 * Defines the contract between the traveller-filling screen and its presenter. The View shows the
 * order summary, prices, discount and traveller rows, and reports whether order creation succeeded
 * or failed. It opens the follow-up screens from Bundles and exposes the entered contact details
 * and traveller views for the presenter to read, along with its Context and an HttpCycleContext.
 * The Presenter takes the user's actions and the results of the screens the View started.
 */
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

public interface FillTravelerContract {
    interface View extends BaseView<Presenter> {

        void showCommission(String commission);

        /**
         * A traveller row is shown either in its to-edit state or in its filled state, given the
         * row's view and its holder.
         */
        void showTravellerToEdit(TravellerView travellerView,
                TravellerView.TravellerViewHolder holder);

        void showTravellerFilled(TravellerView travellerView,
                TravellerView.TravellerViewHolder holder);

        void showCheckView(CheckView.CheckViewHolder holder);

        void showTotalPrice(String totalPrice);

        void showDiscount(String label, String discount);

        void confirmDeleteTraveller(String name);

        void showToast(String message);

        /**
         * Unlike showTotalPrice, which takes the price as text, this takes the total as an int
         * together with a long point value.
         */
        void showPriceDetail(ArrayList<PriceDetailView.Holder> holders,int totalPrice,long point);

        void onOrderCreateFailed();

        /**
         * Receives the holders of the travellers already filled in together with those of the
         * slots still to be edited, so the view can add a row for each.
         */
        void updateTravellers(List<TravellerView.TravellerViewHolder> filledHolders,
                List<TravellerView.TravellerViewHolder> toEditHolders);

        void onOrderCreated();

        Context getContext();

        void startNextPage(Bundle bundle);

        /**
         * Both take a requestCode so the results can be told apart when they reach
         * Presenter.onActivityResult.
         */
        void startEditTraveller(Bundle bundle, int requestCode);

        void startAddTraveller(Bundle bundle, int requestCode);

        void startCustomerPlatform(Bundle bundle);

        void showOrderSummary(String startDate, String adultCount, String childCount);

        String getContactName();

        String getContactPhone();

        /**
         * Lets the presenter read the traveller rows currently on screen, alongside the contact
         * getters.
         */
        List<TravellerView> getTravellerViews();

        void showTraveler(Traveler traveler);

        void showOrderCreating();

        String getContactEmail();

        HttpCycleContext getHttpContext();
    }

    /**
     * The view forwards user actions here: confirm, the price detail, creating the order and the
     * intention page.
     */
    interface Presenter extends BasePresenter {
        void clearSelectedTraveller();

        void onConfirm();

        void showPriceDetail();

        void createOrder();

        void openIntentionPage();

        /**
         * 处理 Activity 返回结果
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
