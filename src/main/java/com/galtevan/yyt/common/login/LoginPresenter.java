/*
 * Drives a login screen through a three-step exchange with the model: fetch a session id, fetch
 * the verification-code image for that session, then submit the credentials. The model is built
 * with this object as its listener, so its callbacks land here and move the flow forward, while
 * loading, ready and sessionId record how far it has got. If login is called before the code has
 * loaded, the credentials wait in params, and submitLogin sends them once onAuthCodeReceived
 * fires. Failures of kinds 1 and 2 restart the flow and count a retry.
 */
package com.galtevan.yyt.common.login;

import android.content.Context;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.bean.UserInfo;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.L;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.common.R;

import java.util.HashMap;

/**
 * @description 登陆Presenter
 */

public class LoginPresenter implements LoginContract.IPresenter, LoginModel.DataLoadedListener {

    private Context context;

//    弹出提示的view
    private LoginContract.IView view;

//    获取数据的Model
    private final LoginModel model;

//    是否正在加载
    private boolean loading;

//    是否加载完毕了验证码
    private boolean ready = false;

//    是否需要验证码
    private boolean needVerifyCode;

//    错误重试次数
    private int retryCount;

    /**
     * Stays empty until onSessionIdReceived runs; while it is empty, initData asks for a new
     * session instead of a new code.
     */
    private String sessionId;
    /**
     * Credentials waiting to be sent, under the keys username, password and, when needed,
     * verificationCode. They are cleared after each submit attempt, so a non-empty map means a
     * login is pending.
     */
    private HashMap<String, String> params;


    LoginPresenter(Context context, LoginContract.IView view, HttpCycleContext httpCycleContext) {
        this.loading = false;
        this.context = context;
        this.view = view;
        this.model = new LoginModel(this, httpCycleContext);
        this.params = new HashMap<>();
    }

    /**
     * 获取数据，如sessionId
     */
    @Override
    public void initData() {
        // Ignores repeat calls while a request is in flight; loading is cleared again in the
        // success, code and error callbacks.
        if (loading) return;
//        调用model加载验证码
        if (StringUtils.isEmpty(sessionId)) {
            model.requestSessionId();
        } else {
            // Clearing ready makes submitLogin wait for this new code instead of using the old
            // one.
            model.requestAuthCode(sessionId);
//            每次都应该重新加载验证码
            ready = false;
        }
        loading = true;
    }

    @Override
    public void refreshAuthCode() {
        this.initData();
    }

    @Override
    public boolean login(String accountNumber, String password, String o2oCode) {
        // When the last code response asked for a code, a blank code is rejected here and false is
        // returned before anything is stored.
        if (needVerifyCode) {
            if (StringUtils.isBlank(o2oCode)) {
                view.showError("请输入验证码");
                return false;
            }
            params.clear();
            params.put("verificationCode", o2oCode);
        } else {
            params.clear();
        }
        // Username and password are stored even when blank; submitLogin checks them.
        params.put("username", accountNumber);
        params.put("password", password);
        return submitLogin();
    }

    private boolean submitLogin() {
        boolean canLogin = false;
        // An empty map means no login is pending, so the method returns false and does nothing;
        // this is why onAuthCodeReceived can call it every time.
        if (!params.isEmpty()) {
            if (!StringUtils.isBlank(sessionId) && ready) {
                String username = params.get("username");
                String password = params.get("password");
                String verifyCode = params.get("verificationCode");
                if (needVerifyCode) {
//                    如果需要验证码
                    if (StringUtils.isBlank(username) || StringUtils.isBlank(password)) {
                        // Blank credentials send nothing, but params is still cleared below, so
                        // the user must call login again.
                        canLogin = false;
                    } else if (!StringUtils.isBlank(verifyCode)) {
                        model.commitLogin(username, password, verifyCode, sessionId);
                        canLogin = true;
                    }
                } else {
//                    如果不需要验证码
                    if (!StringUtils.isBlank(username) && !StringUtils.isBlank(password)) {
                        model.commitLogin(username, password, null, sessionId);
                        canLogin = true;
                    }
                }
                // Cleared whether or not a request went out, so a later code callback cannot
                // resend the same input.
                params.clear();
                if (canLogin)
                    loading = true;
            } else {
//              未加载完验证码
                initData();
                // Reports success early: the credentials stay in params and are sent from
                // onAuthCodeReceived. If a request is already running, initData returns at once
                // and that pending callback still picks them up.
                canLogin = true;
            }
        }
        return canLogin;
    }

    /**
     * 获取sessionId成功后回调
     */
    @Override
    public void onSessionIdReceived(String sessionId) {
        this.sessionId = sessionId;
        // Each new session fetches its code at once, and loading stays true until that answer
        // arrives.
        model.requestAuthCode(sessionId);
    }

    /**
     * 加载成功后设置图片链接
     */
    @Override
    public void onAuthCodeReceived(boolean needVerifyCode, String vcodeUrl) {
        this.needVerifyCode = needVerifyCode;
        // Adds the session id to the image link so the code belongs to this session.
        vcodeUrl = vcodeUrl + "&version=1.0.0&lvsessionid=" + sessionId;
        view.showAuthCode(needVerifyCode, vcodeUrl);
        // A saved login with no code can't go ahead once a code is needed. Example: the first
        // login is stored without a code, then the response says a code is needed, so the user is
        // prompted and the saved credentials are dropped.
        if (needVerifyCode && !params.isEmpty() && !params.containsKey("verificationCode")) {
            view.showError("请输入验证码");
            params.clear();
            ready = true;
            loading = false;
        } else {
//            加载完毕即登录
            ready = true;
            loading = false;
            // With nothing pending this returns false at once; otherwise the saved credentials are
            // sent now.
            submitLogin();
        }
    }

    /**
     * 获取用户信息成功后回调
     */
    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        loading = false;
        boolean isFirstLogin = false;
        String firstLoginStr = userInfo.getData().getPwdUpdateFlag();
        // A user level that AccountHelper.parseRole maps to null stops here with an error, and the
        // view gets no result.
        if (AccountHelper.parseRole(userInfo.getData().getO2oUserLevel()) == null) {
            view.showError("获取用户类型错误");
            return;
        }
        // A pwdUpdateFlag of "Y" marks a first login, and the view gets the opposite of that as
        // its third argument.
        if ("Y".equals(firstLoginStr)) {
            isFirstLogin = true;
        }

        view.onLoginResult(userInfo.getData(), sessionId, !isFirstLogin);
    }

    /**
     * 加载失败
     */
    @Override
    public void onError(int flag, String msg) {
        this.loading = false;
        // retryCount climbs 1, 2, 3, 4 on the first four counted failures; the fifth finds it
        // above 3, shows the slow-network message and resets it to 0.
        if (retryCount > 3) {
            L.debug("loginpresenter", "retry max count");
            view.showError(context.getString(R.string.error_str_network_slow));
            retryCount = 0;
            return;
        }
        switch (flag) {
            case 1:
                retryCount++;
                initData();
                break;
            case 2:
                retryCount++;
                initData();
                break;
            // Kind 3 shows the model's message and fetches a fresh code without counting a retry.
            case 3:
                view.showError(msg);
                initData();
                break;
            // Other kinds only clear loading, which was done above.
            default:
                break;
        }
    }
}
