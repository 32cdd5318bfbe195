/*
 * Hosts a single NoticeFragment, giving it the bundle found under the intent extra "bundle" as its
 * arguments.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.os.Bundle;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

public class NoticeActivity extends BaseFragmentActivity {

    private Bundle bundle;

    @Override
    protected BaseFragment createFragment() {
        bundle = getIntent().getBundleExtra("bundle");
        return NoticeFragment.newInstance(bundle);

    }
}
