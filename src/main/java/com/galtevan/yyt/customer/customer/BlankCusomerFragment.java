/*
 * Fragment that only inflates the fragment_blankcustomer layout; its view setup hook is empty, so
 * the screen shows that layout as is.
 */
package com.galtevan.yyt.customer.customer;

import android.os.Bundle;
import android.view.View;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.yyt.R;

public class BlankCusomerFragment extends BaseFragment {
    @Override
    protected void initView(View mainView, Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blankcustomer;
    }
}
