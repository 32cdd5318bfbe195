/*
 * Hosts PlusTravellerFragment for entering the actual traveller, passing it the bundle from the
 * intent extra "commitTicket". A touch that begins outside the focused EditText clears its focus
 * and hides the soft keyboard. The first press of the back key goes to the fragment's
 * returnToOrder instead of the default back handling. createFragment keeps the fragment reference
 * so that onKeyDown can reach it.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

/**
 * 输入实际出行人
 */
public class PlusTravellerActivity extends BaseFragmentActivity {

    private PlusTravellerFragment fragment;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // The outside-touch check runs only when a gesture starts, not on each move or up event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutside(view, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                view.clearFocus();
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            result = super.dispatchTouchEvent(ev);
        } else {
            // For events other than down, this does what Activity.dispatchTouchEvent does: the
            // window handles the event first, then onTouchEvent.
            result = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts. Repeats from a held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            fragment.returnToOrder();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Returns false unless the focused view is an EditText. The bounds are strict, so with the
     * field at (100,200) and size 300x50, a touch counts as inside only when 100<x<400 and
     * 200<y<250. A touch exactly on an edge counts as outside.
     */
    private boolean isTouchOutside(View view, MotionEvent motionEvent) {
        boolean result = false;
        if ((view != null) && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            result = !((motionEvent.getX() > left) && (motionEvent.getX() < right) && (motionEvent.getY() > top) && (motionEvent.getY() < bottom));
        }
        return result;
    }

    @Override
    protected BaseFragment createFragment() {
        Bundle bundle = getIntent().getBundleExtra("commitTicket");
        if (bundle == null) {
            // finish() only marks the activity to close. The method still goes on to build and
            // return a fragment.
            finish();
        }
        // After a rotation the restored fragment is the one shown, so the back key must reach it.
        fragment = (PlusTravellerFragment) getFragmentManagerCompat().findFragmentById(getContainerId());
        if (fragment == null) {
            fragment = PlusTravellerFragment.newInstance(bundle);
        }
        return fragment;
    }
}
