/*
 * Shows a scan-to-pay screen with an order summary header, a countdown, and either an Alipay page
 * in a WebView or a WeChat QR image generated locally. onActivityCreated restores the parcel from
 * the arguments if needed, binds the header, starts a countdown thread and requests the pay code.
 * Once the code arrives, a second thread polls payment status every five seconds. Both background
 * threads stop on the shared volatile finished flag, set on timeout, on payment completion or when
 * the view is destroyed. Completion and timeout both open the result screen through
 * OrderUtil.startPayResult, with success true or false.
 */
package com.galtevan.yyt.order.payqr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevan.base.app.ApplicationHolder;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.adatas.OrderPayCodeDatas;
import com.galtevan.yyt.order.adatas.OrderPayStatusDatas;
import com.galtevan.yyt.order.adatas.OrderQRTopInfoParcel;
import com.galtevan.yyt.order.util.OrderUtil;
import com.galtevan.yyt.order.util.PayTopHideAnim;
import com.galtevan.yyt.order.util.QRCodeUtil;

/**
 * 扫码支付
 */
public class PayQrFragment extends BaseFragment implements View.OnClickListener, PayQrContract.View {

    /**
     * Only passed through to startPayResult.
     */
    private boolean hasPassedBooking;
    private CustomTopBar topBar;

    private RelativeLayout orderInfoLayout;
    private ImageView arrowIcon;
    private TextView payAmountView;
    private TextView orderIdView;
    private TextView productNameView;
    private TextView visitTimeView;
    private TextView orderAmountView;
    private LinearLayout orderInfoContainer;
    private LinearLayout remainTimeContainer;

    /**
     * Set from the parcel and decremented once per loop by the countdown thread; the main-thread
     * runnable reads it to draw the timer or end the countdown.
     */
    private long remainSeconds;

    private ImageView weixinQrImage;
    private WebView alipayWebView;
    private OuterLayoutV2 outerLayout;

    private ProgressBar loadingProgress;

    private ImageView defaultVoidImage;

    /**
     * Negative container height, so using it as top padding slides the whole info block up out of
     * view; for a measured height of 300 it is -300.
     */
    private int hiddenPaddingTop;
    private int shownPaddingTop;
    /**
     * Starts false to match the hidden padding applied in the first layout pass.
     */
    private boolean topInfoExpanded = false;
    private boolean animating = false;

    private PayQrPresenter presenter;

    private OrderQRTopInfoParcel qrTopInfo;
    private String orderId;
    private String payType;
    private String whichCategory;
    /**
     * Checked by both thread loops; once true, neither loop starts another iteration.
     */
    private volatile boolean finished = false;
    /**
     * Cleared by a status response whose success field is false, which also ends polling.
     */
    private volatile boolean pollingEnabled = true;

