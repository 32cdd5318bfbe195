/*
 * Binds the view fields of a DatePriceFragment to the views in its inflated layout, and later
 * releases them. The constructor looks up thirty views by resource id and assigns each one
 * straight into the fragment's fields. Those fields must therefore be visible to this class from
 * the same package, and typed to accept the classes passed here. unbind sets every one of those
 * fields back to null and drops the target. It must follow the constructor and can succeed only
 * once.
 */
package com.galtevan.yyt.holiday.dateprice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.OuterLayout;
import com.galtevan.yyt.R;

/**
 * Generic over T so the same assignments work for any DatePriceFragment subclass passed as target.
 */
public class DatePriceFragment_ViewBinding<T extends DatePriceFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it becomes null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread. source is the root view searched for each id, and the fragment is
   * stored before any lookup so that unbind can reach it.
   */
  @UiThread
  public DatePriceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent from source or the
    // view is not of the given class. A layout change that drops or retypes one of these views
    // therefore breaks binding rather than leaving a null field.
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", LinearLayout.class);
    target.tvAdultPrice = Utils.findRequiredViewAsType(source, R.id.tv_adult_price, "field 'tvAdultPrice'", TextView.class);
    target.imgAdultMinus = Utils.findRequiredViewAsType(source, R.id.img_adult_minus, "field 'imgAdultMinus'", ImageView.class);
    target.tvAdultNumber = Utils.findRequiredViewAsType(source, R.id.tv_adult_number, "field 'tvAdultNumber'", TextView.class);
    target.imgAdultPlus = Utils.findRequiredViewAsType(source, R.id.img_adult_plus, "field 'imgAdultPlus'", ImageView.class);
    target.productAdultLayout = Utils.findRequiredViewAsType(source, R.id.product_adult_layout, "field 'productAdultLayout'", LinearLayout.class);
    target.adultLayout = Utils.findRequiredViewAsType(source, R.id.adult_layout, "field 'adultLayout'", RelativeLayout.class);
    target.tvChildrenTextview = Utils.findRequiredViewAsType(source, R.id.tv_children_textview, "field 'tvChildrenTextview'", TextView.class);
    target.tvChildrenPrice = Utils.findRequiredViewAsType(source, R.id.tv_children_price, "field 'tvChildrenPrice'", TextView.class);
    target.imgChildrenMinus = Utils.findRequiredViewAsType(source, R.id.img_children_minus, "field 'imgChildrenMinus'", ImageView.class);
    target.tvChildrenNumber = Utils.findRequiredViewAsType(source, R.id.tv_children_number, "field 'tvChildrenNumber'", TextView.class);
    target.imgChildrenPlus = Utils.findRequiredViewAsType(source, R.id.img_children_plus, "field 'imgChildrenPlus'", ImageView.class);
    target.productChildrenLayout = Utils.findRequiredViewAsType(source, R.id.product_children_layout, "field 'productChildrenLayout'", LinearLayout.class);
    target.childLayout = Utils.findRequiredViewAsType(source, R.id.child_layout, "field 'childLayout'", RelativeLayout.class);
    target.childIllustrate = Utils.findRequiredViewAsType(source, R.id.child_illustrate, "field 'childIllustrate'", TextView.class);
    target.tvCopies = Utils.findRequiredViewAsType(source, R.id.tv_copies, "field 'tvCopies'", TextView.class);
    target.tvCopiesContain = Utils.findRequiredViewAsType(source, R.id.tv_copies_contain, "field 'tvCopiesContain'", TextView.class);
    target.imgCopiesMinus = Utils.findRequiredViewAsType(source, R.id.img_copies_minus, "field 'imgCopiesMinus'", ImageView.class);
    target.tvCopiesNumber = Utils.findRequiredViewAsType(source, R.id.tv_copies_number, "field 'tvCopiesNumber'", TextView.class);
    target.imgCopiesPlus = Utils.findRequiredViewAsType(source, R.id.img_copies_plus, "field 'imgCopiesPlus'", ImageView.class);
    target.copiesNumberLayout = Utils.findRequiredViewAsType(source, R.id.copies_number_layout, "field 'copiesNumberLayout'", LinearLayout.class);
    target.copiesLayout = Utils.findRequiredViewAsType(source, R.id.copies_layout, "field 'copiesLayout'", RelativeLayout.class);
    target.stockLeftDatePrice = Utils.findRequiredViewAsType(source, R.id.stock_left_date_price, "field 'stockLeftDatePrice'", TextView.class);
    target.routeDatePrice = Utils.findRequiredViewAsType(source, R.id.route_date_price, "field 'routeDatePrice'", TextView.class);
    target.submitDatePrice = Utils.findRequiredViewAsType(source, R.id.submit_date_price, "field 'submitDatePrice'", TextView.class);
    // Two of the bound types are the project's own widgets, so the layout must declare these ids
    // with those classes or subclasses of them, not with plain layouts.
    target.datePriceOuter = Utils.findRequiredViewAsType(source, R.id.date_price_outer, "field 'datePriceOuter'", OuterLayout.class);
    target.routeLayoutDatePrice = Utils.findRequiredViewAsType(source, R.id.route_layout_date_price, "field 'routeLayoutDatePrice'", RelativeLayout.class);
    target.llDatePriceOk = Utils.findRequiredViewAsType(source, R.id.ll_date_price_ok, "field 'llDatePriceOk'", LinearLayout.class);
    target.datePriceChoiceLayout = Utils.findRequiredViewAsType(source, R.id.date_price_choice_layout, "field 'datePriceChoiceLayout'", LinearLayout.class);
    target.customTopbar = Utils.findRequiredViewAsType(source, R.id.custom_topbar, "field 'customTopbar'", CustomTopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call, or any call after target was cleared, throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding the old view tree after unbinding; any
    // fragment code that reads these fields afterwards sees null.
    target.scrollLayout = null;
    target.tvAdultPrice = null;
    target.imgAdultMinus = null;
    target.tvAdultNumber = null;
    target.imgAdultPlus = null;
    target.productAdultLayout = null;
    target.adultLayout = null;
    target.tvChildrenTextview = null;
    target.tvChildrenPrice = null;
    target.imgChildrenMinus = null;
    target.tvChildrenNumber = null;
    target.imgChildrenPlus = null;
    target.productChildrenLayout = null;
    target.childLayout = null;
    target.childIllustrate = null;
    target.tvCopies = null;
    target.tvCopiesContain = null;
    target.imgCopiesMinus = null;
    target.tvCopiesNumber = null;
    target.imgCopiesPlus = null;
    target.copiesNumberLayout = null;
    target.copiesLayout = null;
    target.stockLeftDatePrice = null;
    target.routeDatePrice = null;
    target.submitDatePrice = null;
    target.datePriceOuter = null;
    target.routeLayoutDatePrice = null;
    target.llDatePriceOk = null;
    target.datePriceChoiceLayout = null;
    target.customTopbar = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
