/*
 * Binds CollectAddFragment's four views by id and sends clicks on each of them to target.onClick.
 * The constructor needs the inflated layout as source. unbind nulls the fragment fields, detaches
 * the listeners and marks the binding cleared, so a second unbind throws.
 */
package com.galtevan.yyt.mine.mine.MineCollect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevan.yyt.R;

public class CollectAddFragment_ViewBinding<T extends CollectAddFragment> implements Unbinder {
  protected T target;

  /**
   * Raw views are kept so that unbind can remove their click listeners after the fragment fields
   * are nulled.
   */
  private View viewImgNumberMinus;

  private View viewTvNumber;

  private View viewImgNumberPlus;

  private View viewTvTime;

  @UiThread
  public CollectAddFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from source, and
    // castView fails the same way when the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.img_number_minus, "field 'imgNumberMinus' and method 'onClick'");
    target.imgNumberMinus = Utils.castView(view, R.id.img_number_minus, "field 'imgNumberMinus'", ImageView.class);
    viewImgNumberMinus = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread has
    // handled the previous one, so a double tap on minus decrements only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number, "field 'tvNumber' and method 'onClick'");
    target.tvNumber = Utils.castView(view, R.id.tv_number, "field 'tvNumber'", EditText.class);
    viewTvNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_number_plus, "field 'imgNumberPlus' and method 'onClick'");
    target.imgNumberPlus = Utils.castView(view, R.id.img_number_plus, "field 'imgNumberPlus'", ImageView.class);
    viewImgNumberPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addc_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.addc_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgNumberMinus = null;
    target.tvNumber = null;
    target.imgNumberPlus = null;
    target.tvTime = null;

    viewImgNumberMinus.setOnClickListener(null);
    viewImgNumberMinus = null;
    viewTvNumber.setOnClickListener(null);
    viewTvNumber = null;
    viewImgNumberPlus.setOnClickListener(null);
    viewImgNumberPlus = null;
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;

    // Nulling target is what makes a later unbind throw.
    this.target = null;
  }
}
