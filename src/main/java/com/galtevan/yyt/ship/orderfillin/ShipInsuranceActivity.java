/*
 * Hosts the insurance picker and passes the intent's insurances bundle to the fragment as its
 * arguments.
 */
package com.galtevan.yyt.ship.orderfillin;

import android.os.Bundle;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

/**
 * description:邮轮保险activity
 */

public class ShipInsuranceActivity extends BaseFragmentActivity {
    private Bundle insuranceBundle;

    @Override
    protected BaseFragment createFragment() {

        // The picker reads the insurances and incount keys from this bundle.
        insuranceBundle = getIntent().getBundleExtra("insurances");
        return ShipInsuranceFragment.newInstance(insuranceBundle);
    }
}
