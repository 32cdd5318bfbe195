/*
 * Checks the cruise results against the ship seed: two packages each get a single sailing date,
 * the list shows both with the date in the title, and the month rows of the days filter narrow the
 * list. Dates are computed from today, so titles and month rows are recomputed each run rather
 * than fixed.
 */
package com.galtevan.yyt.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtevan.yyt.R;
import com.galtevan.yyt.search.ui.SearchListActivity;
import com.galtevan.yyt.ship.detail.ShipDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

import static com.galtevan.yyt.search.SearchSteps.column;
import static com.galtevan.yyt.search.SearchSteps.list;
import static com.galtevan.yyt.search.SearchSteps.login;
import static com.galtevan.yyt.Stand.nextStarted;
import static com.galtevan.yyt.search.SearchSteps.pick;
import static com.galtevan.yyt.search.SearchSteps.results;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.search.SearchSteps.tapRow;
import static com.galtevan.yyt.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cruise results, filtered by sailing month (months without a sailing can't be picked), leading to the
 * cruise detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipListTest {

    /** Gives the package one sailing, days from today. */
    private static LocalDate sails(StubServer s, long productId, int days) {
        // Replaces the groupDates of each package with this productId by a one-element array; with
        // no match nothing changes and the date is still returned.
        LocalDate date = LocalDate.now().plusDays(days);
        for (JsonElement p : s.seed("ship").getAsJsonArray("packages")) {
            if (p.getAsJsonObject().get("productId").getAsLong() != productId) continue;
            JsonObject group = new JsonObject();
            group.addProperty("groupDate", date.toString());
            JsonArray dates = new JsonArray();
            dates.add(group);
            p.getAsJsonObject().add("groupDates", dates);
        }
        return date;
    }

    private static String title(String name, LocalDate date) {
        // %02d pads month and day to two digits, so month 3 and day 5 become 03月05日.
        return String.format("%s(%02d月%02d日出发)", name, date.getMonthValue(), date.getDayOfMonth());
    }

    @Test
    public void cruisesFilterBySailingMonthAndOpenTheCruiseDetail() {
        StubServer s = login();
        // Forty days ahead always lands in a later month, since no month has more than 31 days; a
        // hundred days ahead stays within the five months after this one.
        LocalDate first = sails(s, 50001, 40);
        LocalDate second = sails(s, 50002, 100);
        SearchListActivity activity = results("邮轮", "SHIP");
        RecyclerView list = list(activity, R.id.ptrrv_search_list);
        assertEquals(Arrays.asList(title("「示例号」上海-福冈-长崎 5晚6天", first), title("「示例号」天津-济州-釜山 4晚5天", second)),
                column(list, R.id.tv_ship_title));
        assertEquals("上海-福冈-长崎-上海", text(list.getChildAt(0), R.id.tv_ship_path));

        // 不限, then this month and the five after it; this month has no sailing.
        View page = activity.currentFragment.getView();
        tap(page.findViewById(R.id.rb_search_play));
        // Row 1 is this month, which has no sailing: the popup stays open and both cruises stay
        // listed.
        pick(R.id.lv_window_filter, 1);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(2, column(list(activity, R.id.ptrrv_search_list), R.id.tv_ship_title).size());

        // Worked example: if the first sailing falls next month, MONTHS.between is 1 and row 2 is
        // picked, row 0 being 不限.
        pick(R.id.lv_window_filter, 1 + (int) ChronoUnit.MONTHS.between(YearMonth.now(), YearMonth.from(first)));
        list = list(activity, R.id.ptrrv_search_list);
        assertEquals(Collections.singletonList(title("「示例号」上海-福冈-长崎 5晚6天", first)), column(list, R.id.tv_ship_title));

        // Opening the remaining row passes its package id to the cruise detail.
        tapRow(list, 0);
        Intent detail = nextStarted();
        assertEquals(ShipDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("50001", detail.getStringExtra("productId"));
    }
}
