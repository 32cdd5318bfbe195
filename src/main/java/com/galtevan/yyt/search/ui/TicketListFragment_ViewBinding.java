/*
 * Fills the fragment's nine @BindView fields from a root view by resource id, failing through
 * Utils.findRequiredViewAsType when a view is absent or of the wrong type. unbind sets the same
 * fields back to null and drops the target, so a binding can be cleared only once.
 */
package com.galtevan.yyt.search.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevan.base.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galtevan.yyt.R;

public class TicketListFragment_ViewBinding<T extends TicketListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TicketListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes the field name, which is used in the failure message if the view is
    // missing or of the wrong type.
    target.ptrrvTicketList = Utils.findRequiredViewAsType(source, R.id.ptrrv_ticket_list, "field 'ptrrvTicketList'", PullToRefreshRecyclerView.class);
    target.rbTicketOrder = Utils.findRequiredViewAsType(source, R.id.rb_ticket_order, "field 'rbTicketOrder'", RadioButton.class);
    target.rbTicketSort = Utils.findRequiredViewAsType(source, R.id.rb_ticket_sort, "field 'rbTicketSort'", RadioButton.class);
    target.rbTicketFilter = Utils.findRequiredViewAsType(source, R.id.rb_ticket_filter, "field 'rbTicketFilter'", RadioButton.class);
    target.rgTicket = Utils.findRequiredViewAsType(source, R.id.rg_ticket, "field 'rgTicket'", RadioGroup.class);
    target.ivTicketFilter1 = Utils.findRequiredViewAsType(source, R.id.iv_ticket_filter_1, "field 'ivTicketFilter1'", ImageView.class);
    target.ivTicketFilter2 = Utils.findRequiredViewAsType(source, R.id.iv_ticket_filter_2, "field 'ivTicketFilter2'", ImageView.class);
    target.ivTicketFilter3 = Utils.findRequiredViewAsType(source, R.id.iv_ticket_filter_3, "field 'ivTicketFilter3'", ImageView.class);
    target.llTicketBottomTab = Utils.findRequiredViewAsType(source, R.id.ll_ticket_bottom_tab, "field 'llTicketBottomTab'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrrvTicketList = null;
    target.rbTicketOrder = null;
    target.rbTicketSort = null;
    target.rbTicketFilter = null;
    target.rgTicket = null;
    target.ivTicketFilter1 = null;
    target.ivTicketFilter2 = null;
    target.ivTicketFilter3 = null;
    target.llTicketBottomTab = null;

    this.target = null;
  }
}
