/*
 * Connects a ToolsManagerFragment's view fields to views found under a given root view, and clears
 * them again. The constructor looks up the top bar, both recycler views and the commit button by
 * id. unbind nulls those same four fields and then drops the target, so a second call to unbind
 * throws IllegalStateException.
 */
package com.galtevan.yyt.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.yyt.R;

public class ToolsManagerFragment_ViewBinding<T extends ToolsManagerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ToolsManagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and typed; the quoted field name is passed along for the lookup's
    // failure message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", CustomTopBar.class);
    target.mRecyclerChosen = Utils.findRequiredViewAsType(source, R.id.recycler_chosen, "field 'mRecyclerChosen'", RecyclerView.class);
    target.mRecyclerCanChoose = Utils.findRequiredViewAsType(source, R.id.recycler_can_choose, "field 'mRecyclerCanChoose'", RecyclerView.class);
    target.mBtnChangeCommit = Utils.findRequiredViewAsType(source, R.id.btn_change_commit, "field 'mBtnChangeCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mRecyclerChosen = null;
    target.mRecyclerCanChoose = null;
    target.mBtnChangeCommit = null;

    this.target = null;
  }
}
