/*
 * Requests a QR pay code and payment status for an order, choosing the Alipay or WeChat endpoint
 * by payType, and renders countdown digits. Results go to PayQrContract.View; error code -1 shows
 * a toast and returns the view to content, while other codes switch it to the error state. A
 * payType other than the two known strings sends no request, so the view never gets a callback.
 */
package com.galtevan.yyt.order.payqr;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.yyt.order.adatas.OrderPayCodeDatas;
import com.galtevan.yyt.order.adatas.OrderPayStatusDatas;
import com.galtevan.yyt.order.util.OrderConstant;
import com.galtevan.yyt.order.util.OrderUtil;

public class PayQrPresenter implements PayQrContract.Presenter {

    private PayQrContract.View view;
    private BaseActivity activity;

    public PayQrPresenter(PayQrContract.View view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * payType is echoed back as the method so the fragment can pick its rendering branch.
     */
    public void loadPayCode(final String orderId, final String payType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        LvmmHttpCallback<OrderPayCodeDatas> callback = new LvmmHttpCallback<OrderPayCodeDatas>() {
            @Override
            public void onSuccess(OrderPayCodeDatas payquery) {
                view.onPayCodeLoaded(payType, payquery);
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

        // The endpoint is chosen per payment type, and the request parameters are the same for
        // both.
        if ("alipay_value".equals(payType)) { //支付宝
            ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_ALIPAY_SCANCODE.getUrl(), requestParams, callback);
        } else if ("weixinpay_value".equals(payType)) {
            ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_WEIXIN_SCANCODE.getUrl(), requestParams, callback);
        }
    }

    /**
     * Called repeatedly by the fragment's polling thread; each call sends one request.
     */
    public void loadPayStatus(final String orderId, final String payType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        LvmmHttpCallback<OrderPayStatusDatas> callback = new LvmmHttpCallback<OrderPayStatusDatas>() {
            @Override
            public void onSuccess(OrderPayStatusDatas payquery) {
                view.onPayStatusLoaded(payquery);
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

        if ("alipay_value".equals(payType)) { //支付宝
            ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_ALIPAY_STATUS.getUrl(), requestParams, callback);
        } else if ("weixinpay_value".equals(payType)) {
            ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_WEIXIN_STATUS.getUrl(), requestParams, callback);
        }
    }

    /**
     * Clears the container so digits are replaced, and clamps negative counts to zero before
     * formatting.
     */
    public void showTimer(Context context, long remainSeconds, LinearLayout timerContainer) {
        timerContainer.removeAllViews();

        if (remainSeconds < 0) {
            remainSeconds = 0;
        }
        String timerString = OrderUtil.formatCountdown(remainSeconds);
        char[] timerCharArray = timerString.toCharArray();
        for (char c : timerCharArray) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // The character's offset from '0' is the table index, so '3' draws entry 3.
            imageView.setImageResource(OrderConstant.ORDER_PAY_TIMER_PIC[c - ('0')]);
            timerContainer.addView(imageView);
        }
    }
}
