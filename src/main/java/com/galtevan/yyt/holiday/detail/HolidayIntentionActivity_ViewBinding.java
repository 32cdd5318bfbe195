/*
 * Binds HolidayIntentionActivity's close button, title and pull-to-refresh list by id, checking
 * their types and throwing if any is missing. unbind sets them and the target to null, and a
 * second unbind throws IllegalStateException.
 */
package com.galtevan.yyt.holiday.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevan.base.widget.pulltorefresh.PullToRefreshListView;
import com.galtevan.yyt.R;

public class HolidayIntentionActivity_ViewBinding<T extends HolidayIntentionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HolidayIntentionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.closeView = Utils.findRequiredViewAsType(source, R.id.close_view, "field 'closeView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // This must be a PullToRefreshListView, because the activity uses its refreshable view as a
    // ListView.
    target.intentionList = Utils.findRequiredViewAsType(source, R.id.intention_list, "field 'intentionList'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeView = null;
    target.title = null;
    target.intentionList = null;

    this.target = null;
  }
}
