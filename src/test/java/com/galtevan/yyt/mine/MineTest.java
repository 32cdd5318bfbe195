/*
 * Checks the mine tab against stub-server accounts. Each test builds the main activity, takes the
 * mine fragment's view and reads its card texts, badge counts and row visibility, both for an
 * account whose income row opens the store manager report and for an advisor account. It then taps
 * each row and reads the intent it starts. The tests rely on Stand's record of started activities,
 * clearing it before the taps whose intents they read, and on ShadowDialog to reach the call and
 * logout confirmations.
 */
package com.galtevan.yyt.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.account.UserRole;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.common.history.HistoryListActivity;
import com.galtevan.yyt.common.login.LoginActivity;
import com.galtevan.yyt.main.MainActivity;
import com.galtevan.yyt.mine.mine.MineCollect.MineCollectActivity;
import com.galtevan.yyt.order.alist.OrderListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.galtevan.yyt.home.HomeSteps.collections;
import static com.galtevan.yyt.home.HomeSteps.forgetStarted;
import static com.galtevan.yyt.home.HomeSteps.login;
import static com.galtevan.yyt.home.HomeSteps.main;
import static com.galtevan.yyt.home.HomeSteps.mine;
import static com.galtevan.yyt.Stand.nextStarted;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab: the user's card and counts, the rows the user's flags show and the screens they open, the
 * customer service call and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @BeforeClass
    public static void server() {
        Stand.server();
    }

    private static String shown(View page, int id) {
        // Returns a badge's text only while the badge is visible, so a hidden badge compares as an
        // empty string whatever text it still holds.
        return page.findViewById(id).getVisibility() == View.VISIBLE ? text(page, id) : "";
    }

    @Test
    public void theMinePageShowsTheUserAndTheCountsOfCollectionsOrdersAndPoints() {
        // Of the four seeded collections, the badge counts two: the route collected twice counts
        // once, and the other account's route is not counted.
        collections(login("zhangsan"), "zhangsan LINE 1001", "zhangsan LINE 1001", "zhangsan CRUISE 50001", "lisi LINE 1003");
        View page = mine(main()).getView();
        assertEquals("张三", text(page, R.id.mine_adviserid));
        assertEquals("杭州西湖门店", text(page, R.id.mine_doorname));
        assertEquals("杭州", text(page, R.id.mine_doorpiece));
        assertEquals("400-100-2000", text(page, R.id.mine_telephone));
        assertEquals("v1.0.0", text(page, R.id.text_versions));
        assertEquals("我的订单", text(page, R.id.mine_order_text));
        // Two products collected; the store's orders: three to pay, one to approve.
        assertEquals("2", shown(page, R.id.dragview_collect));
        assertEquals("3", shown(page, R.id.dragview_pay));
        assertEquals("1", shown(page, R.id.dragview_verify));
        // For this account the points row is gone, unlike for the advisor below.
        assertEquals(View.GONE, page.findViewById(R.id.mine_points).getVisibility());
    }

    @Test
    public void anAdvisorSeesTheirPointsAndNoReportOrApprovalRows() {
        // Seeds no collections, so the collect badge is hidden and reads as empty through shown.
        collections(login("lisi"));
        View page = mine(main()).getView();
        // 1200 start points and 110 yuan paid.
        assertEquals("1310", text(page, R.id.mine_pointnub));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mine_points).getVisibility());
        // The advisor gets no income or approval row, and the order row is labelled as all orders
        // instead of my orders.
        assertEquals(View.GONE, page.findViewById(R.id.mine_income).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mine_examine).getVisibility());
        assertEquals("全部订单", text(page, R.id.mine_order_text));
        assertEquals("", shown(page, R.id.dragview_collect));
        assertEquals("", shown(page, R.id.dragview_pay));
    }

    @Test
    public void theRowsOpenTheirScreens() {
        login("zhangsan");
        View page = mine(main()).getView();
        // Cleared once; after that, each nextStarted below is expected to return the intent of the
        // tap just before it.
        forgetStarted();
        tap(page.findViewById(R.id.mine_allorder));
        Intent all = nextStarted();
        assertEquals(OrderListActivity.class.getName(), all.getComponent().getClassName());
        // The all-orders row passes an empty order_type, while the approval and pay rows pass the
        // status names WAIT_APPROVE and WAIT_PAY.
        assertEquals("", all.getStringExtra("order_type"));
        tap(page.findViewById(R.id.mine_examine));
        assertEquals("WAIT_APPROVE", nextStarted().getStringExtra("order_type"));
        tap(page.findViewById(R.id.mine_pay));
        assertEquals("WAIT_PAY", nextStarted().getStringExtra("order_type"));
        tap(page.findViewById(R.id.mine_collect));
        assertEquals(MineCollectActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(page.findViewById(R.id.mine_history));
        assertEquals(HistoryListActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(page.findViewById(R.id.mine_income));
        Intent report = nextStarted();
        assertEquals(LvmmWebActivity.class.getName(), report.getComponent().getClassName());
        // The income row opens the web activity at the URL that the store manager role supplies.
        assertEquals(UserRole.STORE_MANAGER.getH5Url(), report.getStringExtra("url"));

        // The call permission is granted before the tap, so the confirm button goes on to place
        // the call to the store telephone shown on the card.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(page.findViewById(R.id.mine_tel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-100-2000", call.getDataString());
    }

    @Test
    public void loggingOutOpensTheLoginKeepingTheUserName() {
        login("zhangsan");
        MainActivity main = main();
        View page = mine(main).getView();
        forgetStarted();
        // The quit button only asks; the logout happens when the dialog's confirm button is
        // tapped.
        tap(page.findViewById(R.id.btn_mine_quit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message view is looked up inside the dialog's content view.
        assertEquals("你确定要退出登录吗?", text(dialog.findViewById(android.R.id.content), R.id.content));
        tap(dialog.findViewById(R.id.bt_confirm));

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(AccountHelper.getInstance().isLoggedIn());
        // After logout the session is gone but the last user name is kept, and the main activity
        // is finishing.
        assertEquals("zhangsan", AccountHelper.getInstance().getHistoryUserName());
        assertTrue(main.isFinishing());
    }
}
