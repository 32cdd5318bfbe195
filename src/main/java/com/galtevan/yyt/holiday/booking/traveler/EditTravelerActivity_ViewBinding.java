/*
 * Binds the views of EditTravelerActivity's layout to the activity's fields and routes clicks on
 * four of them to its methods, then undoes all of that in unbind. The constructor looks up each
 * view by resource id inside the source view and casts it to the field's type. The four clickable
 * views (credential type, sex, birthday, save) are also kept in fields here so that unbind can
 * detach their listeners. The constructor must run before the activity reads any bound field, and
 * unbind may run only once, after which those fields are null again.
 */
package com.galtevan.yyt.holiday.booking.traveler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.yyt.R;

public class EditTravelerActivity_ViewBinding<T extends EditTravelerActivity> implements Unbinder {
  /**
   * Cleared by unbind, and a null value here is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove this view's click listener; the three fields below serve
   * the same purpose for their views.
   */
  private View credentialsTypeView;

  private View sexView;

  private View birthdayView;

  private View saveView;

  @UiThread
  public EditTravelerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout that lacks any of these ids fails here rather than later with a
    // null field. The quoted text only names the field in that error.
    target.mEtCnName = Utils.findRequiredViewAsType(source, R.id.cnName, "field 'mEtCnName'", EditText.class);
    target.mEtEnFirstName = Utils.findRequiredViewAsType(source, R.id.enFirstName, "field 'mEtEnFirstName'", EditText.class);
    target.mEtEnLastName = Utils.findRequiredViewAsType(source, R.id.enLastName, "field 'mEtEnLastName'", EditText.class);
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'mEtTel'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEtEmail'", EditText.class);
    // The view is fetched once as a plain View and then cast for the field, so the same instance
    // both fills mEtCredentialsType and receives the click listener.
    view = Utils.findRequiredView(source, R.id.credentialsType, "field 'mEtCredentialsType' and method 'selectCredType'");
    target.mEtCredentialsType = Utils.castView(view, R.id.credentialsType, "field 'mEtCredentialsType'", TextView.class);
    credentialsTypeView = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the main thread has
    // handled the current one, so a quick double tap calls selectCredType only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCredType();
      }
    });
    target.mEtCredentialsId = Utils.findRequiredViewAsType(source, R.id.credentialsId, "field 'mEtCredentialsId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sex, "field 'mEtSex' and method 'selectSex'");
    target.mEtSex = Utils.castView(view, R.id.sex, "field 'mEtSex'", TextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday, "field 'mEtBirthday' and method 'selectBirthday'");
    target.mEtBirthday = Utils.castView(view, R.id.birthday, "field 'mEtBirthday'", TextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mBtnSave' and method 'save'");
    target.mBtnSave = Utils.castView(view, R.id.save, "field 'mBtnSave'", Button.class);
    saveView = view;
    // Save goes through the same debouncing, so a fast double tap calls target.save once instead
    // of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // The remaining lookups only fill fields and install no listeners.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", CustomTopBar.class);
    target.llChineseName = Utils.findRequiredViewAsType(source, R.id.llChineseName, "field 'llChineseName'", LinearLayout.class);
    target.llEnglishFirstName = Utils.findRequiredViewAsType(source, R.id.llEnglishFirstName, "field 'llEnglishFirstName'", LinearLayout.class);
    target.llEnglishLastName = Utils.findRequiredViewAsType(source, R.id.llEnglishLastName, "field 'llEnglishLastName'", LinearLayout.class);
    target.llTelephone = Utils.findRequiredViewAsType(source, R.id.llTelephone, "field 'llTelephone'", LinearLayout.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", LinearLayout.class);
    target.llCredentialsType = Utils.findRequiredViewAsType(source, R.id.llCredentialsType, "field 'llCredentialsType'", LinearLayout.class);
    target.llCredentialsId = Utils.findRequiredViewAsType(source, R.id.llCredentialsId, "field 'llCredentialsId'", LinearLayout.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.id.llSex, "field 'llSex'", LinearLayout.class);
    target.llBirthday = Utils.findRequiredViewAsType(source, R.id.llBirthday, "field 'llBirthday'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local first, and a null target means unbind already ran. A repeated
    // call then throws IllegalStateException instead of failing later on the cleared listener
    // views.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtCnName = null;
    target.mEtEnFirstName = null;
    target.mEtEnLastName = null;
    target.mEtTel = null;
    target.mEtEmail = null;
    target.mEtCredentialsType = null;
    target.mEtCredentialsId = null;
    target.mEtSex = null;
    target.mEtBirthday = null;
    target.mBtnSave = null;
    target.mTitleBar = null;
    target.llChineseName = null;
    target.llEnglishFirstName = null;
    target.llEnglishLastName = null;
    target.llTelephone = null;
    target.llEmail = null;
    target.llCredentialsType = null;
    target.llCredentialsId = null;
    target.llSex = null;
    target.llBirthday = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // anonymous listeners that point back to the activity.
    credentialsTypeView.setOnClickListener(null);
    credentialsTypeView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // Clearing target last makes any later unbind call fail the check at the top.
    this.target = null;
  }
}