    private static final String ARG_QR_TOP_INFO = "qr_top_info";
    private static final String ARG_HAS_PASSED_BOOKING = "has_passed_booking";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_qr;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        topBar = (CustomTopBar) ViewUtil.findView(rootView, R.id.top_bar);
        arrowIcon = (ImageView) ViewUtil.findView(rootView, R.id.buttom_arrow);
        payAmountView = (TextView) ViewUtil.findView(rootView, R.id.pay_amount);
        orderIdView = (TextView) ViewUtil.findView(rootView, R.id.order_id);
        productNameView = (TextView) ViewUtil.findView(rootView, R.id.product_name);
        visitTimeView = (TextView) ViewUtil.findView(rootView, R.id.ll_play_visit_time);
        orderAmountView = (TextView) ViewUtil.findView(rootView, R.id.order_amount);
        orderInfoContainer = (LinearLayout) ViewUtil.findView(rootView, R.id.order_info_container);
        remainTimeContainer = (LinearLayout) ViewUtil.findView(rootView, R.id.ll_order_remain_time);
        weixinQrImage = (ImageView) ViewUtil.findView(rootView, R.id.pay_weixin_way);
        alipayWebView = (WebView) ViewUtil.findView(rootView, R.id.pay_qr_alipay);
        outerLayout = (OuterLayoutV2) ViewUtil.findView(rootView, R.id.outerlayout);
        loadingProgress = (ProgressBar) ViewUtil.findView(rootView, R.id.pb_loading_qr);
        defaultVoidImage = (ImageView) ViewUtil.findView(rootView, R.id.iv_pay_default_void);
        orderInfoLayout = (RelativeLayout) ViewUtil.findView(rootView, R.id.rl_orderinfo);
        orderInfoLayout.setOnClickListener(this);
    }

    /**
     * Fields are set directly and also saved as arguments, so an instance recreated by the system
     * (fields empty) can recover them in onActivityCreated. parcel must be non-null; it is
     * dereferenced immediately.
     */
    public static PayQrFragment newInstance(OrderQRTopInfoParcel parcel, boolean hasPassedBooking) {
        PayQrFragment fragment = new PayQrFragment();
        fragment.hasPassedBooking = hasPassedBooking;
        fragment.qrTopInfo = parcel;
        fragment.orderId = parcel.orderId;
        fragment.payType = parcel.payType;
        fragment.whichCategory = parcel.whichCategory;
        Bundle args = new Bundle();
        args.putParcelable(ARG_QR_TOP_INFO, parcel);
        args.putBoolean(ARG_HAS_PASSED_BOOKING, hasPassedBooking);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null qrTopInfo means this instance was recreated and only the arguments survived.
        if (qrTopInfo == null && getArguments() != null) {
            hasPassedBooking = getArguments().getBoolean(ARG_HAS_PASSED_BOOKING);
            qrTopInfo = getArguments().getParcelable(ARG_QR_TOP_INFO);
            orderId = qrTopInfo.orderId;
            payType = qrTopInfo.payType;
            whichCategory = qrTopInfo.whichCategory;
        }
        // Created before bindOrderInfo because the countdown's main-thread runnable calls
        // presenter.showTimer.
        presenter = new PayQrPresenter(this, getBaseActivity());
        bindOrderInfo();
        outerLayout.setState(OuterLayoutV2.STATE.LOADING);
        presenter.loadPayCode(orderId, payType);
        // Retry only repeats the pay-code request; the countdown keeps running.
        outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                presenter.loadPayCode(orderId, payType);
            }
        });
    }

    public void bindOrderInfo() {
        // The amounts are integer strings; Integer.parseInt throws NumberFormatException on any
        // other text, aborting setup.
        payAmountView.setText(getResources().getString(R.string.symbol_rmb) + FormatUtil.formatAmount(Integer.parseInt(qrTopInfo.onlinePayAmount)));
        orderIdView.setText(qrTopInfo.orderId);
        productNameView.setText(qrTopInfo.productName);
        visitTimeView.setText(qrTopInfo.visitDate);
        orderAmountView.setText(getResources().getString(R.string.symbol_rmb) + FormatUtil.formatAmount(Integer.parseInt(qrTopInfo.actualAmount)));
        initTopPadding();
        startCountdown(Long.parseLong(qrTopInfo.remainTime));
    }

    public void initTopPadding() {
        // Captured before the layout listener overwrites the padding, so it is the expanded value.
        shownPaddingTop = orderInfoContainer.getPaddingTop();
        orderInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the collapse is applied once; later layouts,
                // including those during the toggle animation, would otherwise reset the padding.
                // The height is only known after layout, which is why a listener is used.
                orderInfoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                hiddenPaddingTop = orderInfoContainer.getMeasuredHeight() * -1;
                orderInfoContainer.setPadding(orderInfoContainer.getPaddingLeft(), hiddenPaddingTop, orderInfoContainer.getPaddingRight(), orderInfoContainer.getPaddingBottom());
            }
        });
    }

    private Thread countdownThread = null;

    /**
     * Only the first call creates the thread; later calls just reset remainSeconds, which the
     * running thread keeps decrementing.
     */
    public void startCountdown(Long remainTime) {
        this.remainSeconds = remainTime;
        if (countdownThread == null) {
            countdownThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        // The thread only sleeps and decrements; all view work is posted to the
                        // main thread. With 2 seconds, the timer draws 2, then 1. The third posted
                        // runnable sees 0, sets finished and opens the result screen with success
                        // false, and after the next sleep the value is -1 and the loop exits.
                        OrderUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (remainSeconds <= 0) {
                                    finished = true;
                                    OrderUtil.startPayResult(getActivity(), hasPassedBooking, false, orderId, whichCategory, qrTopInfo.productId, qrTopInfo.productDestId);
                                } else {
                                    if (remainTimeContainer != null) {
                                        presenter.showTimer(getActivity(), remainSeconds, remainTimeContainer);
                                    }
                                }
                            }
                        });
                        OrderUtil.sleep(1000);
                        remainSeconds--;
                        // Also exits early when payment completion or onDestroyView has set
                        // finished.
                        if (remainSeconds < 0 || finished) {
                            break;
                        }
                    }
                }
            });
            countdownThread.start();
        }
    }

    @Override
    public void onPayCodeLoaded(String method, OrderPayCodeDatas payquery) {
        // The spinner stays visible until the chosen branch shows its own view.
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
        loadingProgress.setVisibility(View.VISIBLE);
        defaultVoidImage.setVisibility(View.INVISIBLE);

        String url = payquery.data.returnUrl;
        // Polling starts as soon as any code is returned, before it is displayed.
        startStatusPolling();

        // method is the requested payType; any other value leaves only the spinner showing.
        switch (method) {
            case "alipay_value":
                alipayWebView.resumeTimers();
                alipayWebView.loadUrl(url);
                alipayWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.startsWith("alipays://")) {
                            OrderUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingProgress.setVisibility(View.GONE);
                                    alipayWebView.setVisibility(View.VISIBLE);
                                }
                            });
                        } else if (url.contains("unitradeprod.alipay.com")) {
                            onPaymentFinished();
                        } else {
                            return false;
                        }
                        return true;
                    }
                });
                alipayWebView.getSettings().setJavaScriptEnabled(true);
                break;
            case "weixinpay_value":
                // The QR is drawn from returnUrl as a 157dp square, with the WeChat icon drawable
                // passed in as the logo.
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.order_weixin_icon);
                Bitmap qrBitmap = QRCodeUtil.encodeQRCode(url,
                        MobileUtil.dipToPx(ApplicationHolder.getContext(), 157), MobileUtil.dipToPx(ApplicationHolder.getContext(), 157), logoBitmap);
                weixinQrImage.setImageBitmap(qrBitmap);
                loadingProgress.setVisibility(View.GONE);
                weixinQrImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    private Thread pollThread = null;

    /**
     * Only one polling thread is ever created; a retried pay-code load reuses the running one.
     */
    private void startStatusPolling() {
        if (pollThread == null) {
            pollThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs until finished is set or a status response clears pollingEnabled; an
                    // interrupt is printed and the loop continues.
                    while (!finished && pollingEnabled) {
                        try {
                            Thread.sleep(5000);
                            // Rechecked after the 5-second sleep so no request is sent if the flag
                            // was set during the wait.
                            if (!finished) {
                                presenter.loadPayStatus(orderId, payType);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            pollThread.start();
        }
    }

    @Override
    public void onPayStatusLoaded(OrderPayStatusDatas payStatusDatas) {
        // success true keeps polling; false stops the loop and opens the result screen with
        // success true.
        pollingEnabled = payStatusDatas.data.success;
        if (!pollingEnabled) {
            onPaymentFinished();
        }
    }

    private void onPaymentFinished() {
        // Set first so both threads stop at their next check.
        finished = true;
        OrderUtil.startPayResult(getActivity(), hasPassedBooking, true, orderId, whichCategory, qrTopInfo.productId, qrTopInfo.productDestId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_orderinfo) {
            toggleTopInfo();
        }
    }

    /**
     * Taps are ignored while the arrow rotation runs. Expanded moves the padding from shown to
     * hidden, and collapsed does the reverse; the padding and the arrow both take 350 ms.
     */
    private void toggleTopInfo() {
        if (!animating) {
            PayTopHideAnim anim;
            if (topInfoExpanded) {
                anim = new PayTopHideAnim(orderInfoContainer, shownPaddingTop, hiddenPaddingTop);
            } else {
                anim = new PayTopHideAnim(orderInfoContainer, hiddenPaddingTop, shownPaddingTop);
            }
            anim.startAnimation(350);
            // Flipped when the animation starts, not when it ends.
            topInfoExpanded = !topInfoExpanded;
            ViewCompat.animate(arrowIcon).rotationBy(180f).setListener(new MyListener()).setDuration(350L).start();
        }
    }

    @Override
    public void showContent() {
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError() {
        outerLayout.setState(OuterLayoutV2.STATE.ERROR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops both loops; a runnable already posted to the main thread can still run once.
        finished = true;
    }

    /**
     * animating is set in onAnimationStart and cleared in onAnimationEnd. toggleTopInfo reads this flag.
     */
    class MyListener implements ViewPropertyAnimatorListener {

        @Override
        public void onAnimationStart(View view) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            animating = false;
        }

        @Override
        public void onAnimationCancel(View view) {

        }
    }

}
