/*
 * Declares the collection screen's view callbacks and the presenter that loads one page per
 * product type.
 */
package com.galtevan.yyt.mine.mine.MineCollect;

public interface MineCollectContract {
    interface View {
        void showCollects(MineCollectBean mineCollectBean);

        void showError(int code, String msg);
    }

    interface Presenter {
        void loadCollects(int pageNumber, String productType);
    }
}
