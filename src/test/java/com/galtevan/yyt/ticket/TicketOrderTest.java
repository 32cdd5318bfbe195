/*
 * These Robolectric tests drive the ticket order screen, opened the way the calendar opens it, by
 * clicking its controls and then reading back its texts, toasts and started intents. returnFrom
 * plays one sub-screen round trip. It takes the intent the order screen started, builds that
 * screen, selects an entry with pick, requires the screen to finish, and then hands its result
 * back. Stand.idle follows each action that posts work, so the screen has updated before the
 * assertions read it.
 */
package com.galtevan.yyt.ticket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtevan.base.wheel.WheelView;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.ticket.bean.TicketInparams;
import com.galtevan.yyt.ticket.orderdeal.TicketOrderActivity;
import com.galtevan.yyt.ticket.orderothers.RelatedTicketActivity;
import com.galtevan.yyt.ticket.orderothers.TicketConfirmActivity;
import com.galtevan.yyt.ticket.orderothers.TicketInsuranceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Filling in the ticket order: tickets, insurance, related tickets, the collector and the delivery address.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketOrderTest {

    @Before
    public void setUp() {
        // A null argument logs in with no denied permission, and each test starts on fresh server
        // state.
        Tickets.login(null);
    }

    /** Starts the sub-screen the order screen asked for and hands its result back as the system does. */
    static void returnFrom(Activity order, Class<? extends Activity> screen, int id) {
        // This call consumes the queued intent. If the order screen started nothing, request is
        // null and the next line throws.
        Intent request = shadowOf(order).getNextStartedActivity();
        assertEquals(screen.getName(), request.getComponent().getClassName());
        // The sub-screen is built from the very request, so it sees the extras the order screen
        // put in.
        Activity sub = Robolectric.buildActivity(screen, request).setup().get();
        Stand.idle();
        pick(sub, id);
        // The selection must finish the sub-screen, or there is no result to hand back.
        assertEquals(true, sub.isFinishing());
        // Passing the original request lets the order screen's result handler match its own
        // request code.
        shadowOf(order).receiveResult(request, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        Stand.idle();
    }

    /**
     * For the insurance screen, id is a row position in the flat list. For the related-ticket
     * screen, id is a group position, and the first child of that group is used.
     */
    private static void pick(Activity sub, int id) {
        if (sub instanceof TicketInsuranceActivity) {
            ListView list = sub.findViewById(R.id.ticketInsuranceslist);
            // Builds the row at position id with no view to recycle and ticks its checkbox, which
            // is how this helper selects an insurance.
            View row = list.getAdapter().getView(id, null, list);
            ((CheckBox) row.findViewById(R.id.ticketinsuranceSelect)).setChecked(true);
        } else {
            ExpandableListView list = sub.findViewById(R.id.relatedtickets_listview);
            // Clicks the purchase button of the first child in group id.
            list.getExpandableListAdapter().getChildView(id, 0, false, null, list)
                    .findViewById(R.id.ticket_goods_child_purchase).performClick();
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void orderPricesTicketsInsuranceAndRelatedTickets() {
        TicketOrderActivity order = Tickets.openOrder("3001", "30011", Tickets.weekday(), null);
        assertEquals("西湖游船 环湖票", Stand.text(order, R.id.ticket_order_product));
        assertEquals("环湖游船成人票", Stand.text(order, R.id.ticket_name));
        assertEquals("¥ 55", Stand.text(order, R.id.ticket_price));
        assertEquals("¥55", Stand.text(order, R.id.ticket_order_price));
        order.findViewById(R.id.ticket_plus).performClick();
        Stand.idle();
        assertEquals("2", Stand.text(order, R.id.ticket_counts));
        assertEquals("¥110", Stand.text(order, R.id.ticket_order_price));
        // The document fields stay hidden until an insurance that needs the ID card is chosen.
        assertEquals(View.GONE, order.findViewById(R.id.ticket_order_doc_layout).getVisibility());

        // Refund insurance: 5% of 55 per ticket; it asks for the collector's ID card.
        order.findViewById(R.id.ticket_order_insurance_layout).performClick();
        returnFrom(order, TicketInsuranceActivity.class, 0);
        assertEquals("门票退改险", Stand.text(order, R.id.ticket_order_insurance));
        // 5% of 55 is 2.75 per ticket, so two tickets give 110 + 5.5 = 115.5.
        assertEquals("¥115.5", Stand.text(order, R.id.ticket_order_price));
        assertEquals(View.VISIBLE, order.findViewById(R.id.ticket_order_doc_layout).getVisibility());

        // Another ticket of the same day: the children's ticket (second group of the related list).
        order.findViewById(R.id.ticket_order_add_other).performClick();
        Stand.idle();
        returnFrom(order, RelatedTicketActivity.class, 1);
        android.view.ViewGroup tickets = order.findViewById(R.id.ticket_order_tickets);
        // The related ticket is added as a second row under the order's ticket container.
        assertEquals(2, tickets.getChildCount());
        assertEquals("环湖游船儿童票", ((TextView) tickets.getChildAt(1).findViewById(R.id.ticket_name)).getText().toString());
        // 2 x 55 + 28, refund insurance 2 x 2.75 + the 2 yuan minimum for the children's ticket.
        assertEquals("¥145.5", Stand.text(order, R.id.ticket_order_price));
    }

    @Test
    public void quantityStaysWithinTheGoodsLimits() {
        TicketOrderActivity order = Tickets.openOrder("3001", "30013", Tickets.weekday(), null);
        // Goods 30013 opens at its minimum of 2 tickets, and ¥180 for two means 90 each.
        assertEquals("2", Stand.text(order, R.id.ticket_counts));
        assertEquals("¥180", Stand.text(order, R.id.ticket_order_price));
        order.findViewById(R.id.ticket_minus).performClick();
        // Pressing minus at the minimum only shows the toast, and the count below stays at 2.
        assertEquals("最少购买2张", Tickets.toast());
        assertEquals("2", Stand.text(order, R.id.ticket_counts));
    }

    @Test
    public void nextChecksTheCollectorThenOpensTheCheckPage() {
        TicketOrderActivity order = Tickets.openOrder("3001", "30011", Tickets.weekday(), null);
        // With every field empty, the name check fails first.
        order.findViewById(R.id.ticket_order_next).performClick();
        assertEquals("请填写姓名", Tickets.toast());
        type(order, R.id.ticket_order_name, "王磊");
        type(order, R.id.ticket_order_mobile, "1390000");
        order.findViewById(R.id.ticket_order_next).performClick();
        assertEquals("请正确填写手机号码", Tickets.toast());
        // A 7-digit mobile is rejected, and no screen is started. The 11-digit number below
        // passes.
        assertNull(shadowOf(order).getNextStartedActivity());

        type(order, R.id.ticket_order_mobile, "13900002002");
        order.findViewById(R.id.ticket_order_next).performClick();
        Stand.idle();
        Intent check = shadowOf(order).getNextStartedActivity();
        assertEquals(TicketConfirmActivity.class.getName(), check.getComponent().getClassName());
        // The bundle key is spelled as the order screen writes it. The collector list holds
        // TicketInparams entries.
        ArrayList<?> collector = (ArrayList<?>) check.getBundleExtra("ticketComfirm").getSerializable("ticketInparams");
        assertEquals("王磊", ((TicketInparams) collector.get(0)).travellerName);
        // One ticket was ordered, so the collector carries a traveller count of 1.
        assertEquals(1, ((TicketInparams) collector.get(0)).travellerNum);
    }

    @Test
    public void entityTicketAsksForTheAddressAndPaysTheExpressFeeOfTheProvince() {
        TicketOrderActivity order = Tickets.openOrder("3002", "30022", Tickets.weekday(), null);
        assertEquals(View.VISIBLE, order.findViewById(R.id.ticket_order_address_layout).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.ticket_order_email_layout).getVisibility());
        // The total includes the ¥10 express fee shown for the default province.
        assertEquals("¥310", Stand.text(order, R.id.ticket_order_price));
        assertEquals("实体票快递费¥10", Stand.text(order, R.id.ticket_order_express));

        type(order, R.id.ticket_order_name, "王磊");
        type(order, R.id.ticket_order_mobile, "13900002002");
        type(order, R.id.ticket_order_email, "wanglei@example.com");
        type(order, R.id.ticket_order_address, "北京路1号");
        order.findViewById(R.id.ticket_order_next).performClick();
        // Every text field is filled, so the missing province and city is what blocks the next
        // step.
        assertEquals("选择省份和城市", Tickets.toast());

        order.findViewById(R.id.ticket_order_city).performClick();
        Stand.idle();
        // The city picker opens as a popup window, which is reached through the application's
        // shadow.
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) wheel.getContentView().findViewById(R.id.hour)).setCurrentItem(4);
        wheel.getContentView().findViewById(R.id.ok).performClick();
        Stand.idle();
        assertEquals("西藏自治区 拉萨市", Stand.text(order, R.id.ticket_order_city));
        // The wheel's fifth item changes the province, and the total rises by 15 for that
        // province's express fee.
        assertEquals("¥325", Stand.text(order, R.id.ticket_order_price));
    }
}
