/*
 * Hosts one of three order-detail fragments, chosen by a category string in the intent extras, and
 * forwards permission results and key presses to it. On a fresh start it builds the fragment from
 * the extras and puts it in the container. When the fragment manager already holds fragments, it
 * reuses the fragment found in the container instead of building a new one. onResume sends an
 * analytics event for the route and ticket categories.
 */
package com.galtevan.yyt.order.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.R;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;

/**
 * 订单详情页
 */
@Route
public class OrderDetailActivity extends BaseActivity {

    /**
     * Stays null when there are no extras, so onResume then sends no event.
     */
    private String category;

    /**
     * Target of the forwarded calls; it stays null for an unknown category, and forwarding is then
     * skipped.
     */
    private BaseFragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        // With no extras no fragment is added and currentFragment stays null.
        if (extras == null) {
            return;
        }
        category = extras.getString("order_detail_category");
        String orderId = extras.getString("orderId");
        String roleUnitType = extras.getString("role_unit_type");
        String orderType = extras.getString("order_type");
        String orderListPageSize = extras.getString("order_list_page_size");
        boolean hasResultToOrderList = extras.getBoolean("has_result_to_order_list", false);
        // An empty fragment manager means a fresh start; otherwise a fragment is already present
        // and is picked up below rather than replaced.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            if ("CATEGORY_ROUTE".equals(category)) {
                currentFragment = OrderHolidayDetailFragment.newInstance(orderId, roleUnitType, orderType,
                        orderListPageSize, hasResultToOrderList);

            } else if ("CATEGORY_TICKET".equals(category)) {
                currentFragment = OrderTicketDetailFragment.newInstance(orderId, roleUnitType, orderType,
                        orderListPageSize, hasResultToOrderList);

            } else if ("CATEGORY_CRUISE".equals(category)) {
                currentFragment = OrderShipDetailFragment.newInstance(orderId, roleUnitType, orderType,
                        orderListPageSize, hasResultToOrderList);
            }

            if (currentFragment != null) {
                // The fragment is tagged with its class's simple name.
                getSupportFragmentManager().beginTransaction().replace(getContainerId(), currentFragment, currentFragment.getClass().getSimpleName()).commit();
            }
        } else if (getSupportFragmentManager().findFragmentById(getContainerId()) instanceof BaseFragment) {
            currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(getContainerId());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentFragment != null) {
            // The fragment's own return value is dropped; only the activity's handling decides
            // what is returned.
            currentFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cruise branch sends no event.
        if ("CATEGORY_ROUTE".equals(category)) {
            CmUtils.onEvent(this, EventIdsVo.DDXQ001);

        } else if ("CATEGORY_TICKET".equals(category)) {
            CmUtils.onEvent(this, EventIdsVo.MPDD001);

        } else if ("CATEGORY_CRUISE".equals(category)) {

        }
    }
}
