/*
 * Pairs the product selection page with its presenter. The page implements View and the presenter
 * implements Presenter. The page hands over order parameters or a copy order id and starts one
 * load. The presenter fills the page through View with dates, counts, option widgets, prices and
 * traffic choices. The page forwards clicks and activity results back to the presenter. The option
 * widgets live in the page, and the presenter reads them back through the getter methods. Pickers
 * started with launchIntentForResult report back through Presenter.onActivityResult.
 */
package com.galtevan.yyt.holiday.booking.select;

import android.content.Intent;
import android.os.Bundle;

import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.holiday.booking.BasePresenter;
import com.galtevan.yyt.holiday.booking.BaseView;
import com.galtevan.yyt.holiday.booking.bean.ContractUrlsVo;
import com.galtevan.yyt.holiday.booking.bean.CreateOrderParamVo;
import com.galtevan.yyt.holiday.booking.widget.AdditionalView;
import com.galtevan.yyt.holiday.booking.widget.InsuranceView;
import com.galtevan.yyt.holiday.booking.widget.PriceDetailView;
import com.galtevan.yyt.holiday.booking.widget.RoomDiffView;
import com.galtevan.yyt.holiday.booking.widget.TrafficView;

import java.util.ArrayList;

/**
 * 选择产品页的契约类：页面持有各个选项视图，presenter 负责加载、计价和跳转
 */
public interface ProduceSelectContract {

    interface View extends BaseView<Presenter> {

        /**
         * The page returns itself, so HTTP requests are tied to the activity's lifecycle.
         */
        HttpCycleContext getHttpContext();

        void setStartDate(String startDate);

        void setPersonCount(String adult, String child);

        void showLoadingError(String message);

        void hideLoading();

        void setTrafficView(TrafficView trafficView);

        void setInsuranceView(InsuranceView insuranceView);

        /**
         * The add methods append widgets, while the set methods replace the single traffic or
         * insurance widget.
         */
        void addRoomDiffView(RoomDiffView roomDiffView);

        void addAdditionalView(AdditionalView additionalView);

        InsuranceView getInsuranceView();

        RoomDiffView getRoomDiffView();

        AdditionalView getAdditionalView();

        /**
         * The result comes back through Presenter.onActivityResult with the same requestCode.
         */
        void launchIntentForResult(Intent intent, int requestCode);

        /**
         * Paired with hideSubmitProgress: one disables the next button while pricing runs, the
         * other restores it.
         */
        void showSubmitProgress();

        void hideSubmitProgress();

        void resetSubmitButton();

        void setTotalPrice(String totalPrice);

        void setPointsInfo(String incomeName, String commission);

        void showToast(String message);

        void setToTraffic(String time, String location);

        void setBackTraffic(String time, String location);

        void setInsurance(String name, String detail, double unit, int count);

        void startFillTraveler(Bundle bundle);

        void startCustomerPlatform(Bundle bundle);

        void showContract(ContractUrlsVo contractUrlsVo);

        /**
         * Reports whether the contract checkbox is ticked.
         */
        boolean isAgreed();

        void showPriceDetail(ArrayList<PriceDetailView.Holder> holders, double oughtPay, String commission);
    }

    interface Presenter extends BasePresenter {

        /**
         * Used for the parameter path: bind first, then call loadRouteByParams, which takes no
         * arguments.
         */
        void bindOrderParam(CreateOrderParamVo paramVo);

        /**
         * Used for the copy path instead of bindOrderParam and loadRouteByParams.
         */
        void loadRouteOrder(String orderId);

        void loadRouteByParams();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void navigateToConfirm();

        void openIntentionPage();

        void onContractClick();

        void showPriceDetails();
    }
}
