/*
 * Shows the screen opened after a booking-to-store message succeeds, with no hosted fragment. Its
 * layout offers two buttons: one switches to main tab 0, and the other finishes this activity to
 * return to the screen below.
 */
package com.galtevan.yyt.order.pay;

import android.view.View;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.util.OrderUtil;

/**
 * 预订到店成功
 */
public class BookSuccessActivity extends BaseFragmentActivity implements View.OnClickListener{

    @Override
    protected BaseFragment createFragment() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_book_success;
    }

    @Override
    protected void initView() {
        ViewUtil.findInActivity(this, R.id.backtomain).setOnClickListener(this);
        ViewUtil.findInActivity(this, R.id.backtopay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id =v.getId();
        if (id == R.id.backtomain){
            OrderUtil.switchToMainTab(this,0);
        }else if(id == R.id.backtopay){
            // Finishing only pops this activity, so the user lands back on the payment screen that
            // started it.
            finish();
        }
    }
}
