/*
 * Checks the search result screen against the server's holiday seed: the category pager, the route
 * rows and their fields, the sort, days and filter popups, paging, the commission shown while the
 * title is held, and the no-result and error pages. Each test signs in with SearchSteps.login,
 * opens SearchListActivity with a keyword and type, then reads the shown tab's list after
 * SearchSteps.list lays it out at 480×800. Some tests edit the seed before opening, adding copied
 * products or taking away a field, so the server answers differently. Whole title lists are
 * compared, which checks both which routes show and in what order.
 */
package com.galtevan.yyt.search;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.galtevan.base.widget.LoadMoreRecyclerView;
import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.holiday.detail.HolidayDetailActivity;
import com.galtevan.yyt.search.ui.SearchListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

import static com.galtevan.yyt.search.SearchSteps.ROUTE_LIST;
import static com.galtevan.yyt.search.SearchSteps.column;
import static com.galtevan.yyt.search.SearchSteps.list;
import static com.galtevan.yyt.search.SearchSteps.login;
import static com.galtevan.yyt.Stand.nextStarted;
import static com.galtevan.yyt.search.SearchSteps.pick;
import static com.galtevan.yyt.search.SearchSteps.popupView;
import static com.galtevan.yyt.search.SearchSteps.results;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.search.SearchSteps.tapRow;
import static com.galtevan.yyt.Stand.text;
import static com.galtevan.yyt.search.SearchSteps.visibility;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result categories and the route list with sort, days, filters and paging, leading to the holiday detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchListTest {

    /**
     * The two route titles the seed yields; JAPAN is the six-day route, HUANGSHAN the three-day
     * one.
     */
    private static final String HUANGSHAN = "杭州出发 黄山风景区3日跟团游";
    private static final String JAPAN = "上海出发 日本东京大阪6日游";

    /**
     * Linear search of the seed's products by productId; an unknown id fails the test with the id
     * as its message.
     */
    private static JsonObject product(StubServer s, String id) {
        for (JsonElement p : s.seed("holiday").getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("productId").getAsString().equals(id)) return p.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    /**
     * currentFragment is the tab on show; its view holds the filter bar and the list.
     */
    private static View page(SearchListActivity activity) {
        return activity.currentFragment.getView();
    }

    /**
     * The wrapping adapter counts header and footer rows too; subtracting them leaves product rows
     * only, e.g. 10 products plus one footer gives 11 items and 10 here.
     */
    private static int rows(RecyclerView list) {
        LoadMoreRecyclerView.WrapAdapter adapter = (LoadMoreRecyclerView.WrapAdapter) list.getAdapter();
        return adapter.getItemCount() - adapter.getFooterCount() - adapter.getHeaderCount();
    }

    @Test
    public void aPlaceFindsItsCategoriesAndARouteOpensTheHolidayDetail() {
        login();
        SearchListActivity activity = results("黄山", "");
        ViewPager pager = activity.findViewById(R.id.vp_search_fl);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("跟团游", pager.getAdapter().getPageTitle(0).toString());

        RecyclerView list = list(activity, ROUTE_LIST);
        assertEquals(Collections.singletonList(HUANGSHAN), column(list, R.id.tv_item_search_title));
        View row = list.getChildAt(0);
        assertEquals("1690", text(row, R.id.lbv_item_search_money));
        assertEquals("杭州出发", text(row, R.id.tv_item_search_hint));
        assertEquals("3天2晚", text(row, R.id.tv_item_search_rout));
        assertEquals("早订立减", text(row, R.id.tv_item_search_topic_1));
        assertEquals("纯玩无购物", text(row, R.id.tv_item_search_topic_2));

        // The list reports taps from touch events, so the tap goes through dispatchTouchEvent; the
        // intent carries the product and its destination id.
        tapRow(list, 0);
        Intent detail = nextStarted();
        assertEquals(HolidayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("productId"));
        assertEquals("2001", detail.getStringExtra("PRODUCTDESTID"));
    }

    @Test
    public void sortDaysAndFiltersNarrowTheRoutes() {
        login();
        SearchListActivity activity = results("跟团游", "GROUP");
        assertEquals(Arrays.asList(HUANGSHAN, JAPAN), column(list(activity, ROUTE_LIST), R.id.tv_item_search_title));

        tap(page(activity).findViewById(R.id.rb_search_sort));
        // Row 2 of the sort popup puts JAPAN first, and the sort marker beside the bar shows.
        pick(R.id.lv_window_filter, 2);
        assertEquals(Arrays.asList(JAPAN, HUANGSHAN), column(list(activity, ROUTE_LIST), R.id.tv_item_search_title));
        assertEquals(View.VISIBLE, visibility(page(activity), R.id.iv_search_filter_1));

        // 不限, 2-3天, 4-6天: a route of 1001 lasts 3 days, those of 1003 six.
        tap(page(activity).findViewById(R.id.rb_search_play));
        // Row 1 is 2-3天, which keeps the three-day route only; row 0, 不限, then clears the marker
        // again.
        pick(R.id.lv_window_filter, 1);
        assertEquals(Collections.singletonList(HUANGSHAN), column(list(activity, ROUTE_LIST), R.id.tv_item_search_title));
        tap(page(activity).findViewById(R.id.rb_search_play));
        pick(R.id.lv_window_filter, 0);
        assertEquals(View.GONE, visibility(page(activity), R.id.iv_search_filter_2));

        // The grid: 包含地区, 景点, 出发月份, 主题, 价格范围, 出发地 -> 不限, 上海, 杭州.
        tap(page(activity).findViewById(R.id.rb_search_filter));
        // Row 5 on the left is 出发地; row 1 on the right is 上海, so only the route leaving from there
        // stays.
        pick(R.id.lv_filter_list_left, 5);
        pick(R.id.lv_filter_list_right, 1);
        tap(popupView(R.id.tv_filter_list_ok));
        assertEquals(Collections.singletonList(JAPAN), column(list(activity, ROUTE_LIST), R.id.tv_item_search_title));
        assertEquals(View.VISIBLE, visibility(page(activity), R.id.iv_search_filter_3));
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageUntilTheLast() {
        StubServer s = login();
        JsonArray products = s.seed("holiday").getAsJsonArray("products");
        // Eleven copies of 1001 with ids 3001 to 3011 and names 黄山线路1 to 11, so the keyword
        // matches 12 routes and the first page holds 10.
        for (int i = 1; i <= 11; i++) {
            JsonObject copy = product(s, "1001").deepCopy();
            copy.addProperty("productId", "" + (3000 + i));
            copy.addProperty("productName", "黄山线路" + i);
            products.add(copy);
        }
        SearchListActivity activity = results("黄山", "GROUP");
        RecyclerView list = list(activity, ROUTE_LIST);
        assertEquals(10, rows(list));

        for (int scroll = 0; scroll < 2; scroll++) {
            // Each round scrolls to the last item, lays the list out again so the new rows are
            // bound, and reports an idle scroll, the signal the load-more list acts on; after two
            // rounds all 12 routes show and no more.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list = list(activity, ROUTE_LIST);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            Stand.idle();
        }
        assertEquals(12, rows(list));
    }

    @Test
    public void holdingThePageTitleShowsTheCommission() {
        login();
        SearchListActivity activity = results("黄山", "");
        assertEquals(View.GONE, visibility(list(activity, ROUTE_LIST).getChildAt(0), R.id.ll_item_search_integral));

        View title = activity.topBar.getPageTitle();
        title.performLongClick();
        // Moves the looper clock 200 ms so the work posted by the long click runs before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View row = list(activity, ROUTE_LIST).getChildAt(0);
        assertEquals(View.VISIBLE, visibility(row, R.id.ll_item_search_integral));
        assertEquals("佣金", text(row, R.id.tv_item_search_commission));
        assertEquals("84.5", text(row, R.id.tv_item_search_integral));

        long now = SystemClock.uptimeMillis();
        // Lifting the finger ends the hold, and the commission hides again on every row read.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(list(activity, ROUTE_LIST).getChildAt(0), R.id.ll_item_search_integral));
    }

    @Test
    public void aWordWithoutProductsShowsTheNoResultPage() {
        login();
        SearchListActivity activity = results("xyz", "");
        // Looked up from the decor view because the no-result layout belongs to the activity, not
        // to a tab.
        assertEquals(View.VISIBLE, visibility(activity.getWindow().getDecorView(), R.id.ll_search_list_fruitless));
        assertEquals(View.GONE, visibility(activity.getWindow().getDecorView(), R.id.ll_search_vp));
    }

    @Test
    public void aFailedFirstPageOffersARetry() {
        StubServer s = login();
        // Without its pictures the server can't list the route (the categories still count it).
        JsonElement banners = product(s, "1001").remove("banners");
        SearchListActivity activity = results("黄山", "");
        assertEquals("亲,信息未加载成功", text(page(activity), R.id.tv_context));
        assertEquals("服务器错误", text(page(activity), R.id.tv_notice));
        assertEquals(View.GONE, visibility(page(activity), R.id.ptrrv_search_list));

        product(s, "1001").add("banners", banners);
        // With the pictures back, the retry button reloads the first page and the route shows.
        tap(page(activity).findViewById(R.id.btn_fresh));
        assertEquals(Collections.singletonList(HUANGSHAN), column(list(activity, ROUTE_LIST), R.id.tv_item_search_title));
    }
}
