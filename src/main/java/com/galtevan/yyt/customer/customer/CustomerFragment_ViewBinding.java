/*
 * ButterKnife binder for CustomerFragment: the constructor finds each bound view in the inflated
 * source view and stores it in the matching fragment field, and unbind sets those fields back to
 * null. It keeps the target only until unbind, so that call works once.
 */
package com.galtevan.yyt.customer.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.indicator.TabIndicator;
import com.galtevan.yyt.R;
import com.galtevan.yyt.customer.widget.NonSwipeableViewPager;

public class CustomerFragment_ViewBinding<T extends CustomerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerFragment_ViewBinding(T target, View source) {
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type.
    this.target = target;

    target.lyRootCu = Utils.findRequiredViewAsType(source, R.id.ly_root_cu, "field 'lyRootCu'", LinearLayout.class);
    target.customerTablayout = Utils.findRequiredViewAsType(source, R.id.customer_tablayout, "field 'customerTablayout'", TabIndicator.class);
    target.customtopbar = Utils.findRequiredViewAsType(source, R.id.customtopbar, "field 'customtopbar'", CustomTopBar.class);
    target.customerViewpager = Utils.findRequiredViewAsType(source, R.id.customer_viewpager, "field 'customerViewpager'", NonSwipeableViewPager.class);
    target.customTabLay = Utils.findRequiredViewAsType(source, R.id.custom_tab_lay, "field 'customTabLay'", LinearLayout.class);
    target.notfindTextView = Utils.findRequiredViewAsType(source, R.id.customer_notfind, "field 'notfindTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran; calling it twice throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lyRootCu = null;
    target.customerTablayout = null;
    target.customtopbar = null;
    target.customerViewpager = null;
    target.customTabLay = null;
    target.notfindTextView = null;

    // Dropping the target keeps the binder from holding the fragment after unbinding.
    this.target = null;
  }
}
