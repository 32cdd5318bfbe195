/*
 * Hosts the payment-result screen and picks the success or failure fragment from the launch extras
 * that OrderUtil.startPayResult writes. On first creation it puts the chosen fragment into the
 * container. After recreation the fragment manager already holds fragments, so it only looks the
 * existing one up again. Key presses are forwarded to that fragment so its back handling runs.
 */
package com.galtevan.yyt.order.payresult;

import android.os.Bundle;
import android.view.KeyEvent;

import com.galtevan.base.R;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.app.BaseFragment;

public class PayResultActivity extends BaseActivity
{
    private BaseFragment currentFragment;
    private boolean paySuccess;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_container;
    }

    protected int getContainerId()
    {
        return R.id.fragment_container;
    }

    @Override
    protected void initView()
    {
        Bundle bb = this.getIntent().getExtras();
        if (bb != null)
        {
        	// Defaults to false, so a launch without this extra shows the failure screen.
        	paySuccess = bb.getBoolean("has_pay_success",false);
        	boolean hasPassedBooking = bb.getBoolean("has_passed_booking");
            String category = bb.getString("order_detail_category");
        	String orderId = bb.getString("orderId");
        	String productId = bb.getString("productId");
        	// startPayResult writes this extra only for the CATEGORY_ROUTE category, so it is null
        	// otherwise.
        	String productDestId = bb.getString("PRODUCTDESTID");

            // An empty fragment list means this is not a restore; checking first keeps a restored
            // fragment instead of replacing it with a new instance.
            if (getSupportFragmentManager().getFragments().isEmpty())
        	{
                if(paySuccess)
                {
                    currentFragment = PaySuccessFragment.newInstance(category, hasPassedBooking, orderId, productId, productDestId);
                }
                else
                {
                    currentFragment = PayFailFragment.newInstance(category, hasPassedBooking, orderId, productId, productDestId);
                }


                if(currentFragment != null)
                {
                    getSupportFragmentManager().beginTransaction()
                            .replace(getContainerId(), currentFragment, currentFragment.getClass().getSimpleName())
                    .commit();
                }
        	}
            else if (getSupportFragmentManager().findFragmentById(getContainerId()) instanceof BaseFragment)
            {
                // Recovers the reference after recreation so onKeyDown can still forward to the
                // fragment.
                currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(getContainerId());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (currentFragment != null)
        {
            // The fragment's return value is ignored; the activity's answer always comes from
            // super.onKeyDown.
            currentFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
