/*
 * Hosts RelatedTicketFragmnet, handing it the bundle from the "toRelatedTicket" intent extra and
 * finishing when that extra is absent.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.os.Bundle;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

public class RelatedTicketActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment createFragment() {
        Bundle recieveBundle = getIntent().getBundleExtra("toRelatedTicket");
        if (recieveBundle == null)
            finish();

        RelatedTicketFragmnet fragmnet = RelatedTicketFragmnet.newInstance(recieveBundle);
        return fragmnet;
    }
}
