/*
 * Pairs the presenter and view interfaces of the ticket confirmation screen. The presenter loads
 * goods detail and submits orders; the view shows the data, errors and detail it is given and
 * receives its presenter.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.os.Bundle;

import com.galtevan.base.bean.InputTicketParam;
import com.galtevan.yyt.ticket.bean.CreateOrderParam;
import com.galtevan.yyt.ticket.bean.GoodsDetailVo;

public class TicketConfirmContract {
    public interface Presenter {
        void loadGoodsDetail(InputTicketParam inputTicketParam);

        void submitOrder(CreateOrderParam createOrderParam);
    }

    public interface View {
        void showConfirmData(Bundle dataBundle);

        void setPresenter(Presenter presenter);

        void showError(String errorMsg);

        void showGoodsDetail(GoodsDetailVo goodsDetailBean);
    }
}
