/*
 * Declares the contract between the payment screen and its presenter. The View side gets one show
 * method per kind of loaded result: pay channels, remaining time, order detail, booking info and
 * booking-message outcome. It inherits further callbacks from BaseView. Presenter declares no
 * methods.
 */
package com.galtevan.yyt.order.pay;

import com.galtevan.yyt.order.adatas.BookInfoDatas;
import com.galtevan.yyt.order.adatas.OrderDetailDatas;
import com.galtevan.yyt.order.adatas.OrderPayChannelDatas;
import com.galtevan.yyt.order.adatas.OrderRemainTimeDatas;
import com.galtevan.yyt.order.adatas.SendBookMsgDatas;
import com.galtevan.yyt.order.util.BaseView;

public interface PayContract {
    interface Presenter{}
    interface View extends BaseView {
        //显示支付渠道
        void showPayChannels(OrderPayChannelDatas payChannels);
        //显示剩余支付时间
        void showRemainTime(OrderRemainTimeDatas remainTime);
        //显示订单详情
        void showOrderDetail(OrderDetailDatas orderDetail);
        //显示预约到店信息
        void showBookInfo(BookInfoDatas bookInfo);
        //显示预约短信发送结果
        void showSendBookMsg(SendBookMsgDatas sendBookMsg);
    }
}
