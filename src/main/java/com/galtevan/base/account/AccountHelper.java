/*
 * Holds the app's login state: whether a user is logged in, the session id, the user's UserInfo
 * and role, and a permission map built from them. init restores this state from values stored
 * through SharedPrefencesUtil, login writes it and clearSession wipes it. Both login and
 * clearSession end in resetAuthState, which rebuilds the permission map and clears WebView cookies
 * when the user is logged out. checkPermission asks the server at most once a day whether
 * permissions changed, and logs the user out if they did. init must run before any other method,
 * because it supplies the Context that every stored-value call uses.
 */
package com.galtevan.base.account;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.galtevan.base.bean.RolePermissionVo;
import com.galtevan.base.bean.UserInfo;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.base.init.Init;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.L;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AccountHelper implements Init {

    public static class KEY_NAME {
    }

    /**
     * Set only by init; every read and write of stored values in this class passes it.
     */
    private Context context;
    /**
     * 登录的用户信息
     */
    private UserInfo.DataBean userInfo;
    /**
     * Stays null until init restores a level, or until login or clearSession sets one.
     */
    private UserRole role;
    private boolean loggedIn;

    /**
     * Static, so it is shared by all AccountHelper objects; getSessionId reads it directly.
     */
    private static String sessionId;


    /**
     * Maps permission code to status; rebuilt by reloadPermissions and read by hasPermission and
     * isPermissionUnchanged.
     */
    private HashMap<String, Integer> permissions = new HashMap<String, Integer>();
    private boolean initialized = false;

    /**
     * Assigned only in init, so getInstance returns null until some object's init runs.
     */
    private static AccountHelper instance;

    public static AccountHelper getInstance() {
        return instance;
    }

    /**
     * Each call builds a new object, which replaces instance only once its own init runs.
     */
    public static AccountHelper newInstance() {
        return new AccountHelper();
    }

    private AccountHelper() {
        initialized = false;
    }

    @Override
    public void init(Context context) {
        // Once a full restore has succeeded, repeat calls change nothing.
        if (initialized) {
            return;
        }
        // Assigned before any early return, so instance is set even when no login is restored.
        instance = this;
        this.context = context;

        loggedIn = SharedPrefencesUtil.getBoolean(context, "isLogin");
        sessionId = SharedPrefencesUtil.getString(context, "session_id");
        // Restores only when the stored flag is true and a session id exists; otherwise role stays
        // null and the permission map stays empty.
        if (loggedIn &&
                !StringUtils.isEmpty(sessionId)) {
            String json = SharedPrefencesUtil.getString(this.context,
                    "login_raw_json");
            // Without the stored user JSON or level, the role falls back to NOT_LOGIN and
            // initialized stays false, so a later init tries again.
            if (StringUtils.isEmpty(json)) {
                role = UserRole.NOT_LOGIN;
                return;
            }
            this.userInfo = UserInfo.DataBean.parseJson(json);
            String sp_o2oLevel = SharedPrefencesUtil.getString(context,
                    "o2oUserLevel");
            if (StringUtils.isEmpty(sp_o2oLevel)) {
                role = UserRole.NOT_LOGIN;
                return;
            }
            // This local shadows the field; an unknown level parses to null and becomes NOT_LOGIN.
            UserRole role = parseRole(sp_o2oLevel);
            if(role == null){
                role =UserRole.NOT_LOGIN;
            }
            this.role = role;
            //将用户的权限加载到内存中
            reloadPermissions();
            // Only this path sets initialized; each early return above leaves it false.
            initialized = true;
            return;
        }
    }

    /**
     * 判断用户是否已经成功登陆
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 更新用户信息，此时表示登陆成功；
     */
    public void login(final UserInfo.DataBean info, String sessionId) {
        // userInfo is assigned before the checks and the role parse so that logoutWithHistory,
        // which acts only on a non-null userInfo, can clear a rejected login.
        final Context context = this.context;
        this.loggedIn = true;
        AccountHelper.sessionId = sessionId;

        this.userInfo = info;
        Util.requireNonNull(info);
        Util.requireNonNull(info.getO2oUserLevel());

        String o2oLevel = info.getO2oUserLevel();
        UserRole role = parseRole(o2oLevel);
        // A level that parseRole does not know ends the login at once, and nothing below is
        // written.
        if (role == null) {
            logoutWithHistory();
            return;
        }
        this.role = role;

        //将用户当前角色写入SP
        SharedPrefencesUtil.putString(context, "o2oUserLevel", info.getO2oUserLevel());
        SharedPrefencesUtil.putString(context, "session_id", sessionId);
        SharedPrefencesUtil.putBoolean(context, "isLogin", true);
        SharedPrefencesUtil.putString(context, "user_id", info.getUserId() + "");
        SharedPrefencesUtil.putString(context, "bindmobile", info.getPhoneNumber());
        SharedPrefencesUtil.putString(context, "login_raw_json", UserInfo.DataBean.toJsonStr(info));
        Date date = new Date();
        // The login time is stored as local text in year-month-day hour:minute:second form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(date);
        SharedPrefencesUtil.putString(context, "login_success_date", time);
        SharedPrefencesUtil.putString(context, "USER_NAME", info.getUserName());
        // Rebuilds permissions from info; cookies are kept because loggedIn is now true.
        resetAuthState();
    }

    /**
     * 用于标记订单是复制的还是重新预定的；
     */
    public void setCopyOrder(boolean isCopyOrder) {
        SharedPrefencesUtil.putBoolean(context, "is_copy_order", isCopyOrder);
    }

    public boolean isCopyOrder() {
        return SharedPrefencesUtil.getBoolean(context, "is_copy_order");
    }

    /**
     * 可能返回的是空指针，请特别注意
     */
    public UserInfo.DataBean getUserInfo() {
        return userInfo;
    }

    /**
     * 用于切换用户（退出登录），但是我们想在用户输入用户名的时候，给用户一些帮助，所以保留了用户名
     * （P.S.帐号保留在本地的sp中）
     */
    public void logoutWithHistory() {
        // With no user loaded this does nothing, so the session stays as it is.
        if (userInfo != null) {
            String oldUserName = userInfo.getUserName();
            saveHistoryUserName(oldUserName);
            clearSession();
        }
    }

    private void saveHistoryUserName(String oldUserName) {
        SharedPrefencesUtil.putString(context, "history_user_name", oldUserName);
    }

    public String getHistoryUserName(){
        return SharedPrefencesUtil.getString(context, "history_user_name");
    }

    /**
     * Resets memory first, then overwrites every stored login value, so a later init finds no
     * session.
     */
    private void clearSession() {
        this.loggedIn = false;
        AccountHelper.sessionId = null;
        this.userInfo = null;
        this.role = UserRole.NOT_LOGIN;

        SharedPrefencesUtil.putString(context, "o2oUserLevel", UserRole.NOT_LOGIN.getRoleStr());
        SharedPrefencesUtil.putBoolean(context, "isLogin", false);
        SharedPrefencesUtil.putString(context, "session_id", "");
        SharedPrefencesUtil.putString(context, "user_id", "");
        SharedPrefencesUtil.putString(context, "bindmobile", "");
        SharedPrefencesUtil.putString(context, "login_raw_json", "");
        SharedPrefencesUtil.putString(context, "login_success_date", "");
        // -1 makes the next checkPermission run at once, since the interval measured from -1
        // exceeds a day.
        SharedPrefencesUtil.putLong(context, "check_permission", -1);

        resetAuthState();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserName() {
        UserInfo.DataBean user = getUserInfo();
        return user == null ? null : user.getUserName();
    }

    public UserRole getRole() {
        return role;
    }

    /**
     * Shared tail of login and clearSession: permissions always follow the current userInfo, and
     * cookies are cleared only when the user is logged out.
     */
    private void resetAuthState() {

        reloadPermissions();

        if (!loggedIn) {
            CookieSyncManager cookieSyncManager = CookieSyncManager
                    .createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // 清除所有cookie
            cookieManager.removeAllCookie();
            cookieSyncManager.sync();
            SharedPrefencesUtil.putLong(context, "update_last_time", -1);
        }
    }

    public static UserRole parseRole(String strRole) {
        UserRole role = null;
        // A null strRole makes the switch throw NullPointerException; init checks that the level
        // is non-empty, and login checks it for null first.
        switch (strRole) {
            // Each case matches the roleStr of one UserRole, so parseRole(r.getRoleStr()) returns
            // r.
            case "L_HQ":
                role = UserRole.HEAD_OPERATION;
                break;
            case "L_SUB_COM":
                role = UserRole.SUB_COMPANY;
                break;
            case "L_BRANCH_OFF":
                role = UserRole.BRANCH_OFFICE;
                break;
            case "L_STORE_PL_ADMIN":
                role = UserRole.STORE_MANAGER;
                break;
            case "L_STORE_PL_OPERATOR":
                role = UserRole.CLERK;
                break;
            case "L_STORE_ADVISOR":
                role = UserRole.STORE_ADVISOR;
                break;
            case "NOT_LOGIN":
                role = UserRole.NOT_LOGIN;
                break;
            // Unknown strings return null: init turns that into NOT_LOGIN, while login logs the
            // user out.
            default:
                L.debug("save userinfo error");
                break;

        }
        return role;
    }

    /**
     * 在角色进行切换，或者刚刚启动的时候，会重新加载权限
     */
    private void reloadPermissions() {

        // Cleared first so that codes from a previous user never linger; with no user the map
        // stays empty and hasPermission returns false for every code.
        permissions.clear();

        if (userInfo == null) {
            return;
        }

        List<RolePermissionVo> permissionList = userInfo.getRolePermissionVos();

        // If a code appears twice, the later entry's status wins.
        for (RolePermissionVo p : permissionList) {
            permissions.put(p.getCode(), p.getStatus());
        }
    }

    public boolean hasPermission(String code) {
        Integer value = permissions.get(code);
        // Only status 1 grants access; a missing code or any other status means no permission.
        return value != null ? value == 1 : false;
    }

    public void checkPermission(HttpCycleContext context, final OnPermissionChangeCallback listener) {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
        final long noAlarmTime = 24 * 60 * 60 * 1000;//不再提示的时间为1天
        // The -1 default for a user never checked makes the interval far above a day, so the first
        // call always checks.
        long lastCheckTime = SharedPrefencesUtil.getLong(this.context,
                "check_permission", -1);
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastCheckTime;// 检查权限，1天最多提示一次
        // Example: a check recorded 3,600,000 ms ago gives an interval of 3,600,000, which is
        // below 86,400,000, so nothing is sent.
        if (interval < noAlarmTime) {
            return;// 没到1天，直接返回，不检查
        }
        LvmmHttpCallback<UserRoleInfo> callback = new LvmmHttpCallback<UserRoleInfo>() {
            @Override
            public void onSuccess(UserRoleInfo response) {
                if (isPermissionUnchanged(response.getData())) {
                    // 权限未改变
                    L.debug("checkPermission", "用户权限没有改变");
                } else {
                    // 权限发生改变，提示重新登录，并注销
                    L.debug("checkPermission", "用户权限修改,重新登录");
                    // Logs out before notifying, then returns without recording the time;
                    // clearSession has already stored -1, so the next call checks again.
                    AccountHelper.this.logoutWithHistory();
                    listener.onPermissionChanged();
                    return;
                }
                // Recording the time only after an unchanged result starts the one-day quiet
                // period.
                SharedPrefencesUtil.putLong(AccountHelper.this.context, "check_permission", System.currentTimeMillis());
            }

            @Override
            public void onError(int errorCode, String msg) {
                // 如果失败，则不记录本次检查
                L.debug("checkPermission", "errorCode=" + errorCode
                        + "--msg=" + msg);
            }
        };
        ApiProvider.get(context, Urls.UrlEnum.CHECK_PERMISSSION.getUrl(), callback);
    }

    /**
     * 验证权限是否已经发生改变，需要验证权限Map和display字段
     */
    private boolean isPermissionUnchanged(UserRoleInfo.DataBean data) {
        // Expects a loaded userInfo; the five flags are compared first, and any difference counts
        // as a change.
        UserInfo.DataBean userInfo = this.userInfo;
        if (userInfo.isMyReport() != data.isMyReport()) {
            return false;
        }
        if (userInfo.isOrderList() != data.isOrderList()) {
            return false;
        }
        if (userInfo.isPaidOrder() != data.isPaidOrder()) {
            return false;
        }
        if (userInfo.isAuditOrder() != data.isAuditOrder()) {
            return false;
        }
        if (userInfo.isDisplayUserMes() != data.isDisplayUserMes()) {
            return false;
        }
        List<RolePermissionVo> rolePermissionVoList = data
                .getRolePermissionVos();
        List<RolePermissionVo> oldRolePermissionVoList = userInfo
                .getRolePermissionVos();
        if (rolePermissionVoList == null || oldRolePermissionVoList == null
                || oldRolePermissionVoList.size() != rolePermissionVoList.size()) {
            return false;
        }
        // Statuses are checked against the map built from the old list. Example: old {A:1, B:0}
        // and new {A:1, B:1} have equal sizes, but B differs, so the result is false.
        for (RolePermissionVo permission : rolePermissionVoList) {
            Integer i = permissions.get(permission.getCode());
            if (i == null || i.intValue() != permission.getStatus()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Called after checkPermission has logged the user out because permissions changed.
     */
    public static interface OnPermissionChangeCallback {
        void onPermissionChanged() ;
    }

}
