/*
 * Opens order details for seeded holiday, ticket and cruise orders, and for orders created through
 * OrderApi. Each test reads the screen text and the operations grid, acts through them, and then
 * checks both the UI and the stub server's stored order. Every open goes through one helper that
 * keeps the activity controller in a field, so the @After hook can pause, stop and destroy
 * whichever activity the test built last. Operations are tapped by grid position, so the expected
 * row lists also fix which index each tap reaches.
 */
package com.galtevan.yyt.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.order.detail.OrderDetailActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import stubserver.OrderApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail of a holiday, ticket and cruise order with the operations the order and the account allow:
 * upload an attachment, cancel, resend the ticket SMS, book again.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * The controller of the last opened detail; open replaces it and close tears it down.
     */
    private ActivityController<OrderDetailActivity> controller;

    @BeforeClass
    public static void server() {
        Stand.server();
    }

    @After
    public void close() {
        // Null when the test opened no detail.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opened as a tap on an order list row opens it. */
    private OrderDetailActivity open(String category, long orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_detail_category", category);
        intent.putExtra("orderId", String.valueOf(orderId));
        // Mirrors the extras an order list row passes: the store unit, no status filter, the
        // list's page size and the flag for handing a result back to the list. The back tests read
        // the page size back from that result.
        intent.putExtra("role_unit_type", "UNIT_STORE");
        intent.putExtra("order_type", "");
        intent.putExtra("order_list_page_size", "10");
        intent.putExtra("has_result_to_order_list", true);
        controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        Stand.idle();
        return controller.get();
    }

    private static GridView operations(Activity a) {
        return a.findViewById(R.id.gv_operate_order);
    }

    private static String screen(Activity a) {
        // Joins the text of the whole window, so a check can find a field anywhere on the page.
        return Orders.texts(a.getWindow().getDecorView());
    }

    @Test
    public void holidayOrderTakesAnAttachmentAndIsCancelled() throws Exception {
        StubServer s = Stand.login("zhangsan");
        OrderDetailActivity a = open("CATEGORY_ROUTE", 900001);
        assertTrue(screen(a).contains("订单编号: 900001"));
        assertTrue(screen(a).contains("杭州出发 黄山风景区3日跟团游"));
        // The grid order fixes the indices tapped below: 2 is the upload and 1 is the cancel.
        assertEquals(Arrays.asList("查看合同", "取消订单", "上传证件", "再次购买", "复制订单"), Orders.rows(operations(a)));
        assertTrue(screen(a).contains("去支付"));

        // 上传证件 → 本地上传 → a picture from the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Orders.tapRow(operations(a), 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The gallery pick was started for a result; the result handed back below is matched to it
        // through the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(a.getCacheDir(), "id_card.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 64 by 40 JPEG into the cache, so the picked file URI points to a
            // readable image.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Stand.idle();
        // After the upload, the stub server holds one attachment for the order, and the attachment
        // list shows that same file name.
        JsonArray attachments = s.orders.get(900001L).getAsJsonArray("ropOrderAttachmentVoList");
        assertEquals(1, attachments.size());
        String name = attachments.get(0).getAsJsonObject().get("attachmentName").getAsString();
        assertTrue(name.endsWith(".jpg"));
        assertEquals(Collections.singletonList("附件1: " + name), Orders.rows((ListView) a.findViewById(R.id.lv_order_attach)));

        Orders.tapRow(operations(a), 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's leave button is the one that confirms the cancel; after it, the stub
        // order's state, the status view and the cancel row all change, and the pay button is
        // gone.
        confirm.findViewById(R.id.leave).performClick();
        Stand.idle();
        assertEquals("BE_CANCLE", Orders.state(s, 900001));
        assertEquals("已取消", ((android.widget.TextView) a.findViewById(R.id.order_type)).getText().toString());
        assertEquals("已取消", Orders.rows(operations(a)).get(1));
        assertFalse(screen(a).contains("去支付"));

        // Back hands the list its page size and asks it to reload with a loading dialog.
        ((CustomTopBar) a.findViewById(R.id.top_bar)).findViewById(com.galtevan.base.R.id.back_btn).performClick();
        // Result code 101, together with page size 10, is the value the open helper passed in.
        assertEquals(101, shadowOf(a).getResultCode());
        assertEquals("10", shadowOf(a).getResultIntent().getStringExtra("order_list_page_size"));
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("is_need_list_dg_loading", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void paidTicketOrderResendsTheTicketSms() {
        StubServer s = Stand.login("zhangsan");
        OrderDetailActivity a = open("CATEGORY_TICKET", 900002);
        // A paid ticket order offers only resend and rebook, and its traveller list shows the
        // collector's name, phone and ID number in one row.
        assertEquals(Arrays.asList("重发短信", "再次预订"), Orders.rows(operations(a)));
        assertEquals(Collections.singletonList("王磊 (取票人)\n手机号: 13900002002\n身份证: 330106199002021234"),
                Orders.rows((ListView) a.findViewById(R.id.lv_ticket_travller)));

        Orders.tapRow(operations(a), 0);
        Stand.idle();
        assertEquals("发送短信成功", ShadowToast.getTextOfLatestToast());
        // The stub counts each SMS resend on the order, so one tap gives a count of 1.
        assertEquals(1, s.orders.get(900002L).get("ticketMsgCount").getAsInt());
    }

    @Test
    public void cruiseOrderListsTheRoomsTravellersAndBooksAgain() {
        Stand.login("zhangsan");
        OrderDetailActivity a = open("CATEGORY_CRUISE", 900003);
        String travellers = Orders.texts(a.findViewById(R.id.ll_play_person));
        // The joined text is also the assertion message, so a failing check prints what was shown.
        assertTrue(travellers, travellers.contains("海景阳台房  (第1间)\n姓名: 赵强\n英文姓: ZHAO\n英文名: QIANG\n人群: 成人"));
        assertTrue(travellers, travellers.contains("姓名: 赵雪\n英文姓: ZHAO\n英文名: XUE\n人群: 儿童\n护照: E34567890\n出生日期: 2015-09-09\n性别: 女"));
        assertEquals(Arrays.asList("查看合同", "取消订单", "再次购买"), Orders.rows(operations(a)));
        // Waiting for review: nothing to pay yet.
        assertFalse(screen(a).contains("去支付"));

        Orders.tapRow(operations(a), 2);
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The ship detail class is compared as a name string.
        assertEquals("com.galtevan.yyt.ship.detail.ShipDetailActivity", detail.getComponent().getClassName());
        assertEquals("4001", detail.getStringExtra("productId"));
    }

    /** A payable holiday order booked by the store advisor 李四. */
    private static long advisorsOrder(StubServer s) {
        // Each call creates a fresh order in the stub server, so the two halves of the permission
        // test each open their own order.
        return OrderApi.newOrder(s, s.user("lisi"), "CATEGORY_ROUTE", "CATEGORY_ROUTE_GROUP", 1001,
                "杭州出发 黄山风景区3日跟团游", "2027-03-01", 169000, false).get("orderId").getAsLong();
    }

    @Test
    public void operationsNeedTheAccountPermissionToo() {
        StubServer s = Stand.login("lisi");
        // The advisor may pay (XDDGN) but holds none of the operations' permissions.
        OrderDetailActivity a = open("CATEGORY_ROUTE", advisorsOrder(s));
        assertTrue(Orders.rows(operations(a)).isEmpty());
        assertTrue(screen(a).contains("去支付"));
        // Destroyed here because the next open overwrites the controller field, and close would
        // only tear down the second screen.
        controller.pause().stop().destroy();

        s = Stand.login("zhangsan");
        a = open("CATEGORY_ROUTE", advisorsOrder(s));
        // The same kind of order, opened by the other login, lists all five operations.
        assertEquals(Arrays.asList("查看合同", "取消订单", "上传证件", "再次购买", "复制订单"), Orders.rows(operations(a)));
    }

    @Test
    public void anOrderOutsideTheUsersUnitsShowsTheServerMessage() {
        Stand.login("zhangsan");
        // Booked in another store.
        OrderDetailActivity a = open("CATEGORY_TICKET", 900005);
        // The server's error text takes the order's place, and no operations are offered.
        assertTrue(screen(a).contains("订单不存在"));
        assertTrue(Orders.rows(operations(a)).isEmpty());
    }

    @Test
    public void aRecreatedHolidayOrderDetailStillShowsTheOrderAndHandsBackItsResult() {
        Stand.login("zhangsan");
        open("CATEGORY_ROUTE", 900001);
        // e.g. after a rotation: the restored page loads the same order, and back still returns to the list.
        controller.recreate();
        Stand.idle();
        OrderDetailActivity a = controller.get();
        assertTrue(screen(a).contains("订单编号: 900001"));
        // Back is sent as a key event here instead of through the top bar; the restored intent
        // still supplies the page size handed back.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(101, shadowOf(a).getResultCode());
        assertEquals("10", shadowOf(a).getResultIntent().getStringExtra("order_list_page_size"));
    }
}
