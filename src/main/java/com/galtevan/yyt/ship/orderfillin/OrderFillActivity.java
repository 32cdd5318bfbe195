/*
 * Hosts the order-filling screen. It builds or reuses the order fragment and wires a new presenter
 * to it. It hides the soft keyboard when a touch lands outside the focused text field, and it
 * turns the back key into a confirm-to-discard dialog. The touch check runs before any child view
 * sees the event, so the keyboard closes even when the tapped view consumes the tap.
 */
package com.galtevan.yyt.ship.orderfillin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.widget.dialog.MyAlertDialog;

@Route
public class OrderFillActivity extends BaseFragmentActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // Only the first event of a gesture is checked, so dragging or lifting outside the field
        // does not close the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Focus is cleared before the keyboard is hidden, and the event is still
                // dispatched afterwards, so the tapped view receives it normally.
                view.clearFocus();
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            // For every other action this repeats the framework's dispatch order: the window's
            // view hierarchy gets the event first, and the activity's own onTouchEvent runs only
            // if nothing consumed it.
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = onTouchEvent(ev);
            }
        }
        return ret;
    }

    private boolean isTouchOutsideEditText(View currentActivityFocusView, MotionEvent event) {
        if (currentActivityFocusView != null && currentActivityFocusView instanceof EditText) {
            boolean _isOutside;
            int[] loc = {0, 0};
            currentActivityFocusView.getLocationInWindow(loc);
            int left = loc[0], top = loc[1], bottom = top + currentActivityFocusView.getHeight(), right = left + currentActivityFocusView.getWidth();
            // Bounds come from getLocationInWindow and the comparisons are strict, so a touch
            // exactly on an edge counts as outside. For example, a field at (40,300) sized 200x60
            // accepts only 40<x<240 and 300<y<360, so a tap at (100,400) returns true.
            _isOutside = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
            return _isOutside;
        }
        // If nothing has focus, or focus is on a view that is not a text field, this returns false
        // and the keyboard is left alone.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly. Only the confirm button, labelled 放弃下单, calls
        // finish, and the 继续填写 button keeps the user on the form.
        MyAlertDialog myAlertDialog = new MyAlertDialog(OrderFillActivity.this, "确定要放弃已填订单?", new MyAlertDialog.MyListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        myAlertDialog.showTitle().setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the divider's space in the layout.
        myAlertDialog.showLine().setVisibility(View.INVISIBLE);
        myAlertDialog.setCancelable(true);
        myAlertDialog.setCanceledOnTouchOutside(true);
        myAlertDialog.showCancelButton().setText("继续填写");
        myAlertDialog.showConfirmButton().setText("放弃下单");
        myAlertDialog.show();

    }

    @Override
    protected BaseFragment createFragment() {
        // After a rotation the restored fragment stays in the container, so the presenter goes to it.
        OrderFillFragment fragment = (OrderFillFragment) getSupportFragmentManager().findFragmentById(getContainerId());
        if (fragment == null) {
            fragment = OrderFillFragment.newInstance(getIntent().getBundleExtra("bundle"));
        }
        // The presenter registers itself with the fragment in its constructor, so no reference
        // needs to be kept here. This activity is passed in as the presenter's network context.
        new OrderFillPresenter(fragment, OrderFillActivity.this);
        return fragment;
    }
}
