/*
 * Hosts the date-price screen: it reads the bundle stored under ACTIVITY_BUNDLE and gives it to
 * the fragment as arguments.
 */
package com.galtevan.yyt.holiday.dateprice;

import android.os.Bundle;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.yyt.holiday.dateprice.fragment.DatePriceFragment;
import com.galtevan.yyt.holiday.dateprice.presenter.DatePricePresenter;

public class DatePriceActivity extends BaseFragmentActivity{
    DatePriceFragment fragment = new DatePriceFragment();

    @Override
    protected BaseFragment createFragment() {
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle == null) {
            finish();
        }
        fragment.setArguments(bundle);
        // The presenter gets the fragment, the bundle and this activity, and no field keeps a
        // reference to it.
        new DatePricePresenter(fragment, bundle,this);
        return fragment;
    }
}
