/*
 * Declares the view callbacks that deliver loaded detail or report failure, plus an empty
 * presenter type.
 */
package com.galtevan.yyt.ship.dsimpledetail;

import com.galtevan.yyt.ship.adatas.SimpleDetailDatas;

public interface SimpleDetailContract {

    interface View {

        void showDetail(SimpleDetailDatas.DataBean data);

        void showError();

    }

    interface Presenter {

    }

}
