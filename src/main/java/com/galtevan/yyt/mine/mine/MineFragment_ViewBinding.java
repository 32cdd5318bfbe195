/*
 * Connects MineFragment's annotated fields and its onClick handler to the views of an inflated
 * layout. The constructor looks up each id under source, casts it and stores it in the fragment.
 * For clickable rows it also keeps the view and attaches a debouncing listener that forwards to
 * target.onClick. unbind reverses this: it nulls the fragment fields, detaches and drops every
 * stored listener view and forgets the target, so it may run only once per binding.
 */
package com.galtevan.yyt.mine.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevan.yyt.R;

/**
 * The type parameter lets a subclass of MineFragment reuse the same bindings.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Cleared in unbind; a null target there marks bindings that were already released.
   */
  protected T target;

  /**
   * Clickable views are held here only so unbind can remove their listeners after the fragment
   * fields have been nulled.
   */
  private View mineAllorderView;

  private View minePayView;

  private View mineExamineView;

  private View mineCollectView;

  private View mineTelView;

  private View btnMineQuitView;

  private View mineIncomeView;

  private View mineAddressView;

  private View mineVersionsView;

  private View mineHistoryView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mineAdviserid = Utils.findRequiredViewAsType(source,
            R.id.mine_adviserid, "field 'mineAdviserid'", TextView.class);
    target.mineDoorname = Utils.findRequiredViewAsType(source,
            R.id.mine_doorname, "field 'mineDoorname'", TextView.class);
    target.mineDoorpiece = Utils.findRequiredViewAsType(source,
            R.id.mine_doorpiece, "field 'mineDoorpiece'", TextView.class);
    // The error text names both the field and the handler, so a missing id reports what depended
    // on it.
    view = Utils.findRequiredView(source, R.id.mine_allorder, "field 'mineAllorder' and method 'onClick'");
    target.mineAllorder = Utils.castView(view, R.id.mine_allorder, "field 'mineAllorder'", LinearLayout.class);
    mineAllorderView = view;
    // The debouncing listener ignores further taps on any such view until a re-enable posted to
    // the main thread has run, so a quick double tap reaches onClick once. The handler then tells
    // rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mineOrderText = Utils.findRequiredViewAsType(source,
            R.id.mine_order_text, "field 'mineOrderText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_pay, "field 'minePay' and method 'onClick'");
    target.minePay = Utils.castView(view, R.id.mine_pay, "field 'minePay'", LinearLayout.class);
    minePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field keeps its own spelling, mineExamne, while the stored view and the id use examine.
    view = Utils.findRequiredView(source, R.id.mine_examine, "field 'mineExamne' and method 'onClick'");
    target.mineExamne = Utils.castView(view, R.id.mine_examine, "field 'mineExamne'", LinearLayout.class);
    mineExamineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_collect, "field 'mineCollect' and method 'onClick'");
    target.mineCollect = Utils.castView(view, R.id.mine_collect, "field 'mineCollect'", LinearLayout.class);
    mineCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tel, "field 'mineTel' and method 'onClick'");
    target.mineTel = Utils.castView(view, R.id.mine_tel, "field 'mineTel'", LinearLayout.class);
    mineTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mine_quit, "field 'btnMineQuit' and method 'onClick'");
    target.btnMineQuit = Utils.castView(view, R.id.btn_mine_quit, "field 'btnMineQuit'", TextView.class);
    btnMineQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dragviewVerify = Utils.findRequiredViewAsType(source,
            R.id.dragview_verify, "field 'dragviewVerify'", TextView.class);
    target.dragviewPay = Utils.findRequiredViewAsType(source,
            R.id.dragview_pay, "field 'dragviewPay'", TextView.class);
    target.dragviewCollect = Utils.findRequiredViewAsType(source,
            R.id.dragview_collect, "field 'dragviewCollect'", TextView.class);
    target.mineTelephone = Utils.findRequiredViewAsType(source,
            R.id.mine_telephone, "field 'mineTelephone'", TextView.class);
    // Bound without a listener, since the fragment's click annotation does not list this id.
    target.mineForms = Utils.findRequiredViewAsType(source,
            R.id.mine_forms, "field 'mineForms'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_income, "field 'mineIncome' and method 'onClick'");
    target.mineIncome = Utils.castView(view, R.id.mine_income, "field 'mineIncome'", LinearLayout.class);
    mineIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_address, "field 'mineAddress' and method 'onClick'");
    target.mineAddress = Utils.castView(view, R.id.mine_address, "field 'mineAddress'", LinearLayout.class);
    mineAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.minePoints = Utils.findRequiredViewAsType(source,
            R.id.mine_points, "field 'minePoints'", LinearLayout.class);
    // Spacers and dividers are bound as plain View, with no type check or cast.
    target.mBlank1 = Utils.findRequiredView(source,
            R.id.blank_1, "field 'mBlank1'");
    target.mBlank2 = Utils.findRequiredView(source,
            R.id.blank_2, "field 'mBlank2'");
    target.mline2 = Utils.findRequiredView(source,
           R.id.mineline_2, "field 'mline2'");
    target.mBlank3 = Utils.findRequiredView(source,
            R.id.blank_3, "field 'mBlank3'");
    target.minePointsub = Utils.findRequiredViewAsType(source,
            R.id.mine_pointnub, "field 'minePointsub'", TextView.class);
    target.mineline3 = Utils.findRequiredView(source,
            R.id.mineline_3, "field 'mineline3'");
    target.textVersions = Utils.findRequiredViewAsType(source,
            R.id.text_versions, "field 'textVersions'", TextView.class);
    // Like the address row, the version row gets a listener that forwards its taps to onClick.
    view = Utils.findRequiredView(source, R.id.mine_versions, "field 'mineVersions' and method 'onClick'");
    target.mineVersions = Utils.castView(view, R.id.mine_versions, "field 'mineVersions'", LinearLayout.class);
    mineVersionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_history, "field 'mineHistory' and method 'onClick'");
    target.mineHistory = Utils.castView(view, R.id.mine_history, "field 'mineHistory'", LinearLayout.class);
    mineHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * CallSuper obliges overriding subclasses to call this, so the fragment fields and listeners are
   * still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the fragment's setters see null badge fields and skip their updates.
    target.mineAdviserid = null;
    target.mineDoorname = null;
    target.mineDoorpiece = null;
    target.mineAllorder = null;
    target.mineOrderText = null;
    target.minePay = null;
    target.mineExamne = null;
    target.mineCollect = null;
    target.mineTel = null;
    target.btnMineQuit = null;
    target.dragviewVerify = null;
    target.dragviewPay = null;
    target.dragviewCollect = null;
    target.mineTelephone = null;
    target.mineForms = null;
    target.mineIncome = null;
    target.mineAddress = null;
    target.minePoints = null;
    target.mBlank1 = null;
    target.mBlank2 = null;
    target.mline2 = null;
    target.mBlank3 = null;
    target.minePointsub = null;
    target.mineline3 = null;
    target.textVersions = null;
    target.mineVersions = null;
    target.mineHistory = null;

    // Listeners are removed so the views no longer reach this binding or the fragment through the
    // anonymous classes.
    mineAllorderView.setOnClickListener(null);
    mineAllorderView = null;
    minePayView.setOnClickListener(null);
    minePayView = null;
    mineExamineView.setOnClickListener(null);
    mineExamineView = null;
    mineCollectView.setOnClickListener(null);
    mineCollectView = null;
    mineTelView.setOnClickListener(null);
    mineTelView = null;
    btnMineQuitView.setOnClickListener(null);
    btnMineQuitView = null;
    mineIncomeView.setOnClickListener(null);
    mineIncomeView = null;
    mineAddressView.setOnClickListener(null);
    mineAddressView = null;
    mineVersionsView.setOnClickListener(null);
    mineVersionsView = null;
    mineHistoryView.setOnClickListener(null);
    mineHistoryView = null;

    // Dropping the target last lets a later unbind detect the released state.
    this.target = null;
  }
}
