/*
 * Defines the two-way link between the ship order screen and its presenter. The presenter loads
 * cabins for a product and date and prices a selection, and it replies through the View's
 * showCabins, showPrice or showPriceError.
 */
package com.galtevan.yyt.ship.orderbook;

import com.galtevan.yyt.ship.been.CabinCountPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinResponse;

import java.util.HashMap;

public class ShipOrderContract {
    public interface View {
        void setPresenter(Presenter presenter);

        void showCabins(CruiseCabinResponse.DataBean dataBean);

        void showPrice(CruiseCabinPriceVo cruiseCabinPriceVo);

        void showPriceError();

    }

    public interface Presenter {
        void loadCabinList(String productId, String groupDate);
        /**
         * 计算价格
         */
        void calculatePrice(CabinCountPriceVo cabinCountPriceVo, HashMap<String, CabinCountPriceVo> priceCountVos);
    }
}
