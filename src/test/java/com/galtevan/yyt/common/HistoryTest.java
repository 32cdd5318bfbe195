/*
 * Tests the browse history list against the common/browseRecords seed for the signed-in user.
 * entries() reduces the list to what a user reads (day heads and product names, in order), and
 * stored() reads the user's product ids from the seed. That way each step is checked on screen and
 * on the server. The tests cover deleting one row, clearing all, tapping a head, recovering from a
 * failed load, and a detail page adding a record.
 */
package com.galtevan.yyt.common;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.common.history.HistoryListActivity;
import com.galtevan.yyt.ship.detail.ShipDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

import static com.galtevan.yyt.Stand.login;
import static com.galtevan.yyt.customer.CustomerSteps.row;
import static com.galtevan.yyt.Stand.start;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browse history, grouped by day; delete one, clear all; the detail pages add to it.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @BeforeClass
    public static void server() {
        Stand.server();
    }

    private static HistoryListActivity history() {
        return start(HistoryListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HistoryListActivity.class));
    }

    /** The day heads and product names the list shows, in order (the footer left out). */
    private static List<String> entries(ListView list) {
        // Rows with a product_name view count as products, and rows with a tv_time view as day
        // heads. Any other row, such as the footer, is skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            View name = row.findViewById(R.id.product_name), time = row.findViewById(R.id.tv_time);
            if (name != null) out.add(text(row, R.id.product_name));
            else if (time != null) out.add(text(row, R.id.tv_time));
        }
        return out;
    }

    private static List<String> stored(StubServer s) {
        List<String> out = new ArrayList<>();
        // Only records whose userName matches the signed-in user count, kept in the seed's order.
        for (JsonElement e : s.seed("common").getAsJsonArray("browseRecords")) {
            if ("zhangsan".equals(e.getAsJsonObject().get("userName").getAsString())) out.add(e.getAsJsonObject().get("productId").getAsString());
        }
        return out;
    }

    @Test
    public void historyIsGroupedByDayAndRowsAreDeletedOneByOneOrAllAtOnce() {
        StubServer s = login("zhangsan");
        HistoryListActivity history = history();
        ListView list = history.findViewById(R.id.listView);
        // Days older than yesterday are headed by their 'M月d日' date, while today and yesterday use
        // words.
        String fourDaysAgo = new SimpleDateFormat("M月d日").format(new Date(System.currentTimeMillis() - 4 * 86400000L));
        assertEquals(java.util.Arrays.asList("今天", "杭州出发 黄山风景区3日跟团游", "昨天", "西湖游船 环湖票",
                "「示例号」上海-福冈-长崎 5晚6天", fourDaysAgo, "千岛湖一日游"), entries(list));

        // Deleting the last row of a day takes its head away too.
        View qiandaohu = row(list, 6);
        // Position 6 is the only product under the four-days-ago head; its delete control is the
        // first child of the row's first child.
        tap(((ViewGroup) ((ViewGroup) qiandaohu).getChildAt(0)).getChildAt(0));
        assertEquals(java.util.Arrays.asList("今天", "杭州出发 黄山风景区3日跟团游", "昨天", "西湖游船 环湖票",
                "「示例号」上海-福冈-长崎 5晚6天"), entries(list));
        // The server keeps the other three ids, so the delete reached it and not only the list.
        assertEquals(java.util.Arrays.asList("1001", "3001", "50001"), stored(s));

        // The top bar's right button opens a dialog. Its clear button empties both the list and
        // the user's stored records, and the empty text appears.
        tap(((CustomTopBar) history.findViewById(R.id.top_bar)).rightButton);
        Dialog clear = ShadowDialog.getLatestDialog();
        tap(clear.findViewById(R.id.clear));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(stored(s).isEmpty());
        assertEquals("浏览历史为空", text(history, R.id.tv_context));
    }

    @Test
    public void tappingADayHeadOpensNothing() {
        login("zhangsan");
        ListView list = history().findViewById(R.id.listView);
        assertEquals("今天", entries(list).get(0));
        // Position 0 is a day head, so the click must start no activity.
        list.performItemClick(row(list, 0), 0, 0);
        Stand.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailedLoadShowsTheErrorStateAndItsRefreshLoadsTheHistory() {
        StubServer s = login("zhangsan");
        // With browseRecords taken out of the seed the first load fails and the refresh button
        // shows. Putting the same array back lets the refresh load the history.
        JsonArray records = s.seed("common").remove("browseRecords").getAsJsonArray();
        HistoryListActivity history = history();
        View refresh = history.findViewById(R.id.btn_fresh);
        assertTrue(refresh.isShown());

        s.seed("common").add("browseRecords", records);
        tap(refresh);
        assertEquals("今天", entries((ListView) history.findViewById(R.id.listView)).get(0));
    }

    @Test
    public void openingADetailPageRecordsTheProductAtTheTopOfToday() {
        StubServer s = login("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipDetailActivity.class);
        // Opening the detail page of ship product 50002 stores it in the history, and the next
        // load shows it first under today.
        intent.putExtra("productId", "50002");
        start(ShipDetailActivity.class, intent);
        Stand.idle();
        assertTrue(stored(s).contains("50002"));

        ListView list = history().findViewById(R.id.listView);
        assertEquals("今天", entries(list).get(0));
        assertEquals("「示例号」天津-济州-釜山 4晚5天", entries(list).get(1));
    }
}
