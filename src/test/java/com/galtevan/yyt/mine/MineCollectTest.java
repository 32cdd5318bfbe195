/*
 * Drives the collections screen under Robolectric against a stub server seeded with favourites. It
 * reaches the screen through the mine tab, switches the view pager to each tab, reads rows from
 * that tab's pull-to-refresh list and taps them with synthetic touch events to capture the detail
 * intent that is started. The helpers share Stand's record of started activities, so each one
 * calls forgetStarted before the action whose intent it then reads with nextStarted. The other two
 * tests cover empty and failing loads, and an activity recreation whose restored pager pages must
 * still fill their lists.
 */
package com.galtevan.yyt.mine;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.holiday.detail.HolidayDetailActivity;
import com.galtevan.yyt.mine.mine.MineCollect.MineCollectActivity;
import com.galtevan.yyt.ship.detail.ShipDetailActivity;
import com.galtevan.yyt.ticket.ui.TicketDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static com.galtevan.yyt.home.HomeSteps.collections;
import static com.galtevan.yyt.home.HomeSteps.forgetStarted;
import static com.galtevan.yyt.home.HomeSteps.login;
import static com.galtevan.yyt.home.HomeSteps.main;
import static com.galtevan.yyt.home.HomeSteps.mine;
import static com.galtevan.yyt.Stand.nextStarted;
import static com.galtevan.yyt.home.HomeSteps.row;
import static com.galtevan.yyt.Stand.start;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.Stand.text;
import static org.junit.Assert.assertEquals;

/**
 * My collections, one tab a product type, each row opening its product's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCollectTest {

    @BeforeClass
    public static void server() {
        // Starts the shared stub server once for the class, before any test logs in or seeds
        // collections.
        Stand.server();
    }

    /** My collections as the mine tab's row opens them. */
    private static MineCollectActivity fromMine() {
        // Builds the main activity and takes its mine fragment's view, so the collections screen
        // opens from the intent the real row tap starts rather than from a hand-built one.
        View page = mine(main()).getView();
        // Clears earlier starts so that nextStarted below returns the intent of this tap and not
        // one left over from building the main screen.
        forgetStarted();
        tap(page.findViewById(R.id.mine_collect));
        return start(MineCollectActivity.class, nextStarted());
    }

    private static RecyclerView list(MineCollectActivity collections, int tab) {
        ViewPager pager = collections.findViewById(R.id.vp_collect_fl);
        // Switches to the tab without smooth scrolling, so no animation is left pending.
        pager.setCurrentItem(tab, false);
        // Idles after the switch so the work it posts has run before the page's view and list are
        // looked up.
        Stand.idle();
        // Reads the view of the fragment that the pager's adapter returns for this position, then
        // unwraps the recycler view inside its pull-to-refresh widget.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return ((PullToRefreshRecyclerView) page.findViewById(R.id.prrv_collect)).getRefreshableView();
    }

    /** A finger's tap on a row: the list takes taps through its touch listener. */
    private static Intent open(RecyclerView list, View row) {
        forgetStarted();
        // Touches the row's centre in the list's coordinates: a row at left 0 and top 200, 1080
        // wide and 180 high, gives x 540 and y 290; the 2f keeps the halves as floats.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so the gesture reads as a short,
        // still tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles so the click handling, and the activity start it makes, have run before the next
        // started intent is read.
        Stand.idle();
        return nextStarted();
    }

    /** Checks the title of the first row of a tab and opens it. */
    private static Intent openFirst(MineCollectActivity collections, int tab, int titleId, String title) {
        RecyclerView list = list(collections, tab);
        View row = row(list, 0);
        // Each tab's rows use their own title view, which is why the caller passes the title id.
        assertEquals(title, text(row, titleId));
        return open(list, row);
    }

    @Test
    public void eachTabListsTheCollectedProductsAndARowOpensItsDetailPage() {
        collections(login("zhangsan"), "zhangsan LINE 1001", "zhangsan LINE 1001", "zhangsan TICKET 3001",
                "zhangsan CRUISE 50001", "lisi LINE 1003");
        MineCollectActivity collections = fromMine();

        RecyclerView routes = list(collections, 0);
        // Subtracts the one item the adapter is expected to hold besides the collected rows, so a
        // single route row means a count of 2.
        assertEquals(1, routes.getAdapter().getItemCount() - 1);
        View route = row(routes, 0);
        assertEquals("杭州出发 黄山风景区3日跟团游", text(route, R.id.tv_item_collect_title));
        assertEquals("杭州", text(route, R.id.tv_item_collect_hint));
        assertEquals("¥1690", text(route, R.id.lbv_item_collect_money));
        assertEquals("2", text(route, R.id.tv_item_collect_number));
        Intent detail = open(routes, route);
        assertEquals(HolidayDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The holiday detail intent carries both the product id and a destination id as string
        // extras.
        assertEquals("1001", detail.getStringExtra("productId"));
        assertEquals("2001", detail.getStringExtra("PRODUCTDESTID"));

        // Tabs 1 and 2 are the ticket and cruise lists; each opens its own detail activity with
        // the product id.
        Intent ticket = openFirst(collections, 1, R.id.ticket_list_title, "西湖游船 环湖票");
        assertEquals(TicketDetailActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("3001", ticket.getStringExtra("productId"));
        Intent ship = openFirst(collections, 2, R.id.collect_ship_list_title, "6日游 「示例号」上海-福冈-长崎 5晚6天");
        assertEquals(ShipDetailActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals("50001", ship.getStringExtra("productId"));
    }

    @Test
    public void aTabWithoutCollectionsSaysSoAndAFailedLoadShowsTheServersMessage() {
        StubServer s = login("lisi");
        // Only a cruise is collected, so the route tab on position 0 loads empty.
        collections(s, "lisi CRUISE 50001");
        // Started directly by intent instead of through the mine tab; the same intent is reused
        // for the second start below.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MineCollectActivity.class);
        // Climbs two parents from the recycler view to a container that also holds the hint texts
        // read below.
        View routes = (View) list(start(MineCollectActivity.class, open), 0).getParent().getParent();
        assertEquals("没有找到相关产品", text(routes, R.id.tv_context));

        // The server forgets the session: the loads fail.
        s.session(AccountHelper.getInstance().getSessionId()).userName = null;
        View cruises = (View) list(start(MineCollectActivity.class, open), 2).getParent().getParent();
        assertEquals("亲,信息未加载成功", text(cruises, R.id.tv_context));
        assertEquals("请先登录", text(cruises, R.id.tv_notice));
    }

    @Test
    public void recreatedCollectionsStillListTheCollectedProduct() {
        collections(login("zhangsan"), "zhangsan LINE 1001");
        View page = mine(main()).getView();
        forgetStarted();
        tap(page.findViewById(R.id.mine_collect));
        // Built with a controller instead of start so that the same activity can be recreated
        // below.
        ActivityController<MineCollectActivity> screen = Robolectric.buildActivity(MineCollectActivity.class, nextStarted()).setup();
        Stand.idle();
        // e.g. after a rotation: the pager shows the restored tab pages, which load their lists again.
        screen.recreate();
        Stand.idle();
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so the restored first tab is found in the fragment manager under this tag.
        String routesTag = "android:switcher:" + R.id.vp_collect_fl + ":0";
        View routes = screen.get().getSupportFragmentManager().findFragmentByTag(routesTag).getView();
        RecyclerView list = ((PullToRefreshRecyclerView) routes.findViewById(R.id.prrv_collect)).getRefreshableView();
        assertEquals("杭州出发 黄山风景区3日跟团游", text(row(list, 0), R.id.tv_item_collect_title));
    }
}
