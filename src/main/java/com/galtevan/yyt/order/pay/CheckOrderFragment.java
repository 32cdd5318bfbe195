/*
 * Shows a confirmation summary for one order: order id, product name, visit date, and either a
 * ticket count or highlighted adult and child counts. Three static factories build it for
 * different order kinds. Each stores its values in fields and also in an arguments Bundle, which
 * onActivityCreated reads back into the same fields. Leaving through the top-bar left button or
 * the back key goes through a confirmation dialog first. The three clickable areas each log an
 * analytics event, then open order detail, reopen the product, or switch to main tab 0.
 */
package com.galtevan.yyt.order.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.util.OrderUtil;

public class CheckOrderFragment extends BaseFragment implements View.OnClickListener {
    private CustomTopBar topBar;
    private TextView orderIdView;// 订单号
    private TextView productNameView;// 产品名称
    private TextView visitStartDateView;// 游玩时间
    private TextView travelerCountView;
    private TextView orderAgainButton, backHomeButton;
    private RelativeLayout orderDetailLayout;

    private String category;
    private String orderId;
    /**
     * ticketCount is set only by newInstanceForTicket. visitStartDate and visitEndDate are set
     * only by the other two factories, and productDestId only by newInstance.
     */
    private String productName, visitDate, productId, productDestId, visitStartDate, visitEndDate, ticketCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_review;
    }

    /**
     * ticket_count is never put in this Bundle, so ticketCount reads back as null. That matters
     * only if category is "CATEGORY_TICKET".
     */
    public static CheckOrderFragment newInstance(String category, String orderId,
                                                 String visitStartDate, String visitEndDate,
                                                 String destinationId, String productId,
                                                 String productName, String visitDate) {

        CheckOrderFragment fragment = new CheckOrderFragment();

        // Setting fields directly keeps the instance usable before onActivityCreated runs. The
        // Bundle copies below are what onActivityCreated later reads back, overwriting these same
        // fields.
        fragment.category = category;
        fragment.orderId = orderId;
        fragment.visitStartDate = visitStartDate;
        fragment.visitEndDate = visitEndDate;
        fragment.productDestId = destinationId;
        fragment.productId = productId;
        fragment.productName = productName;
        fragment.visitDate = visitDate;

        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("order_id", orderId);
        args.putString("visit_start_date", visitStartDate);
        args.putString("visit_end_date", visitEndDate);
        args.putString("product_dest_id", destinationId);
        args.putString("product_id", productId);
        args.putString("product_name", productName);
        args.putString("visit_date", visitDate);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * No visit start or end date and no destination are stored here, so those keys read back as
     * null. productDestId then goes to returnFromPayResult and openProductDetail as null.
     */
    public static CheckOrderFragment newInstanceForTicket(String category, String orderId, String count,
                                                          String productId, String productName, String visitDate) {

        CheckOrderFragment fragment = new CheckOrderFragment();

        fragment.category = category;
        fragment.orderId = orderId;
        fragment.ticketCount = count;
        fragment.productId = productId;
        fragment.productName = productName;
        fragment.visitDate = visitDate;

        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("order_id", orderId);
        args.putString("ticket_count", count);
        args.putString("product_id", productId);
        args.putString("product_name", productName);
        args.putString("visit_date", visitDate);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as newInstance but without a destination. productDestId stays null and is passed as
     * null to returnFromPayResult and openProductDetail.
     */
    public static CheckOrderFragment newInstanceNoDestination(String category, String orderId,
                                                              String visitStartDate,
                                                              String visitEndDate, String productId,
                                                              String productName, String visitDate) {

        CheckOrderFragment fragment = new CheckOrderFragment();

        fragment.category = category;
        fragment.orderId = orderId;
        fragment.visitStartDate = visitStartDate;
        fragment.visitEndDate = visitEndDate;
        fragment.productId = productId;
        fragment.productName = productName;
        fragment.visitDate = visitDate;

        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("order_id", orderId);
        args.putString("visit_start_date", visitStartDate);
        args.putString("visit_end_date", visitEndDate);
        args.putString("product_id", productId);
        args.putString("product_name", productName);
        args.putString("visit_date", visitDate);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only the order-detail row and the two buttons get this fragment as click listener; the text
     * views are just filled later in onActivityCreated.
     */
    @Override
    protected void initView(final View view, Bundle savedInstanceState) {
        topBar = ViewUtil.findInView(view, R.id.titleBar);
        orderIdView = ViewUtil.findInView(view, R.id.orderID);
        productNameView = ViewUtil.findInView(view, R.id.productName);
        visitStartDateView = ViewUtil.findInView(view, R.id.tstartDate);
        travelerCountView = ViewUtil.findInView(view, R.id.travelerCount);
        orderAgainButton = ViewUtil.findInView(view, R.id.order_again);
        orderAgainButton.setOnClickListener(this);
        backHomeButton = ViewUtil.findInView(view, R.id.back_home);
        backHomeButton.setOnClickListener(this);
        orderDetailLayout = ViewUtil.findInView(view, R.id.show_order_detail);
        orderDetailLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null Bundle means the fragment was built without a factory. The fields then keep
        // whatever they already hold, which is null for a plain constructor.
        Bundle args = getArguments();
        if (args != null) {
            category = args.getString("category");
            orderId = args.getString("order_id");
            visitStartDate = args.getString("visit_start_date");
            visitEndDate = args.getString("visit_end_date");
            productDestId = args.getString("product_dest_id");
            productId = args.getString("product_id");
            productName = args.getString("product_name");
            visitDate = args.getString("visit_date");
            // Keys absent from the Bundle make getString return null, so each factory leaves the
            // fields it does not set as null here.
            ticketCount = args.getString("ticket_count");
        }

        // Only the exact text "CATEGORY_TICKET" puts the ticket count in travelerCountView. Any
        // other category, null included, puts the adult and child counts there instead.
        if ("CATEGORY_TICKET".equals(category)) {
            // A null or empty count shows blank text, so the literal "null" never appears.
            travelerCountView.setText(StringUtils.isEmpty(ticketCount) ? "" : ticketCount);
        } else {
            travelerCountView.setText(FormatUtil.highlightAdultChildCount(visitStartDate, visitEndDate));
        }

        // The same blank-on-empty rule applies to the order id, product name and visit date.
        orderIdView.setText(StringUtils.isEmpty(orderId) ? "" : orderId);
        productNameView.setText(StringUtils.isEmpty(productName) ? "" : productName);
        visitStartDateView.setText(StringUtils.isEmpty(visitDate) ? "" : visitDate);

        // The left top-bar button routes to the same leave dialog as the back key; the right
        // button does nothing.
        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                showLeaveDialog();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }

    /**
     * Only the back key is consumed, returning true after the dialog is shown. Every other key
     * returns false, so the caller handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLeaveDialog();
            retVal = true;
        }
        return retVal;
    }

    /**
     * Leaving always asks first. returnFromPayResult runs only when the user confirms in the warn dialog.
     */
    private void showLeaveDialog() {
        OrderUtil.showLeaveDialog(getActivity(), R.layout.dialog_warn_cancel_pay, new OrderUtil.DgLeaveFuncP() {
            @Override
            public void onLeave() {
                // The true flag and the stored ids are passed as they stand; productDestId may be
                // null for the ticket and no-destination factories.
                OrderUtil.returnFromPayResult(getActivity(), true, orderId, category, productId, productDestId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch logs its own event id before navigating. Ids that match none of the three do
        // nothing.
        int id = v.getId();
        if (id == R.id.show_order_detail) {
            CmUtils.trackEvent(getActivity(), EventIdsVo.XL034);
            OrderUtil.openOrderDetail(getActivity(), orderId, category);
        } else if (id == R.id.order_again) {
            CmUtils.trackEvent(getActivity(), EventIdsVo.XL035);
            OrderUtil.openProductDetail(getActivity(), category, productId, productDestId);
        } else if (id == R.id.back_home) {
            CmUtils.trackEvent(getActivity(), EventIdsVo.XL036);
            OrderUtil.switchToMainTab(getActivity(), 0);
        }
    }
}
