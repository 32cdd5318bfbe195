/*
 * Groups the login screen's contracts: the view that LoginFragment implements, an empty marker
 * that LoginModel implements, and the presenter the fragment calls.
 */
package com.galtevan.yyt.common.login;

import com.galtevan.base.bean.UserInfo;

public interface LoginContract {
    interface IView {

        /**
         * 显示错误
         *
         * @param errorMsg 错误信息
         */
        void showError(String errorMsg);

        /**
         * 显示验证码
         *
         * @param needImageAuthCode 是否需要图片验证码
         * @param authCodeUrl       图片验证码URL
         */
        void showAuthCode(boolean needImageAuthCode, String authCodeUrl);

        void onLoginResult(UserInfo.DataBean userInfo, String sessionId, boolean isOK);
    }

    interface LoginModel {
    }

    interface IPresenter {

        void initData();

        void refreshAuthCode();

        /**
         * Returns whether a login request was started; LoginFragment shows loading only on true.
         */
        boolean login(String userName,String pwd,String authCode);

    }
}
