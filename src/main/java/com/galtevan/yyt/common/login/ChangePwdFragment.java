/*
 * Lets a user whose login needs a password change set a new one. It checks the three password
 * fields, RSA-encrypts the user name joined with the old password and, separately, the new
 * password, then posts both with the session id. It reads its arguments in onCreate, so it must be
 * built through newInstance. On a response code of 1 it hands the stored user info and session id
 * back to LoginActivity as a successful login. Each failure hides the loading state, logs the
 * account out through logoutWithHistory and shows a toast.
 */
package com.galtevan.yyt.common.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.UserInfo;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.base.widget.ClearEditText;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.util.T;
import com.galtevan.util.secure.RSAUtils;
import com.galtevan.yyt.common.R;

public class ChangePwdFragment extends BaseFragment implements View.OnClickListener {

    private AccountHelper accountHelper;

    private String userName;
    private String sessionId;
    /**
     * Only carried through and passed back to LoginActivity.onLoginResult on success; it is not
     * sent with the request.
     */
    private UserInfo.DataBean userInfo;

    CustomTopBar topBar;
    ClearEditText oldPwdInput;
    ClearEditText newPwdInput;
    ClearEditText confirmPwdInput;
    Button commitButton;

    /**
     * Puts the values in the arguments bundle, which onCreate reads back into fields.
     */
    public static ChangePwdFragment newInstance(String userName, String sessionId, UserInfo.DataBean userInfo) {
        ChangePwdFragment fragment = new ChangePwdFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("sessionId", sessionId);
        bundle.putParcelable("userInfo", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.accountHelper = AccountHelper.getInstance();
        Bundle args = getArguments();
        this.userName = args.getString("userName");
        this.sessionId = args.getString("sessionId");
        userInfo = args.getParcelable("userInfo");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        topBar = (CustomTopBar) ViewUtil.findView(view, R.id.top_bar);
        oldPwdInput = (ClearEditText) ViewUtil.findView(view, R.id.et_old_pwd);
        newPwdInput = (ClearEditText) ViewUtil.findView(view, R.id.et_new_pwd1);
        confirmPwdInput = (ClearEditText) ViewUtil.findView(view, R.id.et_new_pwd2);
        commitButton = (Button) ViewUtil.findView(view, R.id.btn_change_commit);
        // The left button goes through LoginActivity.goBack, which pops this fragment when another
        // back stack entry lies below it; the right button does nothing.
        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View view) {
                ((LoginActivity) getHostActivity()).goBack();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
        commitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_pwd;
    }

    private void requestChangePwd(String oldPwd, String newPwd) {
        final RequestParams params = new RequestParams();
        params.put("lvsessionid", sessionId);
        // The old password travels with the user name, joined by a semicolon and encrypted as one
        // value; for example user "u1" and old password "a1" become "u1;a1".
        String userKey = userName + ";" + oldPwd;
        try {
            userKey = RSAUtils.encryptByPublicKey("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIHbBPVdhl+q0WqKPBUDRH+ldugXTKVmj8pA8NhOKKwNoLgy1fMFDVSBOdJAFbsqb9vG3cw1XzSGDUptqiaVxlcCAwEAAQ==", userKey);
            newPwd = RSAUtils.encryptByPublicKey("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIHbBPVdhl+q0WqKPBUDRH+ldugXTKVmj8pA8NhOKKwNoLgy1fMFDVSBOdJAFbsqb9vG3cw1XzSGDUptqiaVxlcCAwEAAQ==", newPwd);
        } catch (Exception e) {
            e.printStackTrace();
            // Null makes showChangePwdError use its default text, and the return keeps the request
            // from being sent.
            showChangePwdError(null);
            return;
        }
        params.put("userKey", userKey);
        params.put("newPassWord", newPwd);
        LvmmHttpCallback<BaseModel> callback = new LvmmHttpCallback<BaseModel>() {

            @Override
            public void onSuccess(BaseModel pojo) {
                if (pojo != null) {
                    // Code 1 means the change went through; any other code shows the server
                    // message, or the default text if that message is empty.
                    if (pojo.getCode() == 1) {
                        onChangePwdSuccess();
                    } else {
                        showChangePwdError(pojo.getMessage());
                    }
                } else {
                    showChangePwdError("网络连接错误");
                }
            }

            @Override
            public void onError(int errorno, String msg) {
                showChangePwdError("网络连接错误");
            }
        };
        ApiProvider.post(this, Urls.UrlEnum.LOGIN_CHANGE_PWD2.getUrl(), params, callback);
    }

    private void onChangePwdSuccess() {
        // Loading is hidden before the hand-off, because onLoginResult starts the main screen and
        // finishes this activity.
        hideLoading();
        ((LoginActivity) getHostActivity()).onLoginResult(userInfo, sessionId, true);
    }

    private void showChangePwdError(String msg) {
        hideLoading();
        accountHelper.logoutWithHistory();
        // A null or empty message, as passed on an encryption failure, becomes the generic error
        // text.
        String message = StringUtils.isEmpty(msg) ? "网络错误" : msg;
        T.show(getHostActivity(), message);
    }

    @Override
    public void onClick(View v) {
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        String confirmPwd = confirmPwdInput.getText().toString();
        // Checks run in a fixed order and stop at the first failure: any empty field, a new
        // password over 32 characters, new and confirmation differing, then new equal to old. For
        // example old "a1", new "b2", confirm "b3" fails on the mismatch and never reaches the
        // equality check.
        if (!StringUtils.isEmpty(oldPwd) && !StringUtils.isEmpty(newPwd) && !StringUtils.isEmpty(confirmPwd)) {
            int confirLen = newPwd.length();
            // The 32 limit matches the LengthFilter on the login password field.
            if (confirLen > 32) {
                T.show(getHostActivity(), "密码不能超过32位");
            } else if (!newPwd.equals(confirmPwd)) {
                T.show(getHostActivity(), "两次输入新密码不一致");
            } else if (newPwd.equals(oldPwd)) {
                T.show(getHostActivity(), "新密码不能与旧密码相同");
            } else {
                MobileUtil.hideKeyboard(getHostActivity());
                // The loading shown here is hidden again by onChangePwdSuccess or
                // showChangePwdError.
                showLoading();
                requestChangePwd(oldPwd, newPwd);
            }
        } else {
            T.show(getHostActivity(), "密码不能为空");
        }
    }
}
