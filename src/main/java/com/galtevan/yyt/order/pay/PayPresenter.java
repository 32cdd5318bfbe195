/*
 * Sends order-id-keyed GET requests through ApiProvider and hands each typed result to
 * PayContract.View. loadPayChannel chains into loadRemainTime only after the channel request
 * succeeds, so the remaining time is fetched after the channels are shown. All five callbacks
 * share one error rule: code -1 shows the server message as a toast and returns the view to
 * content, and any other code puts the view in its load-error state. showTimer turns a seconds
 * count into a row of digit images.
 */
package com.galtevan.yyt.order.pay;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.yyt.order.adatas.BookInfoDatas;
import com.galtevan.yyt.order.adatas.OrderDetailDatas;
import com.galtevan.yyt.order.adatas.OrderPayChannelDatas;
import com.galtevan.yyt.order.adatas.OrderRemainTimeDatas;
import com.galtevan.yyt.order.adatas.SendBookMsgDatas;
import com.galtevan.yyt.order.util.OrderConstant;
import com.galtevan.yyt.order.util.OrderUtil;

public class PayPresenter implements PayContract.Presenter {

    /**
     * Both held for the presenter's lifetime; activity is passed to every ApiProvider call.
     */
    private PayContract.View view;
    private BaseActivity activity;

    public PayPresenter(PayContract.View view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * orderId must be non-null: longValue() on a null Long throws NullPointerException before any
     * request is made.
     */
    public void loadPayChannel(final Long orderId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId.longValue());
        LvmmHttpCallback<OrderPayChannelDatas> callback = new LvmmHttpCallback<OrderPayChannelDatas>() {
            @Override
            public void onSuccess(OrderPayChannelDatas datas) {
                view.showPayChannels(datas);
                // The second request runs only on success, so a failed channel load never asks for
                // the remaining time.
                loadRemainTime(orderId);
            }

            @Override
            public void onError(int errorCode, String message) {
                // -1 keeps the screen usable with a toast; other codes switch to the error layout.
                if (errorCode == -1) {
                    OrderUtil.showToast(message);
                    view.showContent();
                } else {
                    view.showLoadError();
                }
            }
        };
        ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_PAY.getUrl(), requestParams, callback);
    }

    /**
     * Private, reached only from loadPayChannel's success callback.
     */
    private void loadRemainTime(final Long orderId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId.longValue());
        LvmmHttpCallback<OrderRemainTimeDatas> callback = new LvmmHttpCallback<OrderRemainTimeDatas>() {
            @Override
            public void onSuccess(OrderRemainTimeDatas datas) {
                view.showRemainTime(datas);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (errorCode == -1) {
                    OrderUtil.showToast(message);
                    view.showContent();
                } else {
                    view.showLoadError();
                }
            }
        };
        ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_WAIT_TIME.getUrl(), requestParams, callback);
    }

    /**
     * Same request and error pattern, reporting booking info to the view.
     */
    public void loadBookShopInfo(Long orderId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId.longValue());
        LvmmHttpCallback<BookInfoDatas> callback = new LvmmHttpCallback<BookInfoDatas>() {
            @Override
            public void onSuccess(BookInfoDatas datas) {
                view.showBookInfo(datas);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (errorCode == -1) {
                    OrderUtil.showToast(message);
                    view.showContent();
                } else {
                    view.showLoadError();
                }
            }
        };
        ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_GET_BOOK_SHOP_INFO.getUrl(), requestParams, callback);
    }

    /**
     * Same pattern; the server's reply is passed to showSendBookMsg unchanged.
     */
    public void sendBookShopMsg(Long orderId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId.longValue());
        LvmmHttpCallback<SendBookMsgDatas> callback = new LvmmHttpCallback<SendBookMsgDatas>() {
            @Override
            public void onSuccess(SendBookMsgDatas datas) {
                view.showSendBookMsg(datas);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (errorCode == -1) {
                    OrderUtil.showToast(message);
                    view.showContent();
                } else {
                    view.showLoadError();
                }
            }
        };
        ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_SEND_BOOK_SHOP_MSG.getUrl(), requestParams, callback);
    }

    /**
     * Same pattern for the full order detail.
     */
    public void loadOrderDetail(Long orderId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId.longValue());
        LvmmHttpCallback<OrderDetailDatas> callback = new LvmmHttpCallback<OrderDetailDatas>() {
            @Override
            public void onSuccess(OrderDetailDatas detailDatas) {
                view.showOrderDetail(detailDatas);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (errorCode == -1) {
                    OrderUtil.showToast(message);
                    view.showContent();
                } else {
                    view.showLoadError();
                }
            }
        };
        ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_DETAIL.getUrl(), requestParams, callback);
    }

    /**
     * Clears the container first so each call replaces the previous digits instead of appending to
     * them.
     */
    public void showTimer(Context context, long remainSeconds, LinearLayout timerContainer) {
        timerContainer.removeAllViews();

        // Negative input is clamped, so an overdue order displays the formatting of zero.
        if (remainSeconds < 0) {
            remainSeconds = 0;
        }
        String timerString = OrderUtil.formatCountdown(remainSeconds);
        char[] timerCharArray = timerString.toCharArray();
        for (char c : timerCharArray) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // Indexes the image table by the character's offset from '0', so '7' selects entry 7;
            // only characters the table has entries for can be drawn.
            imageView.setImageResource(OrderConstant.ORDER_PAY_TIMER_PIC[c - ('0')]);
            timerContainer.addView(imageView);
        }
    }
}
