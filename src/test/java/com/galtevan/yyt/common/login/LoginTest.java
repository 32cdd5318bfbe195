/*
 * Robolectric tests that drive LoginActivity through its view ids against the server from
 * Stand.server(), which is reset before each test. open builds the activity and waits until the
 * captcha row is visible and its image has loaded; submit fills user name, password and captcha,
 * taps sign-in and calls Stand.idle; lastToast reads the text of the latest custom toast. The
 * tests check the toast for each refused case, the AccountHelper login state, the MainActivity
 * intent, and the first-login path through ChangePwdFragment.
 */
package com.galtevan.yyt.common.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.common.R;
import com.galtevan.yyt.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.LoginApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with user name, password and captcha; first login changes the password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The screen under test, replaced by open() and by tests that build their own activity, so
     * helpers always act on the latest instance.
     */
    private LoginActivity activity;

    @Before
    public void reset() {
        // The reset comes before open() so that the captcha fetched on opening belongs to the
        // fresh server state rather than the previous test's.
        Stand.server().reset();
        open();
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so the captcha request is
        // already under way when this returns.
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // Both conditions are needed: the row can be visible before the image arrives, and a
        // captcha typed before then is refused, as the early-tap test shows.
        Stand.waitFor(() -> activity.findViewById(R.id.rl_authcode).getVisibility() == View.VISIBLE
                && ((ImageView) activity.findViewById(R.id.iv_login_authcode)).getDrawable() != null);
    }

    private void submit(String user, String password, String captcha) {
        ((EditText) activity.findViewById(R.id.et_login_account)).setText(user);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_login_authcode)).setText(captcha);
        // The three fields are filled before the click, since the click handler reads them at that
        // moment.
        activity.findViewById(R.id.login_signin).performClick();
        // Idling after the tap lets the login request finish before callers read toasts,
        // AccountHelper or the next started activity.
        Stand.idle();
    }

    private static String lastToast() {
        // Null when no toast has been shown in this test, which lastToast passes on as null.
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts carry a custom view, so the text is read from its toast_tv child rather
        // than from the toast's own message.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void logsInAndAsksTheRouterForTheMainScreen() {
        // The captcha value is taken from the server's captchaOf, so only the user name and
        // password decide the outcome here.
        submit("zhangsan", "123456", Stand.server().captchaOf(null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AccountHelper.getInstance().isLoggedIn());
        assertEquals("zhangsan", AccountHelper.getInstance().getUserInfo().getUserName());
        // A successful login both starts MainActivity and finishes the login screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldOrWrongPasswordOrCaptchaStoresNothing() {
        submit("zhangsan", "", Stand.server().captchaOf(null));
        assertEquals("请正确填写用户名或密码", lastToast());

        // A wrong password with a correct captcha yields a different toast from the empty-field
        // case above.
        submit("zhangsan", "654321", Stand.server().captchaOf(null));
        assertEquals("用户名或密码错误", lastToast());

        // a new captcha was fetched after the failure; a wrong one is refused too
        submit("zhangsan", "123456", "xxxx");
        assertEquals("验证码错误", lastToast());

        // None of the three refusals stores an account or starts another screen.
        assertFalse(AccountHelper.getInstance().isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginTappedBeforeTheCaptchaLoadedLogsInOnceTheCaptchaIsTyped() {
        // Built without open(), so the sign-in tap below happens while the captcha image may still
        // be loading and its field is empty.
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        submit("zhangsan", "123456", "");
        assertEquals("请输入验证码", lastToast());
        // Only the image is awaited here, since the row's visibility was already reached during
        // the first attempt.
        Stand.waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_login_authcode)).getDrawable() != null);

        submit("zhangsan", "123456", Stand.server().captchaOf(null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AccountHelper.getInstance().isLoggedIn());
    }

    @Test
    public void firstLoginChangesThePasswordThatThenLogsIn() {
        // This seeded account is marked for a first login: the correct password opens
        // ChangePwdFragment in fragment_container instead of starting MainActivity.
        submit("wangwu", "888888", Stand.server().captchaOf(null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChangePwdFragment);

        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText("888888");
        ((EditText) activity.findViewById(R.id.et_new_pwd1)).setText("246810");
        ((EditText) activity.findViewById(R.id.et_new_pwd2)).setText("246810");
        // The old password and a matching pair of new ones are entered before this commit; idling
        // lets the change and the login that follows it complete.
        activity.findViewById(R.id.btn_change_commit).performClick();
        Stand.idle();
        assertTrue(AccountHelper.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the stand-in can't read the RSA-encrypted new password: the test hands it the one it typed
        assertTrue(LoginApi.completePasswordChange(Stand.server(), "wangwu", "246810"));

        // Logging out and reopening shows the password change took effect: the old password is now
        // refused and the new one logs in.
        AccountHelper.getInstance().logoutWithHistory();
        open();
        submit("wangwu", "888888", Stand.server().captchaOf(null));
        assertEquals("用户名或密码错误", lastToast());
        submit("wangwu", "246810", Stand.server().captchaOf(null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
