/*
 * Pairs an empty Presenter marker with the View callbacks that ShipDetailPresenter invokes: detail
 * data, first-page cabin data, further cabin data and failure.
 */
package com.galtevan.yyt.ship.detail;

import com.galtevan.yyt.ship.adatas.PkgCabinDatas;
import com.galtevan.yyt.ship.adatas.PkgDetailDatas;

public interface ShipDetailContract {

    public interface Presenter {


    }

    public interface View {

        public void showDetailDatas(PkgDetailDatas.DataBean data);

        public void showCabinDatas(PkgCabinDatas.DataBean data);

        public void showMoreCabinDatas(PkgCabinDatas.DataBean data);

        public void showError();
    }
}
