/*
 * Hosts the order list screen: it builds the list fragment from the optional "order_type" extra,
 * falls back to an empty tag when the extras bundle or that value is missing, and records a
 * tracking event each time the screen resumes.
 */
package com.galtevan.yyt.order.alist;

import android.os.Bundle;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.util.StringUtils;

@Route
public class OrderListActivity extends BaseFragmentActivity {

    private OrderListFragment orderListFragment;


    @Override
    protected BaseFragment createFragment() {
        String orderTag = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            orderTag = "";
        } else {
            orderTag = bundle.getString("order_type");
            if (StringUtils.isEmpty(orderTag)) {
                orderTag = "";
            }
        }
        // The fragment is also kept in a field, so the activity holds the same instance it
        // returns.
        orderListFragment = OrderListFragment.newInstance(orderTag);
        return orderListFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CmUtils.trackEvent(this, EventIdsVo.DDLB001);
    }
}
