/*
 * Shows the successful-payment screen inside PayResultActivity and turns its buttons and back
 * presses into navigation through OrderUtil. The five order values arrive through newInstance,
 * which stores them in fields and in the arguments bundle. initView reloads the fields from the
 * arguments, so a fragment recreated without newInstance still has them. The back key and the top
 * bar's left button both call goBack. The three layout buttons open order detail, open the product
 * again or return to the main tab.
 */
package com.galtevan.yyt.order.payresult;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.util.OrderUtil;

public class PaySuccessFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Every navigation call reads these values; newInstance sets them, and initView overwrites
     * them from the arguments.
     */
    private boolean hasPassedBooking;
    private String category;
    private String orderId;
    private String productId;
    private String productDestId;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_order_paysuccess;
    }

    /**
     * Create this screen only through newInstance, which stores the values into fields that goBack
     * and onClick read, and into the arguments that initView reads them back from.
     */
    public static PaySuccessFragment newInstance(String category, boolean hasPassedBooking, String orderId, String productId, String productDestId)
    {
        PaySuccessFragment fragment = new PaySuccessFragment();
        fragment.hasPassedBooking = hasPassedBooking;
        fragment.category = category;
        fragment.orderId = orderId;
        fragment.productId = productId;
        fragment.productDestId = productDestId;
        Bundle args = new Bundle();
        args.putBoolean("hasPassedBooking", hasPassedBooking);
        args.putString("category", category);
        args.putString("orderId", orderId);
        args.putString("productId", productId);
        args.putString("productDestId", productDestId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState)
    {
        // The arguments win over the fields; a missing boolean reads as false and a missing string
        // as null.
        Bundle args = getArguments();
        if (args != null)
        {
            hasPassedBooking = args.getBoolean("hasPassedBooking");
            category = args.getString("category");
            orderId = args.getString("orderId");
            productId = args.getString("productId");
            productDestId = args.getString("productDestId");
        }
        CustomTopBar topBar = (CustomTopBar) ViewUtil.findView(contentView, R.id.top_bar);
        // The layout must contain all three button ids and the top bar, or findView returns
        // nothing to attach a listener to.
        ViewUtil.findView(contentView, R.id.backto_order_detail)
                .setOnClickListener(this);
        ViewUtil.findView(contentView, R.id.backto_rebuy_product)
                .setOnClickListener(this);
        ViewUtil.findView(contentView, R.id.backto_main)
                .setOnClickListener(this);
        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener()
        {
            @Override
            public void onLeftClick(View v)
            {
                goBack();
            }

            @Override
            public void onRightClick(View v)
            {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key triggers navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            goBack();
        }
        // Returns true for every key, so the fragment reports each key as handled.
        return true;
    }

    private void goBack()
    {
        // returnFromPayResult usually finishes the host activity, so getActivity must be a
        // BaseActivity here. hasPassedBooking and the copy-order flag decide whether order detail
        // or product detail opens.
        OrderUtil.returnFromPayResult(getActivity(), hasPassedBooking, orderId, category, productId, productDestId);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.backto_order_detail)
        {
            // Opens order detail with keepCurrent true, so this result screen stays beneath it on
            // the back stack.
            OrderUtil.openOrderDetail(getActivity(), orderId, category);
        }
        else if (id == R.id.backto_rebuy_product)
        {
            // Opens product detail on top without finishing; nothing opens when the category is
            // not one of the three with a detail screen.
            OrderUtil.openProductDetail(getActivity(), category, productId, productDestId);
        }
        else if (id == R.id.backto_main)
        {
            // Sends tab index 0 in the switch broadcast, then opens the main screen and finishes
            // the host activity.
            OrderUtil.switchToMainTab(getActivity(), 0);
        }
    }
}
