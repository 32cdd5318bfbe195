/*
 * Hosts the insurance picker by taking the "InsuranceBundle" extra from the launching intent and
 * passing it as arguments to a new TicketInsuranceFragment.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.os.Bundle;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

public class TicketInsuranceActivity extends BaseFragmentActivity {

    private Bundle insuranceBundle;

    @Override
    protected BaseFragment createFragment() {
        insuranceBundle = getIntent().getBundleExtra("InsuranceBundle");
        return TicketInsuranceFragment.newInstance(insuranceBundle);
    }

}
