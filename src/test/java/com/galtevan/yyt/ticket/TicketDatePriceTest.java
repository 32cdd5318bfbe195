/*
 * Opens the date-price calendar the way the detail screen does. It checks each day cell's price or
 * sold-out text, what a tapped day hands to the order screen, and the session list a circus goods
 * shows instead of opening the order. It also checks the pages for a login without the booking
 * permission and for an unknown goods. cell walks each month's grid adapter, matches the item's
 * CalendarItemVo date against the ISO string, and then either renders the cell or clicks it
 * through the grid.
 */
package com.galtevan.yyt.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galtevan.yyt.Stand;
import com.galtevan.yyt.ticket.bean.CalendarItemVo;
import com.galtevan.yyt.ticket.bean.TimeSessionInfos;
import com.galtevan.yyt.ticket.dateprice.TicketDatePriceActivity;
import com.galtevan.yyt.ticket.orderdeal.TicketOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ticket date-price calendar and the circus sessions.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketDatePriceTest {

    /** The calendar as the detail screen opens it for booking (isFirst). */
    private Activity openCalendar(String productId, String goodsId) {
        // isFirst true and the toChooseTime bundle from Tickets.goodsArgs are the extras the
        // detail screen's notice sends, as TicketDetailTest asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDatePriceActivity.class);
        intent.putExtra("isFirst", true);
        intent.putExtra("toChooseTime", Tickets.goodsArgs(productId, goodsId));
        Activity activity = Robolectric.buildActivity(TicketDatePriceActivity.class, intent).setup().get();
        Stand.idle();
        return activity;
    }

    /** The cell of date: its drawn view and, on tap, a click as a user's. */
    private View cell(Activity calendar, String date, boolean tap) {
        // Each child of the scroll layout is one month holding a grid. The first item whose date
        // equals the string wins, and a date outside every month fails.
        ViewGroup months = calendar.findViewById(R.id.tickerdp_scroll_layout);
        for (int m = 0; m < months.getChildCount(); m++) {
            GridView grid = months.getChildAt(m).findViewById(R.id.ticket_date_grid);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (date.equals(((CalendarItemVo) grid.getAdapter().getItem(i)).date)) {
                    // A null convertView renders a fresh cell for reading its text.
                    // performItemClick goes through the grid's item listener and passes the
                    // position as the id as well.
                    View view = grid.getAdapter().getView(i, null, grid);
                    if (tap) grid.performItemClick(view, i, i);
                    return view;
                }
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    private static String price(View cell) {
        return ((TextView) cell.findViewById(R.id.date_price_price)).getText().toString();
    }

    @Test
    public void calendarShowsDayPricesAndOpensTheOrderForTheTappedDay() {
        Tickets.login(null);
        Activity calendar = openCalendar("3001", "30011");
        String day = Tickets.weekday();
        // Finds the first Saturday strictly after today, because the search starts at tomorrow. On
        // a Saturday the loop stops at the next one, seven days on.
        LocalDate saturday = LocalDate.now().plusDays(1);
        while (saturday.getDayOfWeek() != java.time.DayOfWeek.SATURDAY) saturday = saturday.plusDays(1);
        // The weekday cell shows ¥55 and the Saturday cell ¥65, so weekend prices come from their
        // own day entries.
        assertEquals("¥55", price(cell(calendar, day, false)));
        assertEquals("¥65", price(cell(calendar, saturday.toString(), false)));
        // Day 10 is sold out in the seed.
        assertEquals("售罄", price(cell(calendar, LocalDate.now().plusDays(10).toString(), false)));

        // Tapping a day that can be sold starts the order screen, then the calendar finishes.
        cell(calendar, day, true);
        Intent order = shadowOf(calendar).getNextStartedActivity();
        assertEquals(TicketOrderActivity.class.getName(), order.getComponent().getClassName());
        Bundle args = order.getBundleExtra("passToOrd");
        // The order screen gets the tapped day's item and the goods id inside the passToOrd
        // bundle.
        assertEquals(day, ((CalendarItemVo) args.getSerializable("choseTicketTime")).date);
        assertEquals("30011", args.getString("goodsId"));
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void circusDayListsSessionsAndHandsOnTheChosenOne() {
        Tickets.login(null);
        Activity calendar = openCalendar("3002", "30021");
        String day = LocalDate.now().plusDays(1).toString();
        // For the circus goods the tap opens no screen; it lists the day's sessions in place.
        cell(calendar, day, true);
        Stand.idle();
        assertNull(shadowOf(calendar).getNextStartedActivity());
        ViewGroup sessions = calendar.findViewById(R.id.dp_lyout);
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.dp_scrollview).getVisibility());
        // Three sessions for the day; the second, 14:30, gets an id ending in -2.
        assertEquals(3, sessions.getChildCount());
        Tickets.find(sessions, "14:30场").performClick();
        // Clicking a session starts the order with both the day and the chosen session bean.
        Bundle args = shadowOf(calendar).getNextStartedActivity().getBundleExtra("passToOrd");
        assertEquals(day, ((CalendarItemVo) args.getSerializable("choseTicketTime")).date);
        TimeSessionInfos.actInfoBeans.ActInfoBeansBean act =
                (TimeSessionInfos.actInfoBeans.ActInfoBeansBean) args.getSerializable("choseTimeAct");
        assertEquals("30021-" + day + "-2", act.getClientCircusActId());
        assertEquals(day + " 14:30:00", act.getClientCircusActStartTime());
    }

    @Test
    public void daysCannotBeBookedWithoutTheBookingPermission() {
        // With this login code, tapping a day starts nothing and leaves the calendar open.
        Tickets.login("XMPDDGN");
        Activity calendar = openCalendar("3001", "30011");
        cell(calendar, Tickets.weekday(), true);
        assertNull(shadowOf(calendar).getNextStartedActivity());
        assertFalse(calendar.isFinishing());
    }

    @Test
    public void unknownGoodsShowsTheNotFoundPage() {
        Tickets.login(null);
        // For goods id 99999 the error text is shown, and the month layout stays in the tree but
        // hidden.
        Activity calendar = openCalendar("3001", "99999");
        TextView error = calendar.findViewById(R.id.ticket_date_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("小驴找不到妈妈啦~", error.getText().toString());
        assertNotNull(calendar.findViewById(R.id.tickerdp_scroll_layout));
        assertEquals(View.GONE, calendar.findViewById(R.id.tickerdp_scroll_layout).getVisibility());
    }
}
