/*
 * Interfaces linking the order-detail presenter to its views: a base view for detail, cancel and
 * error results, holiday and ticket views that add upload and resend callbacks, and an empty ship
 * view.
 */
package com.galtevan.yyt.order.detail;

import com.galtevan.yyt.order.adatas.OrderCancelDatas;
import com.galtevan.yyt.order.adatas.OrderDetailDatas;
import com.galtevan.yyt.order.adatas.ResendTicketMsgDatas;

public interface OrderDetailContract {

    interface BaseDetailView {

        void showOrderDetail(OrderDetailDatas.DataBean data);

        void showCancelResult(OrderCancelDatas datas);

        void showNetworkError();

        void showError(String msg);
    }

    interface BaseDetailPresenter {

    }

    interface ViewHoliday extends BaseDetailView {

        void showContractUploaded(String fileName);

        void onUploadStart();

    }

    interface ViewShip extends BaseDetailView {

    }

    interface ViewTicket extends BaseDetailView {

        void showResendResult(ResendTicketMsgDatas datas);
    }

}
