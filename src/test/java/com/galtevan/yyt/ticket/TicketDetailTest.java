/*
 * Opens the ticket detail screen through the router path and checks several things: the goods list
 * and its booking notice, the introduction page, the map page and its geo Intent, the page for an
 * unknown product, a rebuilt activity, and a long press on the title. setUp logs in before every
 * test. openDetail takes the Intent that the router's navigate started from the application's
 * shadow and builds the activity from it, and openMap follows the address row from there.
 */
package com.galtevan.yyt.ticket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.InputTicketParam;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.ticket.dateprice.TicketDatePriceActivity;
import com.galtevan.yyt.ticket.ui.TicketDetailActivity;
import com.galtevan.yyt.ticket.ui.TicketDetailFragment;
import com.galtevan.yyt.ticket.ui.TicketMapNavigationActivity;
import com.galtevan.yyt.ticket.ui.TicketRecommendedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ticket detail: goods list, booking notice, introduction, map and navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketDetailTest {

    @Before
    public void setUp() {
        // Every test starts logged in with a null argument, as the other ticket tests do.
        Tickets.login(null);
    }

    /** Opened by the router path the search list and the order detail use. */
    private TicketDetailActivity openDetail(String productId) {
        // Robolectric records the started Intent rather than launching it, so the activity is
        // built from that Intent just below.
        Router.getRouteRequest().build("/ticket/TicketDetailActivity").withParam("productId", productId).navigate();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TicketDetailActivity activity = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup().get();
        Stand.idle();
        return activity;
    }

    /** The map page that the detail's address row opens. */
    private static TicketMapNavigationActivity openMap(TicketDetailActivity detail) {
        // The address row starts the map page, whose Intent carries the coordinates in a bundle.
        detail.findViewById(R.id.ll_ticket_detail_navigation).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(TicketMapNavigationActivity.class, map).setup().get();
    }

    @Test
    public void detailListsGoodsShowsTheNoticeAndBooks() {
        TicketDetailActivity activity = openDetail("3001");
        assertNotNull(Tickets.find(activity.findViewById(R.id.ctb_ticket_detail), "西湖游船 环湖票"));
        // The adapter has two goods groups, and the first group has two children.
        ExpandableListView list = activity.findViewById(R.id.melv_ticket_detail_book);
        ExpandableListAdapter goods = list.getExpandableListAdapter();
        assertEquals(2, goods.getGroupCount());
        assertEquals(2, goods.getChildrenCount(0));
        // Child 0 of group 0 is rendered fresh, with no convertView, to read its title, price and
        // tag.
        View adult = goods.getChildView(0, 0, false, null, list);
        assertEquals("环湖游船成人票", ((TextView) adult.findViewById(R.id.ticket_goods_tv_child_title)).getText().toString());
        assertEquals("¥55", ((TextView) adult.findViewById(R.id.lbv_ticket_goods_child_money)).getText().toString());
        assertEquals("随时退", ((TextView) adult.findViewById(R.id.ticket_goods_tv_child_tag)).getText().toString());

        // The row opens the booking notice of the goods; its bottom bar books.
        adult.performClick();
        Stand.idle();
        // The notice is the latest dialog shown; its lines are searched in the dialog window's
        // views.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNotNull(Tickets.find(notice.getWindow().getDecorView(), "凭短信验证码在湖滨码头售票处换票登船。"));
        assertNotNull(Tickets.find(notice.getWindow().getDecorView(), "未使用可随时全额退款"));
        // The bottom bar starts the calendar with isFirst true and the goods and product ids, the
        // same extras TicketDatePriceTest builds by hand.
        notice.findViewById(R.id.bottom_layout).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketDatePriceActivity.class.getName(), calendar.getComponent().getClassName());
        assertTrue(calendar.getBooleanExtra("isFirst", false));
        Bundle args = calendar.getBundleExtra("toChooseTime");
        assertEquals("30011", args.getString("goodsId"));
        assertEquals("3001", ((InputTicketParam) args.getSerializable("inputTicketParam")).getProductId());
    }

    @Test
    public void introductionAndMapShowTheAttraction() {
        TicketDetailActivity activity = openDetail("3001");
        // The scenic indicator starts the introduction page.
        activity.findViewById(R.id.tv_ticket_detail_scenic_indicator).performClick();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        TicketRecommendedActivity page = Robolectric.buildActivity(TicketRecommendedActivity.class, intro).setup().get();
        assertEquals("乘船环游西湖，近看三潭印月，远眺雷峰塔与保俶塔。", Stand.text(page, R.id.introduce_recommended_detail).trim());
        // Two spots of three children each: name, description and images (the second has none).
        LinearLayout spots = page.findViewById(R.id.introduce_products_list_ll);
        assertEquals(6, spots.getChildCount());
        assertEquals("三潭印月", ((TextView) spots.getChildAt(0)).getText().toString());
        // Index 2, the first spot's images, holds one view; index 5, the second spot's, is gone.
        assertEquals(1, ((ViewGroup) spots.getChildAt(2)).getChildCount());
        assertEquals(View.GONE, spots.getChildAt(5).getVisibility());

        TicketMapNavigationActivity mapPage = openMap(activity);
        // The latitude is a double, so it is compared with a tolerance of 1e-9.
        assertEquals(30.2454, mapPage.getIntent().getBundleExtra("bundle").getDouble("lat"), 1e-9);
        assertEquals("浙江省杭州市西湖区南山路149号", Stand.text(mapPage, R.id.tv_ticket_map_site));
        // Navigation hands the place to a map app.
        mapPage.findViewById(R.id.tv_ticket_map_gps).performClick();
        Intent geo = shadowOf(mapPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo URI puts lat,lng first and the address as q, unencoded in toString.
        assertEquals("geo:30.2454,120.1551?q=浙江省杭州市西湖区南山路149号", geo.getData().toString());
    }

    @Test
    public void navigationWithNoMapAppBeforeAFixSaysSoInPlace() {
        TicketMapNavigationActivity mapPage = openMap(openDetail("3001"));
        // With checkActivities(true), starting an Intent that no activity resolves throws, as on a
        // device with no map app. The test requires a toast in place instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        mapPage.findViewById(R.id.tv_ticket_map_gps).performClick();
        assertEquals("未能获取当前位置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownProductShowsTheServerMessage() {
        // Product 9999 is not in the stub, and the server's message appears in that view.
        TicketDetailActivity activity = openDetail("9999");
        assertNotNull(Tickets.find(activity.findViewById(R.id.ol2_ticket_detail), "产品不存在"));
    }

    @Test
    public void rotatedDetailListsTheGoodsInOneDetailFragment() {
        Router.getRouteRequest().build("/ticket/TicketDetailActivity").withParam("productId", "3001").navigate();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The controller is kept so the activity can be rebuilt.
        ActivityController<TicketDetailActivity> controller = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup();
        Stand.idle();

        // recreate rebuilds the activity from saved state, which restores its fragments.
        controller.recreate();
        Stand.idle();
        TicketDetailActivity activity = controller.get();
        int details = 0;
        // Counts detail fragments in the fragment manager: the rebuilt activity must hold one, and
        // the goods list must still be filled.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TicketDetailFragment) details++;
        }
        assertEquals(1, details);
        ExpandableListView list = activity.findViewById(R.id.melv_ticket_detail_book);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void longPressOnTheTitleOfAnUnknownProductIsHarmless() {
        TicketDetailActivity activity = openDetail("9999");
        View title = activity.findViewById(R.id.pageTitle);
        // A long press, then an up event at 0,0, on the title of a product that never loaded.
        title.performLongClick();
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // editMode stays false, and the server's message is still shown.
        assertFalse(activity.editMode);
        assertNotNull(Tickets.find(activity.findViewById(R.id.ol2_ticket_detail), "产品不存在"));
    }
}
