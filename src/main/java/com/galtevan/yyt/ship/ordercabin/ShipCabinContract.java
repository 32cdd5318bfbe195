/*
 * Pairs a presenter that requests one cabin's price with a view that receives the priced result
 * and holds the presenter.
 */
package com.galtevan.yyt.ship.ordercabin;

import com.galtevan.yyt.ship.been.CabinCountPriceVo;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;

public class ShipCabinContract {


    public interface Presenter {
        void loadCountPrice(CabinCountPriceVo currentCabin);
    }

    public interface View {

        void setPresenter(Presenter presenter);

        void showCountPrice(CruiseCabinPriceVo response);
    }
}
