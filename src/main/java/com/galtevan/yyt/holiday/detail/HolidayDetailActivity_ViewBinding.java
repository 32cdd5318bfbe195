/*
 * Connects each view in HolidayDetailActivity's layout to its field, and releases them again. The
 * constructor looks up every view in source by id and assigns it to the matching target field,
 * checking its type. unbind sets the same fields to null and then drops target, so it works once
 * per binding. The two lists must stay in step: a field added to only one of them stays set after
 * unbind, or is never bound.
 */
package com.galtevan.yyt.holiday.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevan.base.widget.FlowLayout;
import com.galtevan.base.widget.MyScrollView;
import com.galtevan.base.widget.OuterLayout;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.view.HolidayDetailIndicator;
import com.galtevan.yyt.holiday.detail.view.HolidayDetailTopView;
import com.galtevan.yyt.holiday.detail.view.HorizontalChoiceView;

public class HolidayDetailActivity_ViewBinding<T extends HolidayDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null to mark the binding as cleared.
   */
  protected T target;

  @UiThread
  public HolidayDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required form, which throws if source has no view with that
    // id or the view is not of the given class; the quoted text names the field in that error.
    target.routeDetailTop = Utils.findRequiredViewAsType(source, R.id.route_detail_top, "field 'routeDetailTop'", HolidayDetailTopView.class);
    target.tvHolidayProduct = Utils.findRequiredViewAsType(source, R.id.tv_holiday_product, "field 'tvHolidayProduct'", TextView.class);
    target.holidayProductName = Utils.findRequiredViewAsType(source, R.id.holiday_product_name, "field 'holidayProductName'", TextView.class);
    target.holidayProductPrice = Utils.findRequiredViewAsType(source, R.id.holiday_product_price, "field 'holidayProductPrice'", TextView.class);
    target.integral = Utils.findRequiredViewAsType(source, R.id.integral, "field 'integral'", TextView.class);
    target.tv_holiday_detail_incomeName = Utils.findRequiredViewAsType(source, R.id.tv_holiday_detail_incomeName, "field 'tv_holiday_detail_incomeName'", TextView.class);
    target.integralLayout = Utils.findRequiredViewAsType(source, R.id.integral_layout, "field 'integralLayout'", LinearLayout.class);
    target.tvAddressFrom = Utils.findRequiredViewAsType(source, R.id.tv_address_from, "field 'tvAddressFrom'", TextView.class);
    // Unlike the others, this view is bound as a plain View with no type check, so any view with
    // this id is accepted.
    target.tvVerticalLine = Utils.findRequiredView(source, R.id.vertical_line, "field 'tvVerticalLine'");
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.holidayDetailFont = Utils.findRequiredViewAsType(source, R.id.holiday_detail_font, "field 'holidayDetailFont'", LinearLayout.class);
    target.customerService = Utils.findRequiredViewAsType(source, R.id.customer_service, "field 'customerService'", LinearLayout.class);
    target.bookNow = Utils.findRequiredViewAsType(source, R.id.book_now, "field 'bookNow'", TextView.class);
    target.holidayDetailOuter = Utils.findRequiredViewAsType(source, R.id.holiday_detail_outer, "field 'holidayDetailOuter'", OuterLayout.class);
    // Custom widget classes named here must match the classes the layout uses for these ids, or
    // the type check fails when the activity is bound.
    target.multiRoute = Utils.findRequiredViewAsType(source, R.id.multi_route, "field 'multiRoute'", HorizontalChoiceView.class);
    target.holidayDetailDateLayout = Utils.findRequiredViewAsType(source, R.id.holiday_detail_date_layout, "field 'holidayDetailDateLayout'", LinearLayout.class);
    target.midIndicator = Utils.findRequiredViewAsType(source, R.id.mid_indicator, "field 'midIndicator'", HolidayDetailIndicator.class);
    target.preferentialLayout = Utils.findRequiredViewAsType(source, R.id.preferential_layout, "field 'preferentialLayout'", FlowLayout.class);
    target.topIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'topIndicator'", HolidayDetailIndicator.class);
    target.holidayDetailScrollLayout = Utils.findRequiredViewAsType(source, R.id.holiday_detail_scroll_layout, "field 'holidayDetailScrollLayout'", MyScrollView.class);
    target.aboveIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.above_indicator_layout, "field 'aboveIndicatorLayout'", LinearLayout.class);
    // The four FrameLayouts are only looked up here; this class puts nothing in them.
    target.fragmentTravel = Utils.findRequiredViewAsType(source, R.id.fragment_travel, "field 'fragmentTravel'", FrameLayout.class);
    target.fragmentCost = Utils.findRequiredViewAsType(source, R.id.fragment_cost, "field 'fragmentCost'", FrameLayout.class);
    target.fragmentNotice = Utils.findRequiredViewAsType(source, R.id.fragment_notice, "field 'fragmentNotice'", FrameLayout.class);
    target.fragmentIntention = Utils.findRequiredViewAsType(source, R.id.fragment_intention, "field 'fragmentIntention'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, and the exception stops a second release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null means the activity no longer holds its views after unbinding.
    target.routeDetailTop = null;
    target.tvHolidayProduct = null;
    target.holidayProductName = null;
    target.holidayProductPrice = null;
    target.integral = null;
    target.tv_holiday_detail_incomeName = null;
    target.integralLayout = null;
    target.tvAddressFrom = null;
    target.tvVerticalLine = null;
    target.tvCategoryName = null;
    target.holidayDetailFont = null;
    target.customerService = null;
    target.bookNow = null;
    target.holidayDetailOuter = null;
    target.multiRoute = null;
    target.holidayDetailDateLayout = null;
    target.midIndicator = null;
    target.preferentialLayout = null;
    target.topIndicator = null;
    target.holidayDetailScrollLayout = null;
    target.aboveIndicatorLayout = null;
    target.fragmentTravel = null;
    target.fragmentCost = null;
    target.fragmentNotice = null;
    target.fragmentIntention = null;

    // Clearing target last makes a later unbind call fail at the check above.
    this.target = null;
  }
}
