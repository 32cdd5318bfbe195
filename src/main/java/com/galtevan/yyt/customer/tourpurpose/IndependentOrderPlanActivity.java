/*
 * Hosts an OrderPlanFragment in the layout's container. On each press, if a text field has focus
 * and the press lands outside it, the field loses focus and the soft keyboard is hidden before the
 * event is dispatched as usual.
 */
package com.galtevan.yyt.customer.tourpurpose;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galtevan.base.app.BaseActivity;
import com.galtevan.yyt.R;

public class IndependentOrderPlanActivity extends BaseActivity {


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                v.clearFocus();
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(event);
        }

        // Must be touching the Window.
        if (getWindow().superDispatchTouchEvent(event))
            return true;

        return onTouchEvent(event);
    }


    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (null != v && v instanceof EditText) {
            int[] location = {0, 0};

            v.getLocationInWindow(location);

            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Bounds are strict, so a press exactly on an edge counts as outside. For a field at
            // (20,100) sized 300x50, a press at (200,120) returns false and a press at (200,160)
            // returns true.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // When nothing has focus, or the focused view is not a text field, the keyboard is left
        // alone.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_independ;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.independentOrd, new OrderPlanFragment()).commit();
    }

}
