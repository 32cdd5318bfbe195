/*
 * Drives the search results for a Hangzhou ticket search under Robolectric. It checks what each
 * ticket row shows, how the today toggle, the sort popup and the filter grid change the listed
 * titles, and which screen a tapped row starts. Each test logs in first. The list is looked up
 * afresh after every tap, not kept.
 */
package com.galtevan.yyt.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtevan.yyt.R;
import com.galtevan.yyt.search.ui.SearchListActivity;
import com.galtevan.yyt.ticket.ui.TicketDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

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

/**
 * The ticket results with the today toggle, sort and filter, leading to the ticket detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketListTest {

    private static final String BOAT = "西湖游船 环湖票";
    private static final String SHOW = "杭州宋城 千古情演出";

    /**
     * Fetches the ticket RecyclerView through the results activity on every call, so callers get
     * the list the current fragment holds after a toggle or filter has reloaded it.
     */
    private static RecyclerView tickets(SearchListActivity activity) {
        return list(activity, R.id.ptrrv_ticket_list);
    }

    @Test
    public void ticketsShowTheirPriceAndTodaysOnesAndOpenTheTicketDetail() {
        login();
        SearchListActivity activity = results("杭州", "TICKET");
        RecyclerView list = tickets(activity);
        assertEquals(Arrays.asList(BOAT, SHOW), column(list, R.id.ticket_list_title));
        View boat = list.getChildAt(0);
        assertEquals("28", text(boat, R.id.lbv_item_ticket_money));
        assertEquals("¥35", text(boat, R.id.ticket_list_oldMoney));
        assertEquals("浙江", text(boat, R.id.ticket_list_distance));
        assertEquals("随时退", text(boat, R.id.ticket_tag_0));
        assertEquals(View.GONE, visibility(boat, R.id.ticket_today));
        // Only the second row, SHOW, carries the today marker, and that is the row the toggle
        // below is expected to keep.
        assertEquals(View.VISIBLE, visibility(list.getChildAt(1), R.id.ticket_today));

        View page = activity.currentFragment.getView();
        // The first tap on the order button narrows the list to the today ticket and shows the
        // second filter indicator. The second tap brings both rows back.
        tap(page.findViewById(R.id.rb_ticket_order));
        assertEquals(Collections.singletonList(SHOW), column(tickets(activity), R.id.ticket_list_title));
        assertEquals(View.VISIBLE, visibility(page, R.id.iv_ticket_filter_2));
        tap(page.findViewById(R.id.rb_ticket_order));
        // Looked up again so that the row tapped next belongs to the list restored by the second
        // toggle.
        list = tickets(activity);
        assertEquals(Arrays.asList(BOAT, SHOW), column(list, R.id.ticket_list_title));

        tapRow(list, 0);
        Intent detail = nextStarted();
        assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 3001 is the product id that the first row, BOAT, hands to the ticket detail.
        assertEquals("3001", detail.getStringExtra("productId"));
    }

    @Test
    public void sortAndFilterReorderAndNarrowTheTickets() {
        login();
        SearchListActivity activity = results("杭州", "TICKET");
        View page = activity.currentFragment.getView();

        tap(page.findViewById(R.id.rb_ticket_sort));
        // Entry 2 of the sort popup reverses the default order, putting SHOW before BOAT.
        pick(R.id.lv_window_filter, 2);
        assertEquals(Arrays.asList(SHOW, BOAT), column(tickets(activity), R.id.ticket_list_title));

        // The grid: 城市, 景点, 票种 -> 不限, 儿童票, 成人票, 演出票, 纪念票.
        tap(page.findViewById(R.id.rb_ticket_filter));
        // Counting from zero in the grid above, this picks 票种 on the left and then 演出票 on the
        // right, which leaves only the show ticket.
        pick(R.id.lv_filter_list_left, 2);
        pick(R.id.lv_filter_list_right, 3);
        tap(popupView(R.id.tv_filter_list_ok));
        assertEquals(Collections.singletonList(SHOW), column(tickets(activity), R.id.ticket_list_title));
        // The third indicator marks the active filter, as the second one marked the today toggle.
        assertEquals(View.VISIBLE, visibility(page, R.id.iv_ticket_filter_3));
    }
}
