/*
 * Runs the payment screen for one order. It loads the available pay channels through PayPresenter,
 * shows the amounts and order info, and offers QR scan payment, WeChat friend payment or booking
 * to a store. The presenter answers through the PayContract.View methods. showPayChannels builds
 * qrTopInfo, which gotoPayQr completes and hands to PayQrActivity. Two background threads share
 * flags with the UI: a countdown lowers remainSeconds once a second, and a poll requests order
 * detail every 5 seconds until showOrderDetail sees "PAYED". isStopped ends both threads, and
 * isPolling ends the poll when another channel is chosen.
 */
package com.galtevan.yyt.order.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.sharesdk.ShareSdkUtil;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.util.PermissionsUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.base.widget.dialog.LoadingBgDialog;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.adatas.BookInfoDatas;
import com.galtevan.yyt.order.adatas.OrderDetailDatas;
import com.galtevan.yyt.order.adatas.OrderPayChannelDatas;
import com.galtevan.yyt.order.adatas.OrderQRTopInfoParcel;
import com.galtevan.yyt.order.adatas.OrderRemainTimeDatas;
import com.galtevan.yyt.order.adatas.SendBookMsgDatas;
import com.galtevan.yyt.order.payqr.PayQrActivity;
import com.galtevan.yyt.order.util.OrderConstant;
import com.galtevan.yyt.order.util.OrderUtil;
import com.galtevan.yyt.order.util.PayTopHideAnim;

public class PayFragment extends BaseFragment implements View.OnClickListener, PayContract.View {
    //TGT
    private RelativeLayout orderInfoLayout;
    private ImageView arrowImage;
    //ORDERINFO
    private TextView payAmountView;
    private TextView orderIdView;
    private TextView productNameView;
    private TextView visitTimeView;
    private TextView orderAmountView;
    private LinearLayout orderInfoContainer;
    private TextView backRuleView;
    //PAYCHNSEL
    private RelativeLayout alipayLayout;
    private RelativeLayout weixinLayout;
    private RelativeLayout weixinFriendLayout;
    private RelativeLayout bookToShopLayout;
    //倒计时显示容器
    private LinearLayout remainTimeLayout;

    private CustomTopBar topBar;
    private OuterLayoutV2 outerLayout;
    /**
     * Created in onActivityCreated; every presenter call below assumes that has already run.
     */
    private PayPresenter presenter;
    //页面传过来的参数
    private boolean hasPassedBooking;
    /**
     * productId and destinationId are filled only in showPayChannels. Before that answer arrives,
     * the leave dialog passes them as null.
     */
    private String category, orderId, productId, destinationId;
    //支付渠道链接
    private String weixinFriendPayUrl;
    //从网络请求的返回数据
    private OrderPayChannelDatas payChannelDatas;
    /**
     * Built in showPayChannels. showRemainTime writes to it, so it must be built first; gotoPayQr
     * fills the rest of its fields at click time.
     */
    private OrderQRTopInfoParcel qrTopInfo;
    //开启线程后,页面结束的标志
    private boolean isStopped = false;
    //开启网络请求状态连询线程后,暂停标志
    private boolean isPolling = true;
    //支付剩余时间
    private long remainSeconds;
    //箭头动画进行中的标志
    private boolean isAnimating = false;
    //微信好友代付相关
    private LoadingBgDialog loadingDialog;
    //订单详情折叠标志
    private boolean isOrderInfoExpanded = false;
    /**
     * Top-padding values used as the start and end of the collapse animation. The shown offset is
     * the container's original top padding; the hidden one is minus its measured height.
     */
    private int scrollOffsetShown, scrollOffsetHidden;
    //倒计时线程
    private Thread countdownThread = null;
    //网络请求状态轮询线程
    private Thread pollingThread = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_pay;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        topBar = ViewUtil.findInView(root, R.id.top_bar);

