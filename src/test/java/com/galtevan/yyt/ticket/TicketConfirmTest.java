/*
 * Drives a ticket order from the order screen, through the extra-traveller screen when there is
 * one, to the check screen. Each test then presses commit and inspects what the stub server stored
 * and which screen the app started next. A test logs in through Tickets.login, snapshots the
 * stub's order ids with orderIds, and later diffs against them with created, so orders left by
 * earlier tests don't count. next fills the collector and returns the Intent the order screen
 * started, and check asserts that Intent targets the check screen and builds it. typeInRow feeds
 * traveller rows through their focus listeners.
 */
package com.galtevan.yyt.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galtevan.yyt.Stand;
import com.galtevan.yyt.ticket.bean.TimeSessionInfos;
import com.galtevan.yyt.ticket.orderdeal.TicketOrderActivity;
import com.galtevan.yyt.ticket.orderothers.PlusTravellerActivity;
import com.galtevan.yyt.ticket.orderothers.TicketConfirmActivity;
import com.galtevan.yyt.ticket.orderothers.TicketInsuranceActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking and creating the ticket order, then the pay (or check) screen of the order part.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketConfirmTest {

    /**
     * Sets the text directly, with no focus or key events; if the id is not an EditText the cast
     * throws ClassCastException.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Fills the collector and goes on from the order screen; returns the next screen it started. */
    private static Intent next(TicketOrderActivity order, String idNo) {
        // The fields are looked up from the decor view, so they are found anywhere in the window.
        type(order.getWindow().getDecorView(), R.id.ticket_order_name, "王磊");
        type(order.getWindow().getDecorView(), R.id.ticket_order_mobile, "13900002002");
        // Name and mobile are always filled; a null idNo leaves the ID field as the screen set it,
        // as the single-goods tests do, while the show and insurance tests pass a number.
        if (idNo != null) type(order.getWindow().getDecorView(), R.id.ticket_order_idno, idNo);
        order.findViewById(R.id.ticket_order_next).performClick();
        // Stand.idle is called before the Intent is read, so the click's work has run.
        // getNextStartedActivity removes the Intent from Robolectric's queue and returns null if
        // nothing was started; check then fails on it.
        Stand.idle();
        return shadowOf(order).getNextStartedActivity();
    }

    /** Types into a traveller row's field the way the adapter reads it: on focus, then losing focus. */
    private static void typeInRow(View row, int id, String text) {
        // If the adapter set no focus listener on this field, getOnFocusChangeListener returns
        // null and the call throws.
        EditText edit = row.findViewById(id);
        // Robolectric does not move focus on setText, so the listener is called by hand. setText
        // has to sit between the true call and the false call, because the value is taken when
        // focus is lost.
        edit.getOnFocusChangeListener().onFocusChange(edit, true);
        edit.setText(text);
        edit.getOnFocusChangeListener().onFocusChange(edit, false);
    }

    /**
     * Asserts the target by class name first, so a wrong next screen shows up as an assertion
     * failure rather than as a crash inside setup. setup runs create, start and resume.
     */
    private static Activity check(Intent intent) {
        assertEquals(TicketConfirmActivity.class.getName(), intent.getComponent().getClassName());
        Activity check = Robolectric.buildActivity(TicketConfirmActivity.class, intent).setup().get();
        Stand.idle();
        return check;
    }

    /** The show for two on tomorrow's 19:30 session, as the calendar opens it, with its second ticket added. */
    private static TicketOrderActivity showForTwo() {
        // ISO yyyy-MM-dd for tomorrow, the form that is embedded in the session id and in both
        // times below.
        String day = java.time.LocalDate.now().plusDays(1).toString();
        TimeSessionInfos.actInfoBeans.ActInfoBeansBean session = new TimeSessionInfos.actInfoBeans.ActInfoBeansBean();
        // The id is the goods id, the day and the session number joined by hyphens, as the
        // calendar gives it; TicketDatePriceTest expects -2 for the 14:30 session, and here -3
        // goes with 19:30.
        session.setClientCircusActId("30021-" + day + "-3");
        session.setClientCircusActStartTime(day + " 19:30:00");
        session.setClientCircusActEndTime(day + " 20:30:00");
        session.setDisplayActName("19:30场");
        // Opens the order screen as the calendar would, passing the chosen session bean.
        TicketOrderActivity order = Tickets.openOrder("3002", "30021", day, session);
        // After this click, next starts PlusTravellerActivity instead of the check screen, as the
        // show-for-two tests assert.
        order.findViewById(R.id.ticket_plus).performClick();
        Stand.idle();
        return order;
    }

    /** The orders stored since the order ids were seen (before). */
    private static List<JsonObject> created(StubServer s, Set<Long> before) {
        // Keeps every order whose numeric orderId is not in before; an order id that is not a
        // number makes getAsLong throw.
        List<JsonObject> found = new ArrayList<>();
        // Iterates while holding the stub's monitor, the same lock orderIds takes.
        synchronized (s) {
            for (JsonObject o : s.orders.values()) {
                if (!before.contains(o.get("orderId").getAsLong())) found.add(o);
            }
        }
        return found;
    }

    /**
     * Copies the keys inside the lock into a new set, so orders stored later do not change this
     * snapshot.
     */
    private static Set<Long> orderIds(StubServer s) {
        synchronized (s) {
            return new HashSet<>(s.orders.keySet());
        }
    }

    @Test
    public void confirmCreatesTheOrderAndOpensPayment() {
        // Logs in with a null argument and gets back the stub that answers the app's requests.
        StubServer s = Tickets.login(null);
        Set<Long> before = orderIds(s);
        String day = Tickets.weekday();
        // A weekday single-goods order with no session bean, and no ID number given.
        Activity check = check(next(Tickets.openOrder("3001", "30011", day, null), null));
        assertNotNull(Tickets.find(check.findViewById(R.id.confirm_names), "环湖游船成人票"));
        assertNotNull(Tickets.find(check.findViewById(R.id.ticketers), "手机号:13900002002"));
        // The check screen shows the goods, the collector's mobile and the refund rule before
        // anything is stored.
        assertTrue(Stand.text(check, R.id.confirm_tuigai).contains("未使用门票可随时申请全额退款。"));

        check.findViewById(R.id.commit_ticket_confirmm).performClick();
        Stand.idle();
        List<JsonObject> orders = created(s, before);
        // Exactly one new order after a single commit.
        assertEquals(1, orders.size());
        JsonObject o = orders.get(0);
        assertEquals("WAIT_PAY", o.get("viewOrderStatus").getAsString());
        // Amounts are 100 per yuan: the ¥55 weekday ticket is stored as 5500.
        assertEquals(5500, o.get("oughtAmount").getAsLong());
        assertEquals(day, o.get("visitDate").getAsString());
        assertEquals("王磊", o.getAsJsonArray("orderPersonList").get(0).getAsJsonObject().get("fullName").getAsString());

        // Read from the application's shadow, since the check activity's own queue is not used for
        // this Intent here.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.galtevan.yyt.order.pay.PayOrCheckOrderActivity", pay.getComponent().getClassName());
        // Both flags true let the pay-or-check screen go to paying; the review test below expects
        // can_to_pay false instead.
        assertTrue(pay.getBooleanExtra("can_to_pay", false));
        assertTrue(pay.getBooleanExtra("has_passed_booking", false));
        // The pay screen gets the id of the order that was just stored, as a string.
        assertEquals(o.get("orderId").getAsString(), pay.getStringExtra("orderId"));
        assertEquals("CATEGORY_TICKET", pay.getStringExtra("order_detail_category"));
    }

    @Test
    public void accidentInsuranceIsOrderedOneCopyPerTraveller() {
        StubServer s = Tickets.login(null);
        Set<Long> before = orderIds(s);
        TicketOrderActivity order = Tickets.openOrder("3001", "30011", Tickets.weekday(), null);
        order.findViewById(R.id.ticket_order_insurance_layout).performClick();
        // Hands a result from the insurance screen back to the order screen through
        // TicketOrderTest.returnFrom.
        TicketOrderTest.returnFrom(order, TicketInsuranceActivity.class, 1);
        // The total now includes the insurance: ¥55 for the ticket plus ¥3 gives ¥58, which is
        // stored as 5800 below.
        assertEquals("¥58", Stand.text(order, R.id.ticket_order_price));
        // Builds the check screen from next's Intent and commits at once.
        check(next(order, "330106199002021234")).findViewById(R.id.commit_ticket_confirmm).performClick();
        Stand.idle();
        JsonObject o = created(s, before).get(0);
        assertEquals(5800, o.get("oughtAmount").getAsLong());
        // Item 0 is the ticket and item 1 the insurance; a quantity of 1 matches the single
        // traveller of this one-ticket order.
        JsonObject insurance = o.getAsJsonArray("orderItemList").get(1).getAsJsonObject();
        assertEquals("景区游览意外险", insurance.get("suppGoodsName").getAsString());
        assertEquals(1, insurance.get("quantity").getAsInt());
    }

    @Test
    public void showForTwoNeedsTheSecondTravellerAndAwaitsReview() {
        StubServer s = Tickets.login(null);
        Set<Long> before = orderIds(s);
        // Tomorrow: the show has no day sold out before day 3.
        String day = java.time.LocalDate.now().plusDays(1).toString();
        // With two tickets, next leads to the travellers screen, not to check.
        Intent plus = next(showForTwo(), "330106199002021234");
        assertEquals(PlusTravellerActivity.class.getName(), plus.getComponent().getClassName());

        // The second traveller's row, typed field by field (a field is taken when it loses focus).
        Activity travellers = Robolectric.buildActivity(PlusTravellerActivity.class, plus).setup().get();
        ListView list = travellers.findViewById(R.id.plus_traveller_list);
        // With null as convertView the adapter inflates a new row that is not one of the list's
        // children. The values typed into it count only through the listeners the adapter set on
        // its fields.
        View row = list.getAdapter().getView(0, null, list);
        typeInRow(row, R.id.plus_traveller_bottom_name, "李娜");
        typeInRow(row, R.id.plus_traveller_bottom_telnub, "13900003003");
        typeInRow(row, R.id.plus_traveller_bottom_IDcard, "330106199203031234");
        travellers.findViewById(R.id.commit_ticket_pluser).performClick();
        // The commit on the travellers screen starts the check screen, so that Intent comes from
        // this activity's shadow.
        Activity check = check(shadowOf(travellers).getNextStartedActivity());
        // The date line ends with the displayName that showForTwo set on the session.
        assertTrue(Stand.text(check, R.id.confirm_date).endsWith("19:30场"));
        assertNotNull(Tickets.find(check.findViewById(R.id.ticketers), "李娜"));

        check.findViewById(R.id.commit_ticket_confirmm).performClick();
        Stand.idle();
        JsonObject o = created(s, before).get(0);
        // This show's order waits for review instead of payment.
        assertEquals("WAIT_APPROVE", o.get("viewOrderStatus").getAsString());
        // The stored session id is the one built in showForTwo.
        assertEquals("30021-" + day + "-3", o.get("circusActId").getAsString());
        JsonArray persons = o.getAsJsonArray("orderPersonList");
        // Three persons are stored for two tickets; index 2 is the traveller typed into the row.
        assertEquals(3, persons.size());
        assertEquals("330106199203031234", persons.get(2).getAsJsonObject().get("idNo").getAsString());

        // The review screen gets can_to_pay false. Its extras carry the product, the date and the
        // person count as strings: "2" for the two tickets, although three persons are listed.
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertFalse(review.getBooleanExtra("can_to_pay", true));
        Bundle extras = review.getExtras();
        assertEquals("杭州宋城 千古情演出", extras.getString("product_name"));
        assertEquals(day, extras.getString("visit_date"));
        assertEquals("2", extras.getString("person_num"));
    }

    @Test
    public void refusedOrderShowsTheServerMessageAndStaysOnTheCheckPage() {
        StubServer s = Tickets.login(null);
        Set<Long> before = orderIds(s);
        String day = Tickets.weekday();
        Activity check = check(next(Tickets.openOrder("3001", "30011", day, null), null));
        // Meanwhile other orders took the day's tickets.
        s.seed("ticket").getAsJsonObject("booked").addProperty("30011@" + day, 50);
        check.findViewById(R.id.commit_ticket_confirmm).performClick();
        Stand.idle();
        assertEquals("环湖游船成人票库存不足，剩余0张", Tickets.toast());
        // Nothing is stored and no screen is started.
        assertTrue(created(s, before).isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The check activity stays open on the refusal.
        assertFalse(check.isFinishing());
    }

    @Test
    public void rotatedCheckPageCreatesTheOrderWithTheTravellerOnce() {
        StubServer s = Tickets.login(null);
        Set<Long> before = orderIds(s);
        // The same travellers screen as the review test, reached through showForTwo and an ID
        // number.
        Activity travellers = Robolectric.buildActivity(PlusTravellerActivity.class, next(showForTwo(), "330106199002021234")).setup().get();
        ListView list = travellers.findViewById(R.id.plus_traveller_list);
        View row = list.getAdapter().getView(0, null, list);
        typeInRow(row, R.id.plus_traveller_bottom_name, "李娜");
        typeInRow(row, R.id.plus_traveller_bottom_telnub, "13900003003");
        typeInRow(row, R.id.plus_traveller_bottom_IDcard, "330106199203031234");
        travellers.findViewById(R.id.commit_ticket_pluser).performClick();
        ActivityController<TicketConfirmActivity> check =
                Robolectric.buildActivity(TicketConfirmActivity.class, shadowOf(travellers).getNextStartedActivity()).setup();
        Stand.idle();

        // recreate destroys the check activity and builds it again from its saved state, as on
        // rotation. The traveller typed before must survive this.
        check.recreate();
        Stand.idle();
        check.get().findViewById(R.id.commit_ticket_confirmm).performClick();
        Stand.idle();
        List<JsonObject> orders = created(s, before);
        // One order, not one per creation of the check activity.
        assertEquals(1, orders.size());
        // The collector, the collector as first traveller, and the second traveller.
        JsonArray persons = orders.get(0).getAsJsonArray("orderPersonList");
        assertEquals(3, persons.size());
        assertEquals("李娜", persons.get(2).getAsJsonObject().get("fullName").getAsString());
    }

    @Test
    public void nameRetypedOnASecondVisitToTheTravellersIsOrdered() {
        StubServer s = Tickets.login(null);
        Set<Long> before = orderIds(s);
        TicketOrderActivity order = showForTwo();
        Intent plus = next(order, "330106199002021234");
        Activity travellers = Robolectric.buildActivity(PlusTravellerActivity.class, plus).setup().get();
        ListView list = travellers.findViewById(R.id.plus_traveller_list);
        View row = list.getAdapter().getView(0, null, list);
        typeInRow(row, R.id.plus_traveller_bottom_name, "李娜");
        typeInRow(row, R.id.plus_traveller_bottom_telnub, "13900003003");
        typeInRow(row, R.id.plus_traveller_bottom_IDcard, "330106199203031234");
        // Back to the order screen, which keeps what was typed, and on to the travellers again.
        travellers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(order).receiveResult(plus, shadowOf(travellers).getResultCode(), shadowOf(travellers).getResultIntent());
        Stand.idle();

        // next again opens a fresh travellers screen for the same order.
        travellers = Robolectric.buildActivity(PlusTravellerActivity.class, next(order, "330106199002021234")).setup().get();
        list = travellers.findViewById(R.id.plus_traveller_list);
        row = list.getAdapter().getView(0, null, list);
        // The earlier name must be shown in the row again.
        assertEquals("李娜", ((EditText) row.findViewById(R.id.plus_traveller_bottom_name)).getText().toString());
        typeInRow(row, R.id.plus_traveller_bottom_name, "李小娜");
        // The list binds the row again (a layout or a scroll) before the commit.
        list.getAdapter().getView(0, row, list);
        travellers.findViewById(R.id.commit_ticket_pluser).performClick();
        check(shadowOf(travellers).getNextStartedActivity()).findViewById(R.id.commit_ticket_confirmm).performClick();
        Stand.idle();
        JsonArray persons = created(s, before).get(0).getAsJsonArray("orderPersonList");
        // The stored traveller carries the name typed on the second visit.
        assertEquals("李小娜", persons.get(2).getAsJsonObject().get("fullName").getAsString());
    }
}
