/*
 * Builds the confirmation screen from the "ticketComfirm" bundle. It reuses a fragment already in
 * the container, which happens after recreation, and otherwise creates a new one. A new
 * TicketConfirmPresenter is built on every call, with the fragment, the bundle and this activity.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.os.Bundle;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

public class TicketConfirmActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment createFragment() {
        Bundle recieveBundle = getIntent().getBundleExtra("ticketComfirm");
        if (recieveBundle == null)
            this.finish();

        TicketConfirmFragment fragment = (TicketConfirmFragment) getFragmentManagerCompat().findFragmentById(getContainerId());
        if (fragment == null) {
            fragment = TicketConfirmFragment.newInstance(recieveBundle);
        }
        new TicketConfirmPresenter(fragment, recieveBundle, this);
        return fragment;

    }

}
