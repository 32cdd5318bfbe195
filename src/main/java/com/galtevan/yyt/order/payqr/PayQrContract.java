/*
 * Declares the callbacks PayQrPresenter makes into the scan-to-pay screen: one for the pay code
 * (with its pay method) and one for the payment status. Presenter declares no methods.
 */
package com.galtevan.yyt.order.payqr;

import com.galtevan.yyt.order.adatas.OrderPayCodeDatas;
import com.galtevan.yyt.order.adatas.OrderPayStatusDatas;
import com.galtevan.yyt.order.util.BaseView;

public interface PayQrContract {

    interface Presenter {
    }

    interface View extends BaseView {
        /**
         * method is the payType given to loadPayCode, echoed back so the view knows how to render
         * the code.
         */
        void onPayCodeLoaded(String method, OrderPayCodeDatas datas);

        void onPayStatusLoaded(OrderPayStatusDatas datas);
    }

}
