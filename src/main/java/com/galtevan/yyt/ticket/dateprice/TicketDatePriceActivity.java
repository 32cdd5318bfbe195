/*
 * Hosts the date-price fragment. It reads the "toChooseTime" bundle from the intent, reuses a
 * fragment already in the container or builds a new one, then creates the presenter for that
 * fragment.
 */
package com.galtevan.yyt.ticket.dateprice;

import android.os.Bundle;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

@Route
public class TicketDatePriceActivity extends BaseFragmentActivity{
    private TicketDatePriceFragment fragment;
    @Override
    protected BaseFragment createFragment() {

        Bundle bundle = getIntent().getBundleExtra("toChooseTime");
        if(null == bundle){
            finish();
        }
        fragment = (TicketDatePriceFragment) getFragmentManagerCompat().findFragmentById(getContainerId());
        if(null == fragment){
            fragment = TicketDatePriceFragment.newInstance(bundle,
                    getIntent().getBooleanExtra("isFirst",false));
        }
        // The presenter registers itself on the fragment, and the fragment needs it before its
        // initView runs.
        new TicketDatePricePresenter(fragment,bundle,this);
        return fragment;
    }

}
