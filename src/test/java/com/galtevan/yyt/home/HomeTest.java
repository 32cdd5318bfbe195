/*
 * Robolectric tests drive the main screen's home tab against the stub server. Each test logs in
 * through HomeSteps.login, which also saves the starting station with dest id "9", and opens
 * MainActivity. It then reads view-pager tabs and RecyclerView rows and taps them. Started screens
 * are checked with Stand.nextStarted after forgetStarted clears those started during launch. Some
 * tests edit the seeded JSON before the screen loads it, or between a load and a refresh, to set
 * up empty, restored or multi-page data.
 */
package com.galtevan.yyt.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.yyt.customer.tourpurpose.IndependentOrderPlanActivity;
import com.galtevan.yyt.holiday.detail.HolidayDetailActivity;
import com.galtevan.yyt.order.alist.OrderListActivity;
import com.galtevan.yyt.search.ui.SearchListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galtevan.yyt.main.MainActivity;
import com.galtevan.yyt.ship.detail.ShipDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.StubServer;

import static com.galtevan.yyt.home.HomeSteps.forgetStarted;
import static com.galtevan.yyt.home.HomeSteps.home;
import static com.galtevan.yyt.home.HomeSteps.login;
import static com.galtevan.yyt.home.HomeSteps.main;
import static com.galtevan.yyt.Stand.nextStarted;
import static com.galtevan.yyt.home.HomeSteps.products;
import static com.galtevan.yyt.home.HomeSteps.row;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab of the main screen, its product tabs and lists, destinations, toolbox and banner.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Stand.server() is called once before any test of the class runs.
     */
    @BeforeClass
    public static void server() {
        Stand.server();
    }

    @Test
    public void productTabsListTheStationsProductsAndOpenTheirDetailPages() {
        login("zhangsan");
        MainActivity main = main();
        ViewPager pager = home(main).getView().findViewById(R.id.id_stickynavlayout_viewpager);
        // The pager has five product tabs; the test checks the first and last titles.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("周边游", pager.getAdapter().getPageTitle(0));
        assertEquals("邮轮", pager.getAdapter().getPageTitle(4));

        // products() selects the tab and drains pending work before the list is read; row()
        // asserts that position 0 is laid out.
        View local = row(products(main, 0), 0);
        assertEquals("千岛湖一日游", text(local, R.id.tv_name));
        assertEquals("¥258", text(local, R.id.lbv_item_home_money));
        assertEquals("当地游", text(local, R.id.product_label));
        assertEquals("杭州", text(local, R.id.product_city));
        // Screens started while the main screen loaded are cleared so that nextStarted returns the
        // one the tap starts.
        forgetStarted();
        tap(local.findViewById(R.id.ll_root));
        Intent detail = nextStarted();
        assertEquals(HolidayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("productId"));
        assertEquals("2002", detail.getStringExtra("PRODUCTDESTID"));
        // Besides product and destination ids, the detail intent carries the logged-in user name
        // as COUNSELOR_NAME.
        assertEquals("zhangsan", detail.getStringExtra("COUNSELOR_NAME"));

        View cruise = row(products(main, 4), 0);
        assertEquals("「示例号」上海-福冈-长崎 5晚6天", text(cruise, R.id.tv_name));
        assertEquals("上海", text(cruise, R.id.product_city));
        tap(cruise.findViewById(R.id.ll_root));
        // A cruise row opens the ship detail instead of the holiday detail.
        Intent ship = nextStarted();
        assertEquals(ShipDetailActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals("50001", ship.getStringExtra("productId"));

        // The station sells nothing in this tab: the list is the one tip.
        RecyclerView none = products(main, 3);
        // With no products in tab 3 the list holds a single row whose tip text says so.
        assertEquals("暂无相关产品", text(row(none, 0), R.id.tv_tip));
        // Back on the first tab, its products are still there.
        assertEquals("千岛湖一日游", text(row(products(main, 0), 0), R.id.tv_name));
    }

    @Test
    public void aDestinationOpensTheSearchForItsName() {
        login("zhangsan");
        MainActivity main = main();
        ViewPager destinations = home(main).getView().findViewById(R.id.destination_pager);
        // The destination pager has two pages; its first child is the inland list.
        assertEquals(2, destinations.getAdapter().getCount());
        RecyclerView inland = (RecyclerView) destinations.getChildAt(0);
        // Nine inland names are seeded for the station: eight are shown, long ones cut to four characters.
        assertEquals(8, inland.getAdapter().getItemCount());
        assertEquals("黄山风景...", text(row(inland, 4), R.id.tv_destination));

        forgetStarted();
        tap(row(inland, 0));
        Intent search = nextStarted();
        assertEquals(SearchListActivity.class.getName(), search.getComponent().getClassName());
        // The search intent carries the tapped name, an empty type and isHome set to true.
        assertEquals("黄山", search.getStringExtra("search"));
        assertEquals("", search.getStringExtra("type"));
        assertTrue(search.getBooleanExtra("isHome", false));
    }

    @Test
    public void theToolboxShowsTheRolesToolsAndTheyAndTheBannerOpenTheirScreens() {
        StubServer s = login("zhangsan");
        MainActivity main = main();
        RecyclerView tools = home(main).getView().findViewById(R.id.tools_recycler_view);
        // The toolbox lists three tools in a fixed order for this user.
        assertEquals(3, tools.getAdapter().getItemCount());
        assertEquals("待跟进订单", text(row(tools, 0), R.id.tv_item_name));
        assertEquals("全部订单", text(row(tools, 1), R.id.tv_item_name));
        assertEquals("订单日历", text(row(tools, 2), R.id.tv_item_name));

        forgetStarted();
        tap(row(tools, 0));
        Intent pending = nextStarted();
        assertEquals(OrderListActivity.class.getName(), pending.getComponent().getClassName());
        // The pending-orders tool opens the order list filtered by WAIT_PAY.
        assertEquals("WAIT_PAY", pending.getStringExtra("order_type"));
        tap(row(tools, 2));
        assertEquals(IndependentOrderPlanActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The banner's first child is its ViewPager, and its first page is tapped.
        ViewPager banner = (ViewPager) ((ViewGroup) home(main).getView().findViewById(R.id.banner_view)).getChildAt(0);
        tap(banner.getChildAt(0));
        Intent web = nextStarted();
        assertEquals(LvmmWebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen gets the stub server's URL for the seeded banner file and the banner's
        // title.
        assertEquals(s.fileUrl("banner_huangshan.html"), web.getStringExtra("url"));
        assertEquals("黄山早订立减", web.getStringExtra("title"));
    }

    @Test
    public void aStationWithoutDestinationsShowsTheErrorStateUntilARefreshLoadsThem() {
        StubServer s = login("zhangsan");
        // The inland list of station 9 is removed and kept, and an empty array is put in its
        // place, so the first load finds no destinations.
        JsonArray inland = s.seed("home").getAsJsonObject("destinations").getAsJsonObject("9").remove("INLAND").getAsJsonArray();
        s.seed("home").getAsJsonObject("destinations").getAsJsonObject("9").add("INLAND", new JsonArray());
        MainActivity main = main();
        View refresh = home(main).getView().findViewById(R.id.btn_fresh);
        // The refresh button is the visible error state while the list is empty.
        assertTrue(refresh.isShown());

        // The kept list is restored before the tap, so the refresh loads all eight destinations
        // and hides the button.
        s.seed("home").getAsJsonObject("destinations").getAsJsonObject("9").add("INLAND", inland);
        tap(refresh);
        assertFalse(refresh.isShown());
        ViewPager destinations = home(main).getView().findViewById(R.id.destination_pager);
        assertEquals(8, ((RecyclerView) destinations.getChildAt(0)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aListLoadsItsNextPageAtItsEnd() {
        StubServer s = login("zhangsan");
        // Seven products in the tab: a page of five, then two.
        JsonArray products = s.seed("home").getAsJsonArray("products");
        for (String id : new String[]{"1003", "1002", "1003", "1002", "1003", "1002"}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "INLAND");
            entry.addProperty("productId", id);
            entry.add("stations", products.get(1).getAsJsonObject().get("stations"));
            products.add(entry);
        }
        MainActivity main = main();
        RecyclerView inland = products(main, 1);
        // The adapter holds one row more than the products, so the count minus one is the five
        // products of the first page.
        assertEquals(5, inland.getAdapter().getItemCount() - 1);

        inland.smoothScrollToPosition(5);
        // The scroll is animated, so the main looper is advanced two seconds to let it reach the
        // end and start the next-page request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Stand.idle();
        // The second page adds two products: 5 + 2 = 7.
        assertEquals(7, inland.getAdapter().getItemCount() - 1);
        // Row 6 is scrolled into view so that row() can find its holder; it shows the seventh
        // product, which came with the second page.
        inland.scrollToPosition(6);
        Stand.idle();
        assertEquals("千岛湖一日游", text(row(inland, 6), R.id.tv_name));
    }
}
