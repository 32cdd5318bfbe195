/*
 * Binds the activity's annotated fields and its confirm click to the inflated layout, and undoes
 * this binding on unbind. The constructor looks up each required view by id and fails with a
 * message naming the field if the view is missing or has the wrong type. It routes tvConfirm
 * clicks through a debouncing listener to confirm(). unbind clears the fields and the listener. It
 * works only once: a second call throws IllegalStateException.
 */
package com.galtevan.yyt.holiday.booking.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.yyt.R;

public class InsuranceSelectActivity_ViewBinding<T extends InsuranceSelectActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view it was attached to.
   */
  private View confirmView;

  @UiThread
  public InsuranceSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", CustomTopBar.class);
    target.mListInsurances = Utils.findRequiredViewAsType(source, R.id.listInsurances, "field 'mListInsurances'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'mTvConfirm' and method 'confirm'");
    target.mTvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mListInsurances = null;
    target.mTvConfirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
