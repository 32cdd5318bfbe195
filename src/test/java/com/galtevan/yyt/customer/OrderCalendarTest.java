/*
 * Robolectric test of IndependentOrderPlanActivity, the order calendar. It logs in, reads the
 * order rows from the RecyclerView inside the pull-to-refresh wrapper, opens an order's detail and
 * checks the extras that intent carries, then searches by contact name and checks both a single
 * match and the not-found message. row returns only rows that are laid out and fails on any other
 * position; count leaves out the load-more footer.
 */
package com.galtevan.yyt.customer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galtevan.base.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.customer.tourpurpose.IndependentOrderPlanActivity;
import com.galtevan.yyt.order.detail.OrderDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galtevan.yyt.Stand.login;
import static com.galtevan.yyt.Stand.nextStarted;
import static com.galtevan.yyt.Stand.start;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The order calendar (the home toolbox's page): the user's orders by visit day, search by contact, order detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCalendarTest {

    @BeforeClass
    public static void server() {
        // Creates the server once before the tests so login finds it ready.
        Stand.server();
    }

    /** The laid-out row of an order. */
    private static View row(RecyclerView list, int position) {
        // Only laid-out rows have a holder, so a position beyond the visible ones fails here
        // rather than binding a detached view.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The orders listed (the list adds its load-more footer). */
    private static int count(RecyclerView list) {
        // The adapter's count includes the load-more footer: e.g. 5 items mean 4 orders.
        return list.getAdapter().getItemCount() - 1;
    }

    @Test
    public void ordersAreListedByVisitDaySearchedByContactAndOpenTheirDetail() {
        login("zhangsan");
        IndependentOrderPlanActivity calendar = start(IndependentOrderPlanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndependentOrderPlanActivity.class));
        // The list is read after start() has loaded it; the count below is of the orders alone.
        RecyclerView list = (RecyclerView) ((PullToRefreshRecyclerView) calendar.findViewById(R.id.order_plan_lv)).getRefreshableView();
        // zhangsan's orders that are not cancelled, the nearest visit first.
        assertEquals(4, count(list));
        View first = row(list, 0);
        assertEquals("吴杰", text(first, R.id.order_body01));
        assertEquals("门票", text(first, R.id.order_body04));
        // The first row of a visit day shows the day head.
        assertEquals(View.VISIBLE, first.findViewById(R.id.order_head).getVisibility());

        tap(first.findViewById(R.id.order_body));
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent names the order and its category, and has_result_to_order_list is
        // false, as the default of true would otherwise show.
        assertEquals("900006", detail.getStringExtra("orderId"));
        assertEquals("CATEGORY_TICKET", detail.getStringExtra("order_detail_category"));
        assertFalse(detail.getBooleanExtra("has_result_to_order_list", true));

        EditText search = calendar.findViewById(R.id.ord_search);
        search.setText("陈");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Stand.idle();
        // The list is fetched again after the search reload before counting.
        list = (RecyclerView) ((PullToRefreshRecyclerView) calendar.findViewById(R.id.order_plan_lv)).getRefreshableView();
        assertEquals(1, count(list));
        assertEquals("陈明", text(row(list, 0), R.id.order_body01));

        search.setText("无此人");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Stand.idle();
        // A search with no match shows ord_notfind, checked for both its text and visibility.
        assertEquals("没有找到相关数据", text(calendar, R.id.ord_notfind));
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.ord_notfind).getVisibility());
    }
}
