/*
 * Connects the fields of HolidayPopActivity to views in a given root view. The constructor finds
 * each view by id, casts it to the field's type and assigns it. The close view also gets a click
 * listener that calls target.onClick(). unbind undoes all of this: it nulls every field, detaches
 * the listener and drops the target. Any later unbind throws.
 */
package com.galtevan.yyt.holiday.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.view.HolidayDetailTopView;

/**
 * Binds the views of HolidayPopActivity; the close view also calls onClick().
 */
public class HolidayPopActivity_ViewBinding<T extends HolidayPopActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View closeView;

  @UiThread
  public HolidayPopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source. The description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.holiday_pop_close_view, "field 'holidayPopCloseView' and method 'onClick'");
    target.holidayPopCloseView = Utils.castView(view, R.id.holiday_pop_close_view, "field 'holidayPopCloseView'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // dispatched, so rapid taps call onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // Each lookup fails if the view is missing or is not of the given type, so the layout must
    // contain all eleven views.
    target.holidayPopTop = Utils.findRequiredViewAsType(source, R.id.holiday_pop_top, "field 'holidayPopTop'", HolidayDetailTopView.class);
    target.holidayPopName = Utils.findRequiredViewAsType(source, R.id.holiday_pop_name, "field 'holidayPopName'", TextView.class);
    target.holidayPopStar = Utils.findRequiredViewAsType(source, R.id.holiday_pop_star, "field 'holidayPopStar'", TextView.class);
    target.holidayPopStarLayout = Utils.findRequiredViewAsType(source, R.id.holiday_pop_star_layout, "field 'holidayPopStarLayout'", LinearLayout.class);
    target.holidayPopTime = Utils.findRequiredViewAsType(source, R.id.holiday_pop_time, "field 'holidayPopTime'", TextView.class);
    target.holidayPopTimeLayout = Utils.findRequiredViewAsType(source, R.id.holiday_pop_time_layout, "field 'holidayPopTimeLayout'", LinearLayout.class);
    target.holidayPopDevice = Utils.findRequiredViewAsType(source, R.id.holiday_pop_device, "field 'holidayPopDevice'", TextView.class);
    target.holidayPopDeviceLayout = Utils.findRequiredViewAsType(source, R.id.holiday_pop_device_layout, "field 'holidayPopDeviceLayout'", LinearLayout.class);
    target.holidayPopTitle = Utils.findRequiredViewAsType(source, R.id.holiday_pop_title, "field 'holidayPopTitle'", TextView.class);
    target.holidayBriefIntroduction = Utils.findRequiredViewAsType(source, R.id.holiday_brief_introduction, "field 'holidayBriefIntroduction'", TextView.class);
    target.holidayPopContent = Utils.findRequiredViewAsType(source, R.id.holiday_pop_content, "field 'holidayPopContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.holidayPopCloseView = null;
    target.holidayPopTop = null;
    target.holidayPopName = null;
    target.holidayPopStar = null;
    target.holidayPopStarLayout = null;
    target.holidayPopTime = null;
    target.holidayPopTimeLayout = null;
    target.holidayPopDevice = null;
    target.holidayPopDeviceLayout = null;
    target.holidayPopTitle = null;
    target.holidayBriefIntroduction = null;
    target.holidayPopContent = null;

    // Detaching the listener stops it from holding the target after unbinding.
    closeView.setOnClickListener(null);
    closeView = null;

    // Marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
