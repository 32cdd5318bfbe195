/*
 * Robolectric tests of AccountHelper persistence. Each new instance built with newInstance and
 * given init(context) reads state back from the application's preferences, so a second instance
 * stands for a restart. The checks cover the session id, the role mapped from o2oUserLevel,
 * permission lookups by code and status, logout, and the retained history user name. A second test
 * shows that a level with no role leaves the helper logged out.
 */
package com.galtevan.base.account;

import android.content.Context;

import com.galtevan.base.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Login state, role and permissions survive a restart; logout forgets them but keeps the user name.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {

    /**
     * The user is always id 7 and "wang01"; only the level varies. The two permissions differ in
     * status, 1 and 0, so the lookups can tell them apart.
     */
    private static UserInfo.DataBean user(String level) {
        return UserInfo.DataBean.parseJson("{\"userId\":7,\"userName\":\"wang01\",\"o2oUserLevel\":\"" + level + "\","
                + "\"rolePermissionVos\":[{\"code\":\"CKDCWJLB\",\"status\":1},{\"code\":\"DDLB\",\"status\":0}]}");
    }

    @Test
    public void loginIsRestoredAndLogoutKeepsTheUserName() {
        Context context = RuntimeEnvironment.getApplication();
        AccountHelper helper = AccountHelper.newInstance();
        helper.init(context);
        helper.login(user("L_STORE_PL_ADMIN"), "session-1");

        // A new start reads everything back from the preferences.
        AccountHelper restarted = AccountHelper.newInstance();
        restarted.init(context);
        assertTrue(restarted.isLoggedIn());
        assertEquals("session-1", restarted.getSessionId());
        // The level "L_STORE_PL_ADMIN" given at login is expected to map to STORE_MANAGER.
        assertEquals(UserRole.STORE_MANAGER, restarted.getRole());
        assertTrue(restarted.hasPermission("CKDCWJLB"));
        // A listed code with status 0 counts as absent, just like a code that is not listed at
        // all.
        assertFalse(restarted.hasPermission("DDLB"));
        assertFalse(restarted.hasPermission("UNKNOWN"));

        restarted.logoutWithHistory();
        assertFalse(restarted.isLoggedIn());
        assertNull(restarted.getSessionId());
        assertEquals(UserRole.NOT_LOGIN, restarted.getRole());
        assertFalse(restarted.hasPermission("CKDCWJLB"));
        assertEquals("wang01", restarted.getHistoryUserName());

        // A third instance checks that logout was also written to the preferences, not only to the
        // instance in memory.
        AccountHelper afterLogout = AccountHelper.newInstance();
        afterLogout.init(context);
        assertFalse(afterLogout.isLoggedIn());
    }

    @Test
    public void unknownLevelLogsOut() {
        AccountHelper helper = AccountHelper.newInstance();
        helper.init(RuntimeEnvironment.getApplication());
        helper.login(user("L_GUEST"), "session-2");

        // Login with a level that maps to no role ends logged out with role NOT_LOGIN, yet the
        // user name is still recorded as history.
        assertFalse(helper.isLoggedIn());
        assertEquals(UserRole.NOT_LOGIN, helper.getRole());
        assertEquals("wang01", helper.getHistoryUserName());
    }
}
