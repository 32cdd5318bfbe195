/*
 * Carries a cruise order through the traveller and check screens to its creation on the stub
 * server, then inspects both the stored order and the screen started next. check builds the filled
 * order form from a cabin screen, fills the given number of travellers and opens the check screen.
 * submit ticks the confirmation and submits. newOrders diffs the server's order map against ids
 * taken before submitting. A refused submission shows up as the retry button turning enabled, with
 * no screen started.
 */
package com.galtevan.yyt.ship;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galtevan.yyt.Stand;
import com.galtevan.yyt.ship.orderbook.ShipOrderActivity;
import com.galtevan.yyt.ship.ordersplus.OrderPlusActivity;
import com.galtevan.yyt.ship.orderverify.ShipCheckActivity;
import com.galtevan.yyt.ship.widget.CheckItemView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static com.galtevan.yyt.ship.ShipSteps.all;
import static com.galtevan.yyt.ship.ShipSteps.fill;
import static com.galtevan.yyt.ship.ShipSteps.goodsRow;
import static com.galtevan.yyt.Stand.login;
import static com.galtevan.yyt.ship.ShipSteps.nextStarted;
import static com.galtevan.yyt.ship.ShipSteps.oneRoom;
import static com.galtevan.yyt.ship.ShipSteps.priced;
import static com.galtevan.yyt.Stand.start;
import static com.galtevan.yyt.ship.ShipSteps.tap;
import static com.galtevan.yyt.Stand.text;
import static com.galtevan.yyt.ship.ShipSteps.travellers;
import static com.galtevan.yyt.ship.ShipSteps.travellersScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking the cruise order, creating it on the server and going on to pay or to wait for review.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipCheckTest {

    /**
     * Starts the shared server once per class. Each test logs in itself so it can keep the
     * returned StubServer and read its orders.
     */
    @BeforeClass
    public static void server() {
        Stand.server();
    }

    /** The check screen of an order whose travellers are all filled in. */
    private static ShipCheckActivity check(ShipOrderActivity cabins, int travellers) {
        // Moves from the cabin screen through the order form to the travellers screen. A traveller
        // count below the booked heads leaves a seat empty, and the fill tests show the next click
        // is then refused.
        OrderPlusActivity plus = travellersScreen(fill(cabins));
        travellers(plus, travellers);
        plus.findViewById(R.id.fill_next).performClick();
        final ShipCheckActivity check = start(ShipCheckActivity.class, nextStarted(plus));
        // The cancellation terms come with the check data, so non-empty terms text marks the
        // screen as loaded.
        Stand.waitFor(() -> !text(check, R.id.check_tuigai).isEmpty());
        return check;
    }

    /** Orders the server stored since the given ones. */
    private static List<JsonObject> newOrders(StubServer s, Set<Long> before) {
        List<JsonObject> out = new ArrayList<>();
        // The map is keyed by order id, so any id missing from before is a new order; the result
        // follows the map's iteration order.
        for (Long id : s.orders.keySet()) {
            if (!before.contains(id)) out.add(s.orders.get(id));
        }
        return out;
    }

    /** Ticks the confirmation and submits; the screen started next, or null when the server refused. */
    private static Intent submit(final ShipCheckActivity check) {
        // The confirmation box must be ticked first; without it the submit button stays disabled,
        // as the first test asserts.
        check.findViewById(R.id.checkbox_final).performClick();
        assertTrue(check.findViewById(R.id.fill_next).isEnabled());
        check.findViewById(R.id.fill_next).performClick();
        // Stops at whichever comes first: a started screen on success, or the loading button
        // turning enabled again on refusal. peekNextStartedActivity leaves the intent queued for
        // the next line.
        Stand.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || check.findViewById(R.id.check_loadingButton).isEnabled());
        // getNextStartedActivity removes and returns the queued intent, or null when nothing
        // started, which is how the refused case reaches the caller.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theCheckedOrderIsCreatedAndGoesToPayment() {
        StubServer s = login("zhangsan");
        ShipCheckActivity check = check(oneRoom("50001", "内舱房 4人间", 1, 1), 4);

        assertEquals("「示例号」上海-福冈-长崎 5晚6天", text(check, R.id.check_name));
        // Same package total as on the order form: room 6396, shore trips 1496, port fees 2000 and
        // insurance 120.
        assertEquals(" ¥10012", text(check, R.id.orderfill_price));
        assertTrue(text(check, R.id.check_tuigai).startsWith("开航前60天以上取消"));
        assertEquals("在职人员", text(check, R.id.qianzheng_3title));
        assertEquals(1, ((ViewGroup) check.findViewById(R.id.lay_qianzheng_tou)).getChildCount());
        assertFalse(check.findViewById(R.id.fill_next).isEnabled());

        // The ids taken before submitting let newOrders pick out exactly the order this submission
        // created.
        Set<Long> before = new HashSet<>(s.orders.keySet());
        Intent pay = submit(check);
        List<JsonObject> created = newOrders(s, before);
        assertEquals(1, created.size());
        JsonObject order = created.get(0);
        // The stored amount is in cents: 10012 x 100 = 1001200.
        assertEquals(1001200, order.get("oughtAmount").getAsLong());
        assertEquals("WAIT_PAY", order.get("viewOrderStatus").getAsString());
        assertEquals(5, order.getAsJsonArray("orderPersonList").size());
        assertEquals("com.galtevan.yyt.order.pay.PayOrCheckOrderActivity", pay.getComponent().getClassName());
        assertEquals("CATEGORY_CRUISE", pay.getStringExtra("order_detail_category"));
        // The payment screen gets the id the server assigned, tying the intent to the stored
        // order.
        assertEquals(order.get("orderId").getAsString(), pay.getStringExtra("orderId"));
        assertTrue(pay.getBooleanExtra("can_to_pay", false));
        // On success the check screen finishes itself.
        assertTrue(check.isFinishing());
    }

    @Test
    public void eachTravellerIsInTheCabinTheyWereEnteredFor() {
        StubServer s = login("zhangsan");
        ShipOrderActivity cabins = oneRoom("50001", "内舱房 4人间", 2, 2);
        tap(goodsRow(cabins, "海景房 2人间").findViewById(R.id.shipbarn_number_plus));
        priced(cabins);
        // Taken after pricing and before the check screen, so only this submission's order counts
        // as new.
        Set<Long> before = new HashSet<>(s.orders.keySet());
        submit(check(cabins, 6));
        // Screen order: the 4-berth cabin's 2 adults and 2 children, then the sea-view cabin's 2 adults.
        JsonArray items = newOrders(s, before).get(0).getAsJsonArray("orderItemList");
        String[] expected = {"内舱房 4人间: 张三一 张三二 张三三 张三四", "海景房 2人间: 张三五 张三六"};
        // Builds, for each order item, its goods name followed by its travellers' full names
        // joined by single spaces, so each cabin compares as one string.
        for (int i = 0; i < 2; i++) {
            JsonObject cabin = items.get(i).getAsJsonObject();
            StringBuilder names = new StringBuilder(cabin.get("suppGoodsName").getAsString() + ":");
            for (JsonElement r : cabin.getAsJsonArray("itemPersonRelationVoList")) {
                names.append(' ').append(r.getAsJsonObject().getAsJsonObject("person").get("fullName").getAsString());
            }
            assertEquals(expected[i], names.toString());
        }
    }

    @Test
    public void aPackageUnderReviewGivesAnOrderAwaitingApproval() {
        StubServer s = login("zhangsan");
        Set<Long> before = new HashSet<>(s.orders.keySet());
        // Package 50002 is the one the server puts under review, so the order waits for approval
        // and the next screen must not offer payment.
        Intent review = submit(check(oneRoom("50002", "内舱房 2人间", 0, 0), 2));

        assertEquals("WAIT_APPROVE", newOrders(s, before).get(0).get("viewOrderStatus").getAsString());
        // The default of true makes the check fail when the extra is missing, so the extra must be
        // present and false.
        assertFalse(review.getBooleanExtra("can_to_pay", true));
        assertEquals("「示例号」天津-济州-釜山 4晚5天", review.getStringExtra("product_name"));
        assertEquals("2027-01-28", review.getStringExtra("visit_date"));
        assertEquals("2", review.getStringExtra("adult_num"));
        assertEquals("0", review.getStringExtra("child_num"));
    }

    @Test
    public void everyRoomOfAGoodsIsListedWithItsTravellers() {
        login("zhangsan");
        ShipOrderActivity cabins = oneRoom("50001", "内舱房 2人间", 0, 0);
        View plus = goodsRow(cabins, "内舱房 2人间").findViewById(R.id.shipbarn_number_plus);
        tap(plus);
        tap(plus);
        // One room from oneRoom plus two taps makes three two-berth rooms, filled by 3 x 2 = 6
        // travellers.
        ShipCheckActivity check = check(cabins, 6);

        List<CheckItemView> rows = all(check.findViewById(R.id.check_homes), CheckItemView.class);
        // Row 2 is the third room of the goods, named with its ordinal; the count text keeps its
        // trailing padding.
        assertEquals("内舱房(第3间)", text(rows.get(2), R.id.check_item_name));
        assertEquals("2成人     ", text(rows.get(2), R.id.check_item_count));
    }

    @Test
    public void aRefusedOrderLetsTheUserSubmitAgain() {
        StubServer s = login("zhangsan");
        ShipCheckActivity check = check(oneRoom("50001", "内舱房 4人间", 1, 1), 4);
        // Meanwhile the last rooms of the goods were sold.
        s.seed("ship").getAsJsonArray("packages").get(0).getAsJsonObject().getAsJsonArray("goods").get(1).getAsJsonObject().addProperty("stock", 0);

        Set<Long> before = new HashSet<>(s.orders.keySet());
        submit(check);
        // No order was stored; the retry button is enabled and the check screen stays open.
        assertEquals(0, newOrders(s, before).size());
        View retry = check.findViewById(R.id.check_loadingButton);
        assertTrue(retry.isEnabled());
        assertFalse(check.isFinishing());
    }
}