        //ORDERINFO
        arrowImage = ViewUtil.findInView(root, R.id.buttom_arrow);
        payAmountView = ViewUtil.findInView(root, R.id.pay_amount);
        orderIdView = ViewUtil.findInView(root, R.id.order_id);
        productNameView = ViewUtil.findInView(root, R.id.product_name);
        visitTimeView = ViewUtil.findInView(root, R.id.ll_play_visit_time);
        orderAmountView = ViewUtil.findInView(root, R.id.order_amount);
        orderInfoContainer = ViewUtil.findInView(root, R.id.order_info_container);
        backRuleView = ViewUtil.findInView(root, R.id.tv_back_rule);
        backRuleView.setOnClickListener(this);

        //PAYCHNSEL
        alipayLayout = ViewUtil.findInView(root, R.id.alipay);
        alipayLayout.setOnClickListener(this);
        weixinLayout = ViewUtil.findInView(root, R.id.weixinpay);
        weixinLayout.setOnClickListener(this);
        weixinFriendLayout = ViewUtil.findInView(root, R.id.weixinfrdpay);
        weixinFriendLayout.setOnClickListener(this);
        bookToShopLayout = ViewUtil.findInView(root, R.id.book_to_shop);
        bookToShopLayout.setOnClickListener(this);
        //REMAIN_TIME
        remainTimeLayout = ViewUtil.findInView(root, R.id.ll_order_remain_time);
        //OUTERV2
        outerLayout = ViewUtil.findInView(root, R.id.outerlayout);
        //TOP
        orderInfoLayout = ViewUtil.findInView(root, R.id.rl_orderinfo);
        orderInfoLayout.setOnClickListener(this);

        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                showCancelDialog();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    /**
     * Values go both into fields and into the Bundle; onActivityCreated reads the Bundle back.
     */
    public static PayFragment newInstance(String category, String orderId, boolean hasPassedBooking) {
        PayFragment fragment = new PayFragment();

        fragment.category = category;
        fragment.orderId = orderId;
        fragment.hasPassedBooking = hasPassedBooking;

        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("order_id", orderId);
        args.putBoolean("has_passed_booking", hasPassedBooking);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            retVal = true;
        }
        return retVal;
    }

    /**
     * When the booking step has been passed, leaving goes through returnFromPayResult with the
     * known ids. Otherwise it only finishes the host activity.
     */
    private void showCancelDialog() {
        OrderUtil.showLeaveDialog(getActivity(), R.layout.dialog_warn_cancel_pay, new OrderUtil.DgLeaveFuncP() {
            @Override
            public void onLeave() {
                if (hasPassedBooking) {
                    OrderUtil.returnFromPayResult(getActivity(), true, orderId,
                            category, productId, destinationId);
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            category = args.getString("category");
            orderId = args.getString("order_id");
            hasPassedBooking = args.getBoolean("has_passed_booking");
        }

        // Created once here and reused by each friend-pay share, which shows it and dismisses it
        // after 2 seconds.
        loadingDialog = new LoadingBgDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);

        presenter = new PayPresenter(this, getHostActivity());

        // The loading state stays until the presenter answers: showPayChannels and showContent
        // switch to NORMAL, and showLoadError switches to ERROR.
        outerLayout.setState(OuterLayoutV2.STATE.LOADING);
        // orderId must be a decimal number: a null or non-numeric value makes Long.parseLong throw
        // NumberFormatException before any request is made.
        presenter.loadPayChannel(Long.parseLong(orderId));
        // The retry button in the error state repeats the same channel request.
        outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View view) {
                presenter.loadPayChannel(Long.parseLong(orderId));
            }
        });
    }

    @Override
    public void showPayChannels(OrderPayChannelDatas paychannelDatas) {
        payChannelDatas = paychannelDatas;

        // These two ids are kept for the leave dialog, the payment result screen and qrTopInfo.
        productId = String.valueOf(payChannelDatas.data.mainClientOrderItemBaseVo.productId);
        destinationId = payChannelDatas.data.productDestId;

        // The amounts are stored as strings and read back with Integer.parseInt in the lines
        // below, so oughtAmount must fit in an int. remainTime and payType get their real values
        // later, in showRemainTime and gotoPayQr.
        qrTopInfo = new OrderQRTopInfoParcel(String.valueOf(payChannelDatas.data.oughtAmount),
                String.valueOf(payChannelDatas.data.orderId),
                payChannelDatas.data.productName, productId,
                destinationId, "x adultNum",
                "x childNum",
                FormatUtil.formatDate(payChannelDatas.data.visitTime),
                String.valueOf(payChannelDatas.data.oughtAmount),
                "remainTime", "payType", false, "");

        // The currency symbol resource is prefixed to the amount text produced by
        // FormatUtil.formatAmount.
        payAmountView.setText(getResources().getString(R.string.symbol_rmb) + FormatUtil.formatAmount(Integer.parseInt(qrTopInfo.onlinePayAmount)));
        orderIdView.setText(qrTopInfo.orderId);
        productNameView.setText(qrTopInfo.productName);
        visitTimeView.setText(qrTopInfo.visitDate);
        orderAmountView.setText(getResources().getString(R.string.symbol_rmb) + FormatUtil.formatAmount(Integer.parseInt(qrTopInfo.actualAmount)));

        showAvailableChannels();
        initScrollPadding();

        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
    }


    /**
     * 初始化订单详情折叠效果(高度通过padding顶到上面隐藏)
     */
    public void initScrollPadding() {
        // Captured before the padding is changed, so it keeps the expanded top padding as the
        // "shown" end of the animation.
        scrollOffsetShown = orderInfoContainer.getPaddingTop();
        orderInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes this run only once. Otherwise every later layout
                // pass would collapse the container again. For example, a container measured 300
                // px tall gets top padding -300 and is pushed up out of view.
                orderInfoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollOffsetHidden = orderInfoContainer.getMeasuredHeight() * -1;
                orderInfoContainer.setPadding(orderInfoContainer.getPaddingLeft(), scrollOffsetHidden,
                        orderInfoContainer.getPaddingRight(), orderInfoContainer.getPaddingBottom());

            }
        });
    }

    /**
     * 显示支付渠道
     */
    private void showAvailableChannels() {
        // Layouts are only ever made visible here, never hidden. A channel listed twice just sets
        // visibility again, and for WEIXINFRIENDSPAY the last entry's URL wins. Codes outside the
        // four cases fall to default and change nothing.
        for (OrderPayChannelDatas.DataBean.PaymentChannelsBean paymentChannel : payChannelDatas.data.paymentChannels) {
            OrderConstant.OrderPayTypesEnum cha = OrderConstant.OrderPayTypesEnum.findByEng(paymentChannel.paymentCode);
            switch (cha) {
                case ALIPAYSCANCODE:
                    alipayLayout.setVisibility(View.VISIBLE);
                    break;
                case WEIXINSCANCODE:
                    weixinLayout.setVisibility(View.VISIBLE);
                    break;
                case WEIXINFRIENDSPAY:
                    weixinFriendLayout.setVisibility(View.VISIBLE);
                    weixinFriendPayUrl = paymentChannel.paymentUrl;
                    break;
                case APPOINTMENTTOSTORE:
                    bookToShopLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showRemainTime(OrderRemainTimeDatas orderRemainTime) {
        //开启剩余时间显示计时线程(不断显示在指定的view中);
        remainSeconds = orderRemainTime.data.seconds;

        qrTopInfo.remainTime = String.valueOf(remainSeconds);

        // Only one countdown thread is ever started. Starting from 2, the loop shows 2, 1 and 0,
        // then lowers the value to -1 and ends.
        if (countdownThread == null) {
            countdownThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    do {
                        // View updates are posted to the main thread because Android views may
                        // only be touched there; the sleep and the decrement stay on this thread.
                        OrderUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The null check covers ticks arriving when remainTimeLayout is
                                // not set.
                                if (remainTimeLayout != null) {
                                    presenter.showTimer(getActivity(), remainSeconds, remainTimeLayout);
                                }
                            }
                        });

                        OrderUtil.sleep(1000);
                        remainSeconds--;
                    } while (remainSeconds >= 0 && !isStopped);
                }
            });
            countdownThread.start();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_orderinfo) {//展开收起订单内容
            toggleOrderInfo();
        } else if (id == R.id.tv_back_rule) {
            showBackRules();
        } else if (id == R.id.alipay) {
            if (checkPayTimeValid()) {
                CmUtils.trackEventWithLabel(getActivity(), EventIdsVo.ZF002, "支付宝扫码支付");
                // Clearing isPolling makes any friend-pay polling loop exit at its next check, so
                // no order-detail requests run while the QR screen is open.
                isPolling = false;//关闭循环状态连询;
                gotoPayQr("alipay_value");
            }
        } else if (id == R.id.weixinpay) {
            if (checkPayTimeValid()) {
                CmUtils.trackEventWithLabel(getActivity(), EventIdsVo.ZF003, "微信扫码支付");
                isPolling = false;//关闭循环状态连询;
                gotoPayQr("weixinpay_value");
            }
        } else if (id == R.id.weixinfrdpay) {
            // Unlike the other channels, this one leaves isPolling untouched here;
            // shareToWeixinFriend sets it to true.
            if (checkPayTimeValid()) {
                //检查是否安装了微信
                if (!ShareSdkUtil.isWeixinInstalled(getActivity())) {
                    OrderUtil.showToast("您还没安装微信哦~");
                } else {
                    //检查权限
                    //做SDK判断
                    PermissionsUtil.requestStoragePermission(getActivity(), 1, new PermissionsUtil.NoNeedPerssionCallBack() {
                        @Override
                        public void onPermissionGranted() {
                            shareToWeixinFriend(payChannelDatas.data.image);
                        }
                    });
                }
            }
        } else if (id == R.id.book_to_shop) {
            if (checkPayTimeValid()) {
                CmUtils.trackEventWithLabel(getActivity(), EventIdsVo.ZF005, "预约到店");
                isPolling = false;//关闭循环状态连询;
                // The presenter answers through showBookInfo, which opens the booking dialog.
                presenter.loadBookShopInfo(Long.parseLong(orderId));
            }
        }
    }

    /**
     * 展开收起订单内容,变换箭头图片
     */
    private void toggleOrderInfo() {
        // Taps are ignored while the arrow rotation runs. The expanded flag flips right away, not
        // when the animation ends. From collapsed, padding animates from the hidden offset to the
        // shown one over 350 ms.
        if (!isAnimating) {
            PayTopHideAnim anim = new PayTopHideAnim(orderInfoContainer,
                    isOrderInfoExpanded ? scrollOffsetShown : scrollOffsetHidden,
                    isOrderInfoExpanded ? scrollOffsetHidden : scrollOffsetShown);
            anim.startAnimation(350);
            isOrderInfoExpanded = !isOrderInfoExpanded;
            // Each toggle rotates the arrow a further 180 degrees, so it alternates between two
            // directions. The listener sets and clears isAnimating.
            ViewCompat.animate(arrowImage).rotationBy(180.0F).setListener(new MyAnimListener()).setDuration(350L).start();
        }
    }

    class MyAnimListener implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            isAnimating = false;
        }

        @Override
        public void onAnimationCancel(View view) {

        }
    }

    /**
     * 返回说明
     */
    private void showBackRules() {
        final Dialog dialog = new Dialog(getHostContext(), R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.dialog_flscrn_order_back_rules, null);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each "<br/>" in the rule text becomes a line break. Empty text leaves the content view
        // as the layout inflated it.
        if (!StringUtils.isEmpty(payChannelDatas.data.routeCancelStrategy)) {
            String content = payChannelDatas.data.routeCancelStrategy.replace("<br/>", "\n");
            ((TextView) view.findViewById(R.id.back_rule_content)).setText(content);
        }

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Any remaining time of 0 or less shows the expiry toast and returns false, including before
     * showRemainTime has run.
     */
    private boolean checkPayTimeValid() {
        boolean retVal = true;

        if (remainSeconds <= 0) {
            retVal = false;
            OrderUtil.showToast("已经过了支付时间,请重新下单");
        }

        return retVal;
    }

    /**
     * qrTopInfo gets its last fields at click time: the current countdown value, the expanded
     * state of the order info, and the category. hasPassedBooking travels as a separate extra.
     */
    private void gotoPayQr(String payType) {
        Intent intent = new Intent(getActivity(), PayQrActivity.class);
        Bundle bundle = new Bundle();
        qrTopInfo.payType = payType;
        qrTopInfo.remainTime = String.valueOf(remainSeconds);
        qrTopInfo.isOpen = isOrderInfoExpanded;
        qrTopInfo.whichCategory = category;
        bundle.putParcelable("qr_top_info_parcel", qrTopInfo);
        bundle.putBoolean("has_passed_booking", hasPassedBooking);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /*微信好友支付(SDK6.0权限适配)*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 1 is the one used by requestStoragePermission in onClick; other codes are ignored.
        switch (requestCode) {
            case 1:
                shareToWeixinFriend(payChannelDatas.data.image);
                break;
            default:
                break;
        }
    }

    /*微信好友支付*/
    public void shareToWeixinFriend(String imgUrl) {
        // The loading dialog is shown, then dismissed by the delayed task 2000 ms later if it is
        // still up.
        loadingDialog.show();
        CmUtils.trackEventWithLabel(getActivity(), EventIdsVo.ZF004, "微信好友代付");
        //开启轮询网络获取支付状态
        isPolling = true;
        startPolling();
        ShareSdkUtil.getInstance().shareToWeixin(getActivity(), "一场旅行即将开启，赶快付款吧~",
                payChannelDatas.data.productName, imgUrl, weixinFriendPayUrl);
        weixinFriendLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, 2000);
    }

    private void startPolling() {
        // At most one polling thread runs at a time.
        if (pollingThread == null || !pollingThread.isAlive()) {
            pollingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both flags are checked before each 5-second sleep, but only isStopped is
                    // checked again after it. So clearing isPolling mid-sleep still lets one more
                    // request go out.
                    while ((!isStopped) && isPolling) {
                        try {
                            Thread.sleep(5000L);
                            if (!isStopped) {
                                // Each answer comes back through showOrderDetail.
                                presenter.loadOrderDetail(Long.parseLong(orderId));
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            pollingThread.start();
        }
    }

    @Override
    public void showOrderDetail(OrderDetailDatas orderDetail) {
        // Only the exact status "PAYED" stops both threads and opens the payment result. Any other
        // status leaves polling running.
        if ("PAYED".equals(orderDetail.data.paymentStatus)) {
            isPolling = false;
            isStopped = true;
            OrderUtil.startPayResult(getActivity(), hasPassedBooking, true, orderId, category, productId, destinationId);
        }
    }

    /**
     * 预约到店对话框
     */
    @Override
    public void showBookInfo(BookInfoDatas bookInfo) {
        // The dialog shows the store details from bookInfo. Its send button dismisses it and asks
        // the presenter to send the booking message, whose answer arrives in showSendBookMsg.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order_booktoshop, null, false);
        ((TextView) view.findViewById(R.id.order_id)).setText(bookInfo.data.orderId);
        ((TextView) view.findViewById(R.id.shop_last_time)).setText(bookInfo.data.finalToStoreTime);
        ((TextView) view.findViewById(R.id.shop_addr)).setText(bookInfo.data.storeAddress);
        ((TextView) view.findViewById(R.id.shop_tel)).setText(bookInfo.data.storeContact);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        view.findViewById(R.id.book_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.send_book_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.sendBookShopMsg(Long.parseLong(orderId));
            }
        });
        dialog.show();
    }

    @Override
    public void showSendBookMsg(SendBookMsgDatas sendBookMsg) {
        // Only a success result opens BookSuccessActivity; a failure changes nothing on this
        // screen.
        if (sendBookMsg.data.success) {
            //去预约成功页
            startActivity(new Intent(getActivity(), BookSuccessActivity.class));
        }
    }

    @Override
    public void showContent() {
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
    }

    @Override
    public void showLoadError() {
        outerLayout.setState(OuterLayoutV2.STATE.ERROR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting isStopped ends the countdown loop after its current sleep, and lets the poll
        // make no further requests.
        isStopped = true;
        unbinder.unbind();
    }
}
