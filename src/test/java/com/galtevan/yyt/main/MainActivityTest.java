/*
 * Checks the main screen as a real login opens it. The three tabs are fragments tagged "tab0" to
 * "tab2"; a local broadcast switches tab, and two back presses exit. The tests also cover an
 * update offer with its download, a logout on changed permissions, holiday fetching, and start
 * checks that run only once a day. Every test resets the shared server first, so seed edits do not
 * carry over between tests. login() goes through the login screen and returns the intent it
 * started, while open() builds the main screen from that intent and idles so the start checks have
 * answered before alerts or holidays are read.
 */
package com.galtevan.yyt.main;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.webview.LvmmWebFragment;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.util.FileUtil;
import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.common.login.LoginActivity;
import com.galtevan.yyt.customer.customer.CustomerFragment;
import com.galtevan.yyt.holiday.dateprice.model.vo.VacationVo;
import com.galtevan.yyt.holiday.dateprice.util.VacationUtil;
import com.galtevan.yyt.home.fragment.IndexFragmentV3;
import com.galtevan.yyt.main.update.DownloadUpdateService;
import com.galtevan.yyt.mine.mine.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main tabs, self-update, daily permission check, holiday calendar: the main screen as the login opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Resets the shared server so one test's seed and user edits never reach the next.
        Stand.server().reset();
    }

    /** Logs in through the login screen; the screen it asks for next, the main screen. */
    private static Intent login(String user) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // The captcha is taken from the server only after its image has loaded, so the code typed
        // belongs to this screen.
        Stand.waitFor(() -> login.findViewById(R.id.rl_authcode).getVisibility() == View.VISIBLE
                && ((ImageView) login.findViewById(R.id.iv_login_authcode)).getDrawable() != null);
        ((EditText) login.findViewById(R.id.et_login_account)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        ((EditText) login.findViewById(R.id.et_login_authcode)).setText(Stand.server().captchaOf(null));
        // The click is followed by an idle, so the login answer has arrived before the next
        // started activity is read.
        login.findViewById(R.id.login_signin).performClick();
        Stand.idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The main screen with its first answers in. */
    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Stand.idle();
        return main;
    }

    /** The visible fragment of a tab after tapping its button, with its layout inflated. */
    private static Fragment tap(MainActivity main, int button, int tab) {
        // The idle lets the fragment transaction finish before visibility is checked.
        main.findViewById(button).performClick();
        Stand.idle();
        assertTrue(((RadioButton) main.findViewById(button)).isChecked());
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("tab" + tab);
        assertTrue(shown.isVisible());
        // Every other tab must be either never created or hidden; for tab 2, tab0 and tab1 must
        // each be null or hidden.
        for (int other = 0; other < 3; other++) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + other);
            assertTrue(other == tab || f == null || f.isHidden());
        }
        return shown;
    }

    /** The alert dialog on the screen, or null. */
    private static MyAlertDialog alert() {
        // Keeps the last showing MyAlertDialog in the shown list, so when several are showing the
        // most recent one wins.
        MyAlertDialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MyAlertDialog && d.isShowing()) shown = (MyAlertDialog) d;
        }
        return shown;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowTheirPagesTheBroadcastSwitchesAndBackTwiceExits() {
        MainActivity main = open(login("zhangsan"));
        assertEquals("首页", ((TextView) main.findViewById(R.id.tab_index)).getText().toString());
        assertEquals("客户", ((TextView) main.findViewById(R.id.tab_customer)).getText().toString());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tab_mine)).getText().toString());

        Fragment home = tap(main, R.id.tab_index, 0);
        assertTrue(home instanceof IndexFragmentV3);
        assertNotNull(home.getView().findViewById(R.id.id_stickynavlayout_viewpager));
        Fragment customer = tap(main, R.id.tab_customer, 1);
        assertTrue(customer instanceof CustomerFragment);
        assertNotNull(customer.getView().findViewById(R.id.customer_viewpager));
        Fragment mine = tap(main, R.id.tab_mine, 2);
        assertTrue(mine instanceof MineFragment);
        assertNotNull(mine.getView().findViewById(R.id.mine_adviserid));

        // As the order screens do after a payment: back to the home tab.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("main_switch_filter").putExtra("main_switch_tab", 0));
        Stand.idle();
        assertTrue(((RadioButton) main.findViewById(R.id.tab_index)).isChecked());
        assertTrue(home.isVisible());
        assertTrue(mine.isHidden());

        // The first back press is consumed: it shows the toast and the screen keeps running; a
        // second press then finishes the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // A user with the questionnaire permission gets the questionnaire page as the customer tab.
        AccountHelper.getInstance().logoutWithHistory();
        // A second account with the questionnaire permission must see the web fragment on the
        // customer tab instead of the customer list.
        MainActivity other = open(login("zhaoliu"));
        Fragment web = tap(other, R.id.tab_customer, 1);
        assertTrue(web instanceof LvmmWebFragment);
        String page = shadowOf((WebView) web.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://m.travel.example/static/coding/O2Oapp/questionaire/list.html"));
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadFailsTheSignatureCheck() {
        // Raising the seed's latest version to 1.1.0 makes the start check offer an update.
        Stand.server().seed("start").getAsJsonObject("latestVersion").addProperty("version", "1.1.0");
        open(login("zhangsan"));
        MyAlertDialog offer = alert();
        assertNotNull(offer);
        assertEquals("发现新版本", text(offer, R.id.title));
        assertEquals("1. 优化登录体验\n2. 修复已知问题", text(offer, R.id.content));
        // Confirming closes the offer and must start DownloadUpdateService.
        offer.findViewById(R.id.bt_confirm).performClick();
        assertFalse(offer.isShowing());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadUpdateService.class.getName(), started.getComponent().getClassName());
        // The service is built from the started intent and given one start command, with flags 0
        // and start id 1.
        ServiceController<DownloadUpdateService> service = Robolectric.buildService(DownloadUpdateService.class, started).create();
        service.startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the service stops itself, then idles so its last notification is posted.
        Stand.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        Stand.idle();
        // The APK came down...
        File[] apks = new File(FileUtil.getStorageDir(app) + FileUtil.SELF_UPDATE_DIR).listFiles();
        // Exactly one file is expected, non-empty and named with the "_1.1.0.apk" ending.
        assertEquals(1, apks.length);
        assertTrue(apks[0].getName().endsWith("_1.1.0.apk") && apks[0].length() > 0);
        // ...but the stand-in's placeholder is not this app signed with its key: no installer, "download failed".
        Notification done = shadowOf(nm).getNotification(5);
        assertEquals("下载失败", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void changedPermissionsAskForANewLogin() {
        Intent next = login("zhangsan");
        // The user's report right is withdrawn after the login.
        Stand.server().user("zhangsan").info.addProperty("myReport", false);
        MainActivity main = open(next);
        MyAlertDialog changed = alert();
        assertNotNull(changed);
        assertEquals("权限变更", text(changed, R.id.title));
        assertEquals("您的账号权限已变更，请重新登录", text(changed, R.id.content));
        // Confirming logs the account out, opens login and finishes the main screen.
        changed.findViewById(R.id.bt_confirm).performClick();
        assertFalse(AccountHelper.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theHolidaysAreFetchedAtStartForTheDatePickers() {
        Intent next = login("zhangsan");
        // Nothing is cached before the main screen opens.
        assertNull(VacationUtil.getInstance().getVacations(app));
        open(next);
        List<VacationVo> holidays = VacationUtil.getInstance().getVacations(app);
        // The first holiday is expected on January 1 of the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        VacationVo newYear = holidays.get(0);
        assertEquals(year + "-01-01", newYear.dateStr);
        assertEquals("元旦", newYear.name);
        assertEquals("休", newYear.flag);
        // The stored list holds twice as many entries as the seed's vacations array; for example,
        // 10 seeded entries give 20.
        assertEquals(2 * Stand.server().seed("holiday").getAsJsonArray("vacations").size(), holidays.size());
    }

    @Test
    public void theStartChecksRunOnceADay() {
        StubServer s = Stand.server();
        MainActivity first = open(login("zhangsan"));
        // No newer version, permissions unchanged: nothing to ask.
        assertNull(alert());
        assertTrue(AccountHelper.getInstance().isLoggedIn());
        int holidays = VacationUtil.getInstance().getVacations(app).size();

        // Later the same day a version is offered, the permissions and the holidays change: the next start asks nothing.
        s.seed("start").getAsJsonObject("latestVersion").addProperty("version", "1.1.0");
        s.user("zhangsan").info.addProperty("myReport", false);
        s.seed("holiday").getAsJsonArray("vacations").remove(0);
        // The second start asks nothing and keeps the old holiday count, even though the seed lost
        // one entry.
        open(new Intent(first, MainActivity.class));
        assertNull(alert());
        assertTrue(AccountHelper.getInstance().isLoggedIn());
        assertEquals(holidays, VacationUtil.getInstance().getVacations(app).size());
    }

    @Test
    public void aRecreatedMainScreenShowsOnlyTheTabItWasOn() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, login("zhangsan")).setup();
        Stand.idle();
        tap(screen.get(), R.id.tab_mine, 2);
        // e.g. after a rotation: the restored home page is hidden again, the other tabs still switch.
        screen.recreate();
        // Idles so the recreated screen has restored its fragments before they are checked.
        Stand.idle();
        FragmentManager fm = screen.get().getSupportFragmentManager();
        // The restored home fragment is hidden again while the mine tab stays visible, and the
        // next tap must still pass every check in tap().
        assertTrue(fm.findFragmentByTag("tab0").isHidden());
        assertTrue(fm.findFragmentByTag("tab2").isVisible());
        tap(screen.get(), R.id.tab_customer, 1);
    }
}
