/*
 * Drives the pay screen, the scanned-code pay page and the result pages under Robolectric, against
 * a server whose state the tests edit directly. Each test signs in through Stand, opens
 * PayOrCheckOrderActivity by route with a Bundle of order facts, then clicks, idles and checks the
 * window texts, the dialogs and the intents each page starts. Every page opened through start is
 * kept in controllers, so close can tear them all down after each test and recreateLast can act on
 * the newest. codeExpiredBeforePayment moves an order's creation time so its pay window closes
 * five seconds after the code appears, and two tests build on it.
 */
package com.galtevan.yyt.order;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtevan.base.archmage.Router;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.holiday.detail.HolidayDetailActivity;
import com.galtevan.yyt.order.detail.OrderDetailActivity;
import com.galtevan.yyt.order.pay.BookSuccessActivity;
import com.galtevan.yyt.order.pay.PayOrCheckOrderActivity;
import com.galtevan.yyt.order.payqr.PayQrActivity;
import com.galtevan.yyt.order.payresult.PayResultActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay screen (channels, countdown, reserve to store), paying by a scanned code up to the result
 * screens, and the screen of an order that waits for review.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Filled in start order: close walks the whole list and recreateLast takes its last entry, so
     * the order of starts decides which page gets recreated. JUnit makes a new instance per test,
     * so each test begins with it empty.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Runs once for the class, before any test signs in; each test then signs in itself, directly
     * or through codeExpiredBeforePayment.
     */
    @BeforeClass
    public static void server() {
        Stand.server();
    }

    /**
     * Pause, stop and destroy follow the order a real teardown takes, page by page.
     */
    @After
    public void close() {
        // Destroying the pages stops their countdown and polling threads.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    /**
     * setup takes the page through create, start and resume. The controller is recorded for
     * teardown before idling, so it is torn down even if a later step fails. Idling lets the
     * page's first requests be answered before the activity is handed back.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        Stand.idle();
        return c.get();
    }

    /** Opened by route after an order was placed, as the booking pages do. */
    private PayOrCheckOrderActivity openAfterBooking(Bundle orderInfo) {
        // Under Robolectric a navigation only records the intent it would start;
        // getNextStartedActivity takes it off the application's queue and start builds the page
        // from it, so the extras arrive exactly as the router packed them.
        Router.getRouteRequest().build("/order/PayOrCheckOrderActivity").withExtras(orderInfo).navigate();
        return start(PayOrCheckOrderActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Mimics a booking page that hands on a payable order: can_to_pay is true here, while the
     * review test passes false.
     */
    private PayOrCheckOrderActivity openPay(long orderId, String category) {
        Bundle b = new Bundle();
        b.putBoolean("can_to_pay", true);
        b.putString("orderId", String.valueOf(orderId));
        b.putString("order_detail_category", category);
        b.putBoolean("has_passed_booking", true);
        return openAfterBooking(b);
    }

    /** Logged in, the order's WeChat code shown five seconds before its pay time runs out: the page it then starts. */
    private Intent codeExpiredBeforePayment(long orderId, String category) {
        StubServer s = Stand.login("zhangsan");
        synchronized (s) {
            // Worked example: if payMinutes were 120, payMillis is 7,200,000 and createTime
            // becomes now − 7,200,000 + 5,000, so the pay time ends five seconds after this line.
            long payMillis = s.seed("order").get("payMinutes").getAsLong() * 60000L;
            s.orders.get(orderId).addProperty("createTime", System.currentTimeMillis() - payMillis + 5000L);
        }
        PayOrCheckOrderActivity pay = openPay(orderId, category);
        pay.findViewById(R.id.weixinpay).performClick();
        PayQrActivity qr = start(PayQrActivity.class, shadowOf(pay).getNextStartedActivity());
        // The 10000 ms bound leaves the five remaining seconds time to run out, with room for the
        // page's polling; the wait ends once the code page has started another page.
        Stand.waitFor(() -> shadowOf(qr).peekNextStartedActivity() != null, 10000);
        // Unlike peek, this takes the intent off the queue, so the caller gets it to inspect or
        // start.
        return shadowOf(qr).getNextStartedActivity();
    }

    /**
     * Only the activity's own window is read; dialogs have windows of their own and are read
     * through them.
     */
    private static String screen(Activity a) {
        return Orders.texts(a.getWindow().getDecorView());
    }

    /** The page started last recreated, e.g. after a rotation, with its calls answered. */
    private Activity recreateLast() {
        // Callers must have started the page to recreate most recently; in the rebuy test that is
        // the result page, not the pay or code page.
        ActivityController<?> c = controllers.get(controllers.size() - 1);
        c.recreate();
        Stand.idle();
        return (Activity) c.get();
    }

    @Test
    public void payScreenCountsDownAndReservesToStore() {
        StubServer s = Stand.login("zhangsan");
        PayOrCheckOrderActivity a = openPay(900001, "CATEGORY_ROUTE");
        assertTrue(screen(a).contains("¥3980"));
        assertTrue(screen(a).contains("900001"));
        for (int id : new int[]{R.id.alipay, R.id.weixinpay, R.id.weixinfrdpay, R.id.book_to_shop}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        // The time left to pay, drawn digit by digit as HH:MM:SS.
        final LinearLayout remain = a.findViewById(R.id.ll_order_remain_time);
        // Eight children are six digits and two colons; waiting for them shows the countdown has
        // filled its row.
        Stand.waitFor(() -> remain.getChildCount() == 8);

        a.findViewById(R.id.book_to_shop).performClick();
        Stand.idle();
        // Read from the dialog's own window, since screen(a) sees only the activity window.
        View booking = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Orders.texts(booking).contains("杭州市西湖区北山街88号"));
        booking.findViewById(R.id.send_book_msg).performClick();
        Stand.idle();
        assertEquals(BookSuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The click must both start the success page and reach the server, seen as
        // reserveToStoreFlag true on the order.
        assertTrue(s.orders.get(900001L).get("reserveToStoreFlag").getAsBoolean());
    }

    @Test
    public void noChannelWorksOncePayTimeIsOver() {
        Stand.login("zhangsan");
        // Booked four hours ago: the two hours to pay are over.
        PayOrCheckOrderActivity a = openPay(900004, "CATEGORY_ROUTE");
        a.findViewById(R.id.weixinpay).performClick();
        Stand.idle();
        assertEquals("已经过了支付时间,请重新下单", ShadowToast.getTextOfLatestToast());
        // A refused channel starts nothing, so the queue is still empty after the toast.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void scannedWeixinCodeWaitsForThePaymentThenShowsSuccess() {
        StubServer s = Stand.login("zhangsan");
        PayOrCheckOrderActivity pay = openPay(900006, "CATEGORY_TICKET");
        pay.findViewById(R.id.weixinpay).performClick();
        // Taken from the queue but not yet started, so its target can be checked first.
        Intent qrIntent = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayQrActivity.class.getName(), qrIntent.getComponent().getClassName());
        PayQrActivity qr = start(PayQrActivity.class, qrIntent);
        ImageView code = qr.findViewById(R.id.pay_weixin_way);
        assertEquals(View.VISIBLE, code.getVisibility());
        assertNotNull(code.getDrawable());

        // The customer pays; the page learns it from the status it polls.
        Orders.pay(s, 900006);
        // 12000 ms leaves the page's status polling time to see WAIT_PERFORM; the intent it then
        // starts is the signal.
        Stand.waitFor(() -> shadowOf(qr).peekNextStartedActivity() != null, 12000);
        Intent result = shadowOf(qr).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default is false, so only an explicit true from the page passes.
        assertTrue(result.getBooleanExtra("has_pay_success", false));

        PayResultActivity done = start(PayResultActivity.class, result);
        assertTrue(screen(done).contains("支付成功"));
        done.findViewById(R.id.backto_order_detail).performClick();
        Intent detail = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("900006", detail.getStringExtra("orderId"));
    }

    @Test
    public void codeExpiringBeforePaymentShowsTheFailure() {
        Intent result = codeExpiredBeforePayment(900006, "CATEGORY_TICKET");
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // Here the default is true, so only an explicit false from the page passes, the mirror of
        // the success test.
        assertEquals(false, result.getBooleanExtra("has_pay_success", true));
        assertTrue(screen(start(PayResultActivity.class, result)).contains("支付失败"));
    }

    @Test
    public void orderWaitingForReviewShowsItsFactsAndOpensItsDetail() {
        Stand.login("zhangsan");
        // As the cruise check page hands on an order that cannot be paid yet.
        Bundle b = new Bundle();
        b.putString("order_detail_category", "CATEGORY_CRUISE");
        b.putString("orderId", "900003");
        b.putBoolean("can_to_pay", false);
        b.putString("productId", "4001");
        b.putString("product_name", "海洋之梦号 上海-福冈-长崎5晚6天");
        b.putString("visit_date", "2027-02-14");
        b.putString("adult_num", "2");
        b.putString("child_num", "1");
        PayOrCheckOrderActivity a = openAfterBooking(b);
        String shown = screen(a);
        // Orders.texts ends each TextView's text with a newline, so each fact must end a
        // TextView's text rather than sit inside a longer one; the whole screen is the failure
        // message.
        assertTrue(shown, shown.contains("900003\n") && shown.contains("海洋之梦号 上海-福冈-长崎5晚6天\n")
                && shown.contains("2027-02-14\n") && shown.contains("成人x2  儿童x1\n"));

        a.findViewById(R.id.show_order_detail).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("900003", detail.getStringExtra("orderId"));
        assertEquals("CATEGORY_CRUISE", detail.getStringExtra("order_detail_category"));
    }

    @Test
    public void aRecreatedPayScreenStillAsksBeforeLeaving() {
        Stand.login("zhangsan");
        openPay(900001, "CATEGORY_ROUTE");
        // recreate replaces the activity instance, so the leave dialog below proves the unpaid
        // state outlived it.
        Activity a = recreateLast();
        // onKeyDown is called on the new instance directly, not through the window's key dispatch.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Stand.idle();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        assertTrue(Orders.texts(leave.getWindow().getDecorView()).contains("订单还未完成支付，确定要离开吗？"));
    }

    @Test
    public void aRecreatedPayFailurePageStillRebuysTheHoliday() {
        // Starting the result page makes it the last controller, so recreateLast acts on it.
        start(PayResultActivity.class, codeExpiredBeforePayment(900001, "CATEGORY_ROUTE"));

        Activity failed = recreateLast();
        assertTrue(screen(failed).contains("支付失败"));
        failed.findViewById(R.id.backto_rebuy_product).performClick();
        Intent detail = shadowOf(failed).getNextStartedActivity();
        assertEquals(HolidayDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Rebuying opens the product the order was for, passed as productId.
        assertEquals("1001", detail.getStringExtra("productId"));
    }
}
