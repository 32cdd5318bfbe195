/*
 * Hosts an OrderPlusFragment built from the intent's "bundle" extra, and hides the soft keyboard
 * when a press lands outside the focused EditText. On ACTION_DOWN the focus check runs before
 * normal dispatch; other actions go to the window first and then to onTouchEvent.
 */
package com.galtevan.yyt.ship.ordersplus;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

public class OrderPlusActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment createFragment() {
        return OrderPlusFragment.newInstance(getIntent().getBundleExtra("bundle"));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                v.clearFocus();
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when a non-null EditText has focus and the event's x and y fall outside
     * its in-window rectangle, with edges counting as outside. Example: a field at (40,100) sized
     * 200x50 gives right 240 and bottom 150, so (120,130) is inside and (120,160) is outside.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        boolean isOutside = false;

        if (view != null && (view instanceof EditText)) {

            int[] location = {0, 0};

            view.getLocationInWindow(location);

            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            boolean inEtXOperate = event.getX() > left && event.getX() < right;
            boolean inEtYOperate = event.getY() > top && event.getY() < bottom;

            if (inEtXOperate && inEtYOperate) {
                isOutside = false;
            } else {
                isOutside = true;
            }
        }
        return isOutside;
    }
}
