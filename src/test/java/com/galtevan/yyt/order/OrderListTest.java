/*
 * Opens the order list through the app router with a status filter and lays the window out so the
 * recycler view creates its rows. It then reads the shown order numbers by matching their text.
 * Status filters are picked from the top bar's popup, users from the unit-level lists that the
 * title opens, and paging is driven by scrolling to the footer and reporting the scroll as idle.
 * The controller field lets the @After hook tear down each test's activity, and the failure test
 * swaps in a session the server never issued before logging in again for the retry.
 */
package com.galtevan.yyt.order;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.UserInfo;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.LoadMoreRecyclerView;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.order.alist.OrderListActivity;
import com.galtevan.yyt.order.detail.OrderDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.OrderApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order list of the logged-in user's units, filtered by status and by a picked unit, paged, and the way
 * into an order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * Set by open and torn down by close after each test.
     */
    private ActivityController<OrderListActivity> controller;

    @BeforeClass
    public static void server() {
        Stand.server();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opened as the mine page opens it: by route, with the status to show first. */
    private OrderListActivity open(String orderType) {
        // Navigates the route the mine page uses, then builds the activity from the intent the
        // router started, so the list gets the same extras as it does in the app.
        Router.getRouteRequest().build("/order/OrderListActivity").withParam("order_type", orderType).navigate();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(OrderListActivity.class, intent).setup();
        Stand.idle();
        return controller.get();
    }

    private static LoadMoreRecyclerView recycler(Activity a) {
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.ptrlistview)).getRefreshableView();
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** The order numbers the rows on screen show, top down. */
    private static List<Long> shownOrders(Activity a) {
        layout(a);
        List<Long> ids = new ArrayList<>();
        // Collects every order number in the rows' text, top down; a row that shows 订单编号: 900006
        // adds 900006.
        Matcher m = Pattern.compile("订单编号: (\\d+)").matcher(Orders.texts(recycler(a)));
        while (m.find()) ids.add(Long.parseLong(m.group(1)));
        return ids;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point, for views that act on raw touches
        // instead of on performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void pickStatus(Activity a, int position) {
        ((CustomTopBar) a.findViewById(R.id.top_bar)).rightButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Taps the popup row at the given position, then idles so the list reloads under the new
        // status.
        Orders.tapRow((ListView) popup.getContentView().findViewById(R.id.listview), position);
        Stand.idle();
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void listsTheStoreOrdersByStatusAndPickedUser() {
        Stand.login("zhangsan");
        OrderListActivity a = open("");
        CustomTopBar topBar = a.findViewById(R.id.top_bar);
        assertEquals("杭州西湖门店", topBar.getPageTitle().getText().toString());
        // Every order of the store, newest first; the other store's order is not there.
        assertEquals(Arrays.asList(900006L, 900001L, 900003L, 900004L, 900002L), shownOrders(a));

        // Position 2 of the status popup keeps three of the five orders, and position 0 restores
        // them all.
        pickStatus(a, 2);
        assertEquals(Arrays.asList(900006L, 900001L, 900004L), shownOrders(a));
        pickStatus(a, 0);

        // The title opens the unit levels; the store leads to its users, and 李四 is picked.
        tap(topBar.getPageTitle(), 5, 5);
        FrameLayout levels = a.findViewById(R.id.fl_container);
        Orders.tapRow((ListView) levels.getChildAt(0).findViewById(R.id.listview), 0);
        ListView users = levels.getChildAt(1).findViewById(R.id.listview);
        assertEquals(Arrays.asList("张三", "李四", "王五"), Orders.rows(users));
        // The check icon is clicked on a view the adapter builds fresh for position 1, so the
        // listener that picks the user is one the adapter sets in getView.
        users.getAdapter().getView(1, null, users).findViewById(R.id.iv_right_checked).performClick();
        Stand.idle();
        assertEquals("李四", topBar.getPageTitle().getText().toString());
        assertEquals(Arrays.asList(900002L), shownOrders(a));

        // A ticket row opens its detail for a result, which reloads the list on return.
        LoadMoreRecyclerView list = recycler(a);
        View row = list.getChildAt(0);
        // Taps 10 px inside the row's top left corner, in the list's coordinates.
        tap(list, row.getLeft() + 10, row.getTop() + 10);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CATEGORY_TICKET", detail.getStringExtra("order_detail_category"));
        assertEquals("900002", detail.getStringExtra("orderId"));

        // With this user picked, status 2 leaves no orders, and the empty-list text is shown.
        pickStatus(a, 2);
        assertTrue(Orders.texts(a.findViewById(R.id.outerlayout)).contains("订单列表为空"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        StubServer s = Stand.login("zhangsan");
        // Adds 11 ticket orders to the 5 seeded, for 16 in all; the day digit cycles from 1 to 9
        // as i % 9 goes from 0 to 8.
        for (int i = 0; i < 11; i++) {
            OrderApi.newOrder(s, s.user("zhangsan"), "CATEGORY_TICKET", "CATEGORY_SINGLE_TICKET", 3001, "西湖游船 环湖票",
                    "2027-01-0" + (1 + i % 9), 5500, false);
        }
        OrderListActivity a = open("");
        LoadMoreRecyclerView list = recycler(a);
        RecyclerView.Adapter adapter = list.getAdapter();
        // 16 orders: the first page holds 10 (and the load-more footer).
        assertEquals(11, adapter.getItemCount());

        // Scrolls to the footer, lays out and reports the scroll as idle, which the load-more list
        // takes as its cue to fetch; the remaining 6 orders give 16 rows plus the footer, 17
        // items.
        list.scrollToPosition(adapter.getItemCount() - 1);
        layout(a);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Stand.idle();
        assertEquals(17, adapter.getItemCount());
        // The last page: the end of the list loads nothing more.
        list.scrollToPosition(adapter.getItemCount() - 1);
        layout(a);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Stand.idle();
        assertEquals(17, adapter.getItemCount());
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void failedLoadOffersARetryThatLoadsTheUnitsFirst() {
        StubServer s = Stand.login("zhangsan");
        // A session the server never issued: every call fails.
        AccountHelper.getInstance().login(UserInfo.DataBean.parseJson(s.user("zhangsan").info.toString()), "unknown");
        OrderListActivity a = open("");
        View refresh = a.findViewById(com.galtevan.base.R.id.btn_fresh);
        // The failed load shows the refresh button and leaves no rows.
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertTrue(shownOrders(a).isEmpty());

        // Logging in again gives a valid session; the retry then reloads the units, so the title
        // shows the store name, and then the five store orders.
        Stand.login("zhangsan");
        refresh.performClick();
        Stand.idle();
        assertEquals("杭州西湖门店", ((CustomTopBar) a.findViewById(R.id.top_bar)).getPageTitle().getText().toString());
        assertEquals(5, shownOrders(a).size());
    }
}
