/*
 * Hosts one of two order fragments in a single container, chosen from the intent extras read in
 * initView. When "can_to_pay" is true it builds a PayFragment. Otherwise it picks a
 * CheckOrderFragment factory by the category string (route, ticket or cruise). The chosen fragment
 * is kept in a field so that permission results and key presses can be forwarded to it. onResume
 * logs one of two analytics events, chosen by the same flag.
 */
package com.galtevan.yyt.order.pay;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.R;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;

/**
 * 去支付/查看订单 页面
 */
@Route
public class PayOrCheckOrderActivity extends BaseActivity {

    /**
     * Stays null when there are no extras or the category matches none of the three branches, so
     * every forwarding method checks it first.
     */
    private BaseFragment fragment;

    //是否需要去支付：不一样的fragment，不一样的统计
    private boolean canToPay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected void initView() {
        // setSupportProgressBarIndeterminateVisibility(false) runs before the extras are read, so it also runs when the activity has no
        // extras.
        setSupportProgressBarIndeterminateVisibility(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Missing key means false, so the check-order branch is taken by default.
        canToPay = bundle.getBoolean("can_to_pay", false);
        String category = bundle.getString("order_detail_category");
        String orderId = bundle.getString("orderId");
        if (canToPay) {
            fragment = PayFragment.newInstance(category, orderId, bundle.getBoolean("has_passed_booking"));
        } else {
            String productId = bundle.getString("productId");
            String productName = bundle.getString("product_name");
            String visitDate = bundle.getString("visit_date");
            // Any other category leaves fragment null, and nothing is attached below.
            if ("CATEGORY_ROUTE".equals(category)) {
                fragment = CheckOrderFragment.newInstance(category, orderId,
                        bundle.getString("adult_num"),
                        bundle.getString("child_num"),
                        bundle.getString("PRODUCTDESTID"),
                        productId, productName, visitDate);
            } else if ("CATEGORY_TICKET".equals(category)) {
                fragment = CheckOrderFragment.newInstanceForTicket(category, orderId,
                        bundle.getString("person_num"),
                        productId, productName, visitDate);
            } else if ("CATEGORY_CRUISE".equals(category)) {
                fragment = CheckOrderFragment.newInstanceNoDestination(category, orderId,
                        bundle.getString("adult_num"),
                        bundle.getString("child_num"),
                        productId, productName, visitDate);
            }
        }
        // The fragment is attached only when it was built and no fragment is attached yet. The tag is the
        // class's simple name, PayFragment or CheckOrderFragment.
        if (getSupportFragmentManager().getFragments().isEmpty() && fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(getFragmentContainerId(), fragment, fragment.getClass().getSimpleName()).commit();
        } else if (fragment != null) {
            // After recreation the manager already holds the restored fragment, so the instance
            // just built is never attached. The field is switched to the tagged one so that
            // forwarded callbacks reach the live fragment.
            Fragment existing = getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
            if (existing instanceof BaseFragment) {
                fragment = (BaseFragment) existing;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null) {
            // The fragment's return value is not used; super's result alone decides whether the
            // key was handled.
            fragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When there are no extras, canToPay keeps its default false, so the second event is
        // logged.
        if (canToPay) {
            CmUtils.onEvent(this, EventIdsVo.ZF001);
        } else {
            CmUtils.onEvent(this, EventIdsVo.XL033);
        }
    }
}
