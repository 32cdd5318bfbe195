/*
 * Hosts the ticket order form fragment and builds its presenter from the intent's "passToOrd"
 * bundle. It hides the keyboard when a touch lands outside the focused EditText and asks for
 * confirmation before leaving on back.
 */
package com.galtevan.yyt.ticket.orderdeal;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.widget.dialog.MyAlertDialog;

@Route
public class TicketOrderActivity extends BaseFragmentActivity {

  @Override protected String[] getStatNames() {
    return new String[] {this.getClass().getSimpleName()};
  }

  /**
   * Only ACTION_DOWN gets the keyboard check. Other actions go straight to the window and then to
   * onTouchEvent, which is what Activity.dispatchTouchEvent itself does for non-down events.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean ret;
    int action = ev.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      View view = getCurrentFocus();
      if (isOutsideEditText(view, ev)) {
        InputMethodManager imm =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view.clearFocus();
        if (null != imm) {
          imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
      }
      ret = super.dispatchTouchEvent(ev);
    } else {
      ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }
    return ret;
  }

  // 当前焦点是EditText且点击落在其外边时返回true
  private boolean isOutsideEditText(View maybeEditView, MotionEvent ev) {
    boolean ret = false;
    if (null != maybeEditView && maybeEditView instanceof EditText) {
      ret = true;
      int[] l = {0, 0};
      maybeEditView.getLocationInWindow(l);
      int left = l[0], top = l[1];
      int bottom = top + maybeEditView.getHeight(), right = left + maybeEditView.getWidth();
      // Bounds are strict. For an EditText at left 100, top 200, 300 wide and 50 high, a touch at
      // (250, 220) is inside, while one at x 100 counts as outside.
      if (ev.getX() > left && ev.getX() < right &&
          ev.getY() > top && ev.getY() < bottom) {
        ret = false;
      }
    }
    return ret;
  }
  /**
   * Back never calls super, so the screen closes only through the dialog's confirm; cancel, a
   * touch outside or back on the dialog just dismiss it.
   */
  @Override public void onBackPressed() {
    MyAlertDialog myAlertDialog = new MyAlertDialog(TicketOrderActivity.this,
        "确定要放弃已填订单?", new MyAlertDialog.MyListener() {
      @Override public void onConfirm() {
        finish();
      }

      @Override public void onCancel() {

      }
    });
    myAlertDialog.showTitle().setVisibility(View.GONE);
    myAlertDialog.setCancelable(true);
    myAlertDialog.setCanceledOnTouchOutside(true);
    myAlertDialog.showCancelButton().setText("继续填写");
    myAlertDialog.showConfirmButton().setText("放弃下单");
    myAlertDialog.show();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected BaseFragment createFragment() {
    // finish() only schedules the close, so with no bundle the method still builds and returns a
    // fragment.
    Bundle bundle = getIntent().getBundleExtra("passToOrd");
    if (null == bundle) {
      finish();
    }
    // Reuses a fragment already in the container, as after recreation, and creates one only when
    // none is there; a new presenter is built for it either way.
    TicketOrderFragment fragment = (TicketOrderFragment) getFragmentManagerCompat().findFragmentById(getContainerId());
    if (null == fragment) {
      fragment = TicketOrderFragment.newInstance(bundle);
    }
    new TicketOrderPresenter(fragment, bundle,this);

    return fragment;
  }
}
