/*
 * Declares the two sides of the order-check screen. The presenter loads check data for a product
 * and submits the order. The view renders that data through showCheckOrder, resets its submit
 * control, or takes the bundle handed over once an order is placed.
 */
package com.galtevan.yyt.ship.orderverify;

import android.os.Bundle;

import com.galtevan.yyt.ship.been.BuyTraveller;
import com.galtevan.yyt.ship.been.CheckOrderResponse;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.been.PackagedCruiseVo;
import com.galtevan.yyt.ship.been.PkgCabinPriceResponse;
import com.galtevan.yyt.ship.been.TravellerInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ShipCheckContract {
    public  interface View {

        void setPresenter(Presenter presenter);

        void showCheckOrder(CheckOrderResponse checkOrderResponse);

        void resetSubmitButton();

        void onOrderSubmitted(Bundle bundle);
    }

    public  interface Presenter {

        void loadCheckOrder(String productId);
        /**
         * Receives the booking gathered before this screen: priced cabins, buyer, travellers
         * grouped by room, package price and the chosen add-ons.
         */
        void submitOrder(ArrayList<CruiseCabinPriceVo> cruiseCabinPrices,
                         BuyTraveller buyer,
                         String title,
                         PkgCabinPriceResponse pkgCabinPrice,
                         HashMap<Integer, ArrayList<ArrayList<TravellerInfo>>> homeMap,
                         String groupDate,
                         PackagedCruiseVo.DataBean.InsuranceSuppGoodsVOListBean mInsurance,
                         ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean> mustSeeList,
                         ArrayList<PackagedCruiseVo.DataBean.SightSeeingProductListBean> sight,
                         ArrayList<PackagedCruiseVo.DataBean.NoneAdditionProductListBean> none
        );

    }
}
