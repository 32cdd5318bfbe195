/*
 * Login form that reads the account, the password and an optional image code and hands them to a
 * LoginPresenter. It then reacts through the LoginContract.IView callbacks: showing or hiding the
 * code image, toasting errors and forwarding results to LoginActivity. The presenter is created in
 * initView and started in onActivityCreated, which needs it to exist already. In debuggable
 * builds, tapping the account or password field opens a list of preset values that fills it.
 */
package com.galtevan.yyt.common.login;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.UserInfo;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.imageloader.ImageLoader;
import com.galtevan.util.L;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.util.T;
import com.galtevan.yyt.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginContract.IView {
    private LoginContract.IPresenter presenter;


    EditText accountInput;
    EditText passwordInput;
    EditText authCodeInput;
    ImageView authCodeImage;
    TextView signInView;
    TextView registerView;
    LinearLayout authCodeLayout;

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedState) {
        bindViews(view);
        // The 32-character password cap matches the limit ChangePwdFragment enforces on new
        // passwords; codes are capped at 16 characters and accounts at 128.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        authCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
        presenter = new LoginPresenter(getHostActivity(),this,this);
    }

    private void bindViews(View view) {
        accountInput = (EditText) ViewUtil.findView(view, R.id.et_login_account);
        passwordInput = (EditText) ViewUtil.findView(view, R.id.et_login_password);
        authCodeInput = (EditText) ViewUtil.findView(view, R.id.et_login_authcode);
        authCodeImage = (ImageView) ViewUtil.findView(view, R.id.iv_login_authcode);
        signInView = (TextView) ViewUtil.findView(view, R.id.login_signin);
        registerView = (TextView) ViewUtil.findView(view, R.id.login_register);
        authCodeLayout = (LinearLayout) ViewUtil.findView(view, R.id.rl_authcode);
        // The click listeners on the two text fields serve only the debug preset popup.
        accountInput.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
        authCodeImage.setOnClickListener(this);
        signInView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_login_authcode) {
            presenter.refreshAuthCode();
        } else if (v.getId() == R.id.login_signin) {

            MobileUtil.hideKeyboard( getHostActivity() );

            final String account = accountInput.getText().toString();
            final String password = passwordInput.getText().toString();
            final Editable code = authCodeInput.getText();
            // An empty code field is passed on as an empty string; null goes through only if
            // getText returns null.
            CharSequence authcode = (code == null ? null : code.toString());
            boolean accountEmpty = StringUtils.isEmpty(account);
            boolean passwordEmpty = StringUtils.isEmpty(password);
            // The code is not checked here, since its field may be hidden.
            if (accountEmpty || passwordEmpty) {
                T.showResultToast(activity, "请正确填写用户名或密码", false);
                return;
            }

            // Loading is shown only when the presenter reports a started request; showError and
            // onLoginResult hide it again.
            if (presenter.login( account, password, authcode != null ? authcode.toString() : null )) {
                showLoading();
            }

        } else if (v.getId() == R.id.login_register) {

        }else if (v.getId() == R.id.et_login_account&&isDebugBuild( getContext() )){
            L.info("=====真是deBug版本====");
            showAccountPopup( v,1 );
        }else if (v.getId() == R.id.et_login_password&&isDebugBuild( getContext() )){
            L.info("=====真是deBug版本====");
            showAccountPopup(v,2);
        }
    }

    /**
     * flag picks the list: 1 shows the accounts and 2 the passwords, and the chosen item fills the
     * matching field. For example, flag 2 and position 0 put the first password entry into
     * passwordInput.
     */
    private void showAccountPopup(View v,final int flag) {
        final List<String> accountArrays = new ArrayList<>();
        accountArrays.addAll( Arrays.asList("test_account_01",
                "test_account_02",
                "qa_user_a",
                "10000001",

                "qa_user_b",
                "10000002","tester") );

        final List<String> passwordArrays = new ArrayList<>();
        passwordArrays.addAll( Arrays.asList("PASSWORD_PLACEHOLDER_1",
                "PASSWORD_PLACEHOLDER_2",
                "PASSWORD_PLACEHOLDER_3",
                "PASSWORD_PLACEHOLDER_4") );

        final ListPopupWindow popup = new ListPopupWindow(getActivity());
        // Any flag other than 1 shows the password list, but only flags 1 and 2 set a field on
        // selection.
        popup.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_login_list_popup, flag==1?accountArrays:passwordArrays));
        popup.setWidth( ListPopupWindow.MATCH_PARENT);
        popup.setHeight(ListPopupWindow.WRAP_CONTENT);
        popup.setAnchorView(v);

        // Modal, so a tap outside dismisses the list instead of reaching the fields.
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                popup.dismiss();
                if(flag==1){
                    accountInput.setText(accountArrays.get(position));
                }else if(flag==2){
                    passwordInput.setText(passwordArrays.get(position));
                }
            }
        });
        popup.show();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.initData();
        // Prefills the last used account with the cursor at its end; an empty history leaves the
        // field untouched.
        String lastUserName = AccountHelper.getInstance().getHistoryUserName();
        if (!StringUtils.isEmpty(lastUserName)) {
            accountInput.setText(lastUserName);
            accountInput.setSelection(lastUserName.length());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }


    @Override
    public void showAuthCode(boolean needImageAuthCode, String authCodeUrl) {
        // Returns quietly if the views are not bound yet.
        if (authCodeLayout == null) {
            return;
        }
        if (needImageAuthCode) {
            // The row is made visible when a code is first needed; later calls reload only the
            // image.
            if (authCodeLayout.getVisibility() == View.GONE) {
                authCodeLayout.setVisibility(View.VISIBLE);
            }
            // The third argument is the uptime in milliseconds, so it differs on every call,
            // including each refresh.
            ImageLoader.with(activity).displayImage(authCodeUrl, authCodeImage, "" + SystemClock.uptimeMillis());
        } else {
            authCodeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMsg) {
        hideLoading();
        // Each error reported by the presenter ends the loading state that sign-in started.
        T.showResultToast(activity, errorMsg, false);
    }

    @Override
    public void onLoginResult(UserInfo.DataBean userInfo, String sessionId, boolean isOK) {
        // Forwarding assumes the host is LoginActivity; a result that is not OK opens the password
        // change screen there.
        hideLoading();
        ((LoginActivity)activity).onLoginResult( userInfo, sessionId, isOK );
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; any exception counts as not debuggable.
     */
    public static boolean isDebugBuild(Context context) {
        boolean isDebuggable = false;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            isDebuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            isDebuggable = false;
        }
        return isDebuggable;
    }
}
