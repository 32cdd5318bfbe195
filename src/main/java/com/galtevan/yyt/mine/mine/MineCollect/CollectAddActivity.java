/*
 * Hosts the add-collect fragment (created with argument 1) and hides the soft keyboard when the
 * user presses outside a focused EditText. dispatchTouchEvent checks each ACTION_DOWN with
 * isTouchOutsideEditText, clears focus and hides the keyboard if needed, then passes the event on
 * as usual. Other actions go to the window first and fall back to onTouchEvent.
 */
package com.galtevan.yyt.mine.mine.MineCollect;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

public class CollectAddActivity extends BaseFragmentActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // isTouchOutsideEditText returns false for a null focus, so view is non-null inside
            // this block.
            if (isTouchOutsideEditText(view, motionEvent)) {
                final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                view.clearFocus();
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(motionEvent);
        } else if (getWindow().superDispatchTouchEvent(motionEvent)) {
            return true;
        }
        // A non-down event that the window did not consume reaches the activity's own
        // onTouchEvent.
        return onTouchEvent(motionEvent);
    }

    /**
     * The edges count as outside because the comparisons are strict: with the box at x=100 and
     * width 200, only 100 < X < 300 is inside, and X=300 returns true.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        if (view != null && view instanceof EditText) {
            int[] array = {
                    0, 0
            };
            //获取输入框当前的位置
            view.getLocationInWindow(array);

            final int x = array[0];
            final int y = array[1];

            final int bottom = y + view.getHeight();
            final int right = x + view.getWidth();

            final boolean isTouchInEditText = motionEvent.getX() > x &&
                    motionEvent.getX() < right &&
                    motionEvent.getY() > y &&
                    motionEvent.getY() < bottom;

            return !isTouchInEditText;
        } else {
            // With no focused view, or with focus on something other than an EditText, the
            // keyboard is left alone.
            return false;
        }
    }

    @Override
    protected BaseFragment createFragment() {
        return CollectAddFragment.newInstance(1);
    }
}
