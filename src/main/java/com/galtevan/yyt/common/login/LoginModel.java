/*
 * Performs the three network steps of a login: fetching a session id, asking whether an image code
 * is needed, and posting the credentials. Each step reports through the DataLoadedListener given
 * at construction, and onError is typed 1 for the session id, 2 for the code check and 3 for
 * login. requestAuthCode and commitLogin take the session id that requestSessionId delivers. Every
 * request runs under the given HttpCycleContext.
 */
package com.galtevan.yyt.common.login;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.UserInfo;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.L;
import com.galtevan.util.StringUtils;
import com.galtevan.util.annotations.NotProguard;
import com.galtevan.util.secure.MD5;
import com.galtevan.util.secure.RSAUtils;

import java.security.NoSuchAlgorithmException;

public class LoginModel implements LoginContract.LoginModel {
    private DataLoadedListener listener;
    private HttpCycleContext httpContext;

    interface DataLoadedListener {
        void onSessionIdReceived(String sessionId);

        void onAuthCodeReceived(boolean isNeedImageAuthCode, String authCodeUrl);

        void onError(int type, String message);

        void onLoginSuccess(UserInfo loginModel);
    }

    /**
     * Both arguments are kept for every later request; the model holds no other state.
     */
    LoginModel(DataLoadedListener listener, HttpCycleContext httpContext) {
        this.listener = listener;
        this.httpContext = httpContext;
    }

    public void requestSessionId() {
        final RequestParams params = new RequestParams();
        LvmmHttpCallback<SessionIdInfo> callback = new LvmmHttpCallback<SessionIdInfo>() {

            @Override
            public void onSuccess(SessionIdInfo response) {
                // Success needs code 1 and a non-blank lvsessionid; a blank id is reported as a
                // type 1 error carrying the server message.
                if (response != null && response.getCode() == 1) {
                    final String sessionId = response.getData().getLvsessionid();
                    if (!StringUtils.isBlank(sessionId)) {
                        listener.onSessionIdReceived(sessionId);
                    } else {
                        listener.onError(1, response == null ? "" : response.getMessage());
                    }
                } else {
                    listener.onError(1, response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(int errorno, String msg) {
                listener.onError(1, msg);
            }
        };
        // This request carries no parameters.
        ApiProvider.getWithParams(httpContext, Urls.UrlEnum.LOGIN_SESSIONID.getUrl(), params, callback);
    }

    /**
     * Response shape for the session id call: the base code and message plus a data object holding
     * lvsessionid.
     */
    static class SessionIdInfo extends BaseModel {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        @NotProguard
        public static class DataBean {
            private String lvsessionid;

            public String getLvsessionid() {
                return lvsessionid;
            }

            public void setLvsessionid(String lvsessionid) {
                this.lvsessionid = lvsessionid;
            }
        }
    }

    public void requestAuthCode(String sessionId) {
        final RequestParams authParams = new RequestParams();
        authParams.put("lvsessionid", sessionId);
        LvmmHttpCallback<AuthCodeInfo> callback = new LvmmHttpCallback<AuthCodeInfo>() {

            @Override
            public void onSuccess(AuthCodeInfo response) {
                // On code 1 the data object is read directly, and its flag and image URL go to the
                // listener; the view uses the URL only when the flag is true.
                if (response != null && response.getCode() == 1) {
                    AuthCodeInfo.DataBean model = response.getData();
                    listener.onAuthCodeReceived(model.isNeedImageAuthCode(), model.getUrl());
                } else {
                    listener.onError(2, response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(int errorno, String msg) {
                listener.onError(2, msg);
            }
        };
        ApiProvider.getWithParams(httpContext, Urls.UrlEnum.LOGIN_AUTH_CODE.getUrl(), authParams, callback);
    }


    static class AuthCodeInfo extends BaseModel {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        @NotProguard
        public static class DataBean {
            private boolean needImageAuthCode;
            private String url;

            public boolean isNeedImageAuthCode() {
                return needImageAuthCode;
            }

            public void setNeedImageAuthCode(boolean needImageAuthCode) {
                this.needImageAuthCode = needImageAuthCode;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    public void commitLogin(String userName, String pwd, String authCode, String sessionId) {
        String userKey;
        // sign is the lowercase MD5 hex of the user name and password joined with no separator;
        // for example "u1" and "p1" hash the string "u1p1".
        String sign = userName + pwd;
        try {
            sign = MD5.md5Hex(sign);
            sign = sign.toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Reports type 3 with an empty message; no request is sent when either preparation
            // step fails.
            listener.onError(3, "");
            return;
        }
        // Same "name;password" layout and public key as the password change request, but here the
        // result is trimmed after encryption.
        userKey = userName + ";" + pwd;
        try {
            userKey = RSAUtils.encryptByPublicKey("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIHbBPVdhl+q0WqKPBUDRH+ldugXTKVmj8pA8NhOKKwNoLgy1fMFDVSBOdJAFbsqb9vG3cw1XzSGDUptqiaVxlcCAwEAAQ==", userKey);
            userKey= userKey.trim();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(3, "");
            return;
        }
        L.debug( "commitLogin", "userKey prepared" );
        final RequestParams params = new RequestParams();
        params.put("userKey", userKey);
        // verificationCode is sent only when a code was entered, so an empty or null code leaves
        // it out.
        if (!StringUtils.isEmpty(authCode)) {
            params.put("verificationCode", authCode);
        }
        params.put("sign", sign);
        params.put("lvsessionid", sessionId);
        LvmmHttpCallback<UserInfo> callback = new LvmmHttpCallback<UserInfo>() {

            @Override
            public void onSuccess(UserInfo pojo) {
                L.debug("LoginModel", "login response=" + pojo);
                // Code 1 hands the whole UserInfo to onLoginSuccess; any other code reports the
                // server message as type 3.
                if (pojo.getCode() == 1) {
                    listener.onLoginSuccess(pojo);
                } else {
                    listener.onError(3, pojo.getMessage());
                }
            }

            @Override
            public void onError(int errorno, String msg) {
                listener.onError(3, msg);
            }
        };
        ApiProvider.post(httpContext, Urls.UrlEnum.LOGIN_COMMIT_LOGIN2.getUrl(), params, callback);
    }
}
