/*
 * Looks up every annotated view of EditCustomerFragment in the inflated layout and stores it in
 * the fragment's fields. Clicks on five views are routed to the fragment's onClick. The
 * constructor does all binding at once and fails if a required id is missing or has the wrong
 * type. unbind undoes it exactly once: it clears the fields, detaches the listeners and drops the
 * target.
 */
package com.galtevan.yyt.customer.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.yyt.R;

public class EditCustomerFragment_ViewBinding<T extends EditCustomerFragment> implements Unbinder {
  /**
   * The target is set in the constructor and cleared at the end of unbind. A null here is how
   * unbind knows bindings were already cleared.
   */
  protected T target;

  /**
   * These keep the clickable views so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View mCheckbox1View;
  private View mCheckbox2View;
  private View customerTimeView;
  private View customerBottomView;
  private View timeChoseView;

  @UiThread
  public EditCustomerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // If the id is absent or the view is not of the given class, this throws, and the quoted field
    // name appears in the message.
    target.addCustomtopbar = Utils.findRequiredViewAsType(source, R.id.add_customtopbar, "field 'addCustomtopbar'", CustomTopBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_checkbox1, "field 'mCheckbox1' and method 'onClick'");
    target.mCheckbox1 = Utils.castView(view, R.id.add_checkbox1, "field 'mCheckbox1'", CheckBox.class);
    mCheckbox1View = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // one before it, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_checkbox2, "field 'mCheckbox2' and method 'onClick'");
    target.mCheckbox2 = Utils.castView(view, R.id.add_checkbox2, "field 'mCheckbox2'", CheckBox.class);
    mCheckbox2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The date text is both a field and a click source, so the same view opens the date picker in
    // onClick.
    view = Utils.findRequiredView(source, R.id.add_customtopbar_time, "field 'customerTime' and method 'onClick'");
    target.customerTime = Utils.castView(view, R.id.add_customtopbar_time, "field 'customerTime'", TextView.class);
    customerTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerName'", EditText.class);
    target.textBox1 = Utils.findRequiredViewAsType(source, R.id.text_box1, "field 'textBox1'", TextView.class);
    target.textBox2 = Utils.findRequiredViewAsType(source, R.id.text_box2, "field 'textBox2'", TextView.class);
    target.customHead = Utils.findRequiredViewAsType(source, R.id.custom_head, "field 'customHead'", TextView.class);
    target.customBlank = Utils.findRequiredViewAsType(source, R.id.custom_blank, "field 'customBlank'", LinearLayout.class);
    target.customerTel = Utils.findRequiredViewAsType(source, R.id.customer_tel, "field 'customerTel'", EditText.class);
    target.customerPlace = Utils.findRequiredViewAsType(source, R.id.customer_place, "field 'customerPlace'", EditText.class);
    target.customerStar = Utils.findRequiredViewAsType(source, R.id.customer_star, "field 'customerStar'", RatingBar.class);
    target.customRemark = Utils.findRequiredViewAsType(source, R.id.custom_remark, "field 'customRemark'", EditText.class);
    target.linetell = Utils.findRequiredViewAsType(source, R.id.line_tell, "field 'linetell'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.customer_bottom, "field 'customerBottom' and method 'onClick'");
    target.customerBottom = Utils.castView(view, R.id.customer_bottom, "field 'customerBottom'", TextView.class);
    customerBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.olyAddcustom = Utils.findRequiredViewAsType(source, R.id.oly_addcustomer, "field 'olyAddcustom'", OuterLayoutV2.class);
    // This view has a click listener but no field, so only the listener needs clearing later.
    view = Utils.findRequiredView(source, R.id.add_customtopbar_timechose, "method 'onClick'");
    timeChoseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addCustomtopbar = null;
    target.mCheckbox1 = null;
    target.mCheckbox2 = null;
    target.customerTime = null;
    target.customerName = null;
    target.textBox1 = null;
    target.textBox2 = null;
    target.customHead = null;
    target.customBlank = null;
    target.customerTel = null;
    target.customerPlace = null;
    target.customerStar = null;
    target.customRemark = null;
    target.linetell = null;
    target.customerBottom = null;
    target.olyAddcustom = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener objects once the bindings are gone.
    mCheckbox1View.setOnClickListener(null);
    mCheckbox1View = null;
    mCheckbox2View.setOnClickListener(null);
    mCheckbox2View = null;
    customerTimeView.setOnClickListener(null);
    customerTimeView = null;
    customerBottomView.setOnClickListener(null);
    customerBottomView = null;
    timeChoseView.setOnClickListener(null);
    timeChoseView = null;

    this.target = null;
  }
}
