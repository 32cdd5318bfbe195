/*
 * Checks the cruise package detail screen against the stub server: its name, starting price, group
 * date and cabin preview list. It also checks what the screen starts for the ship introduction,
 * the cabin screen and the collection form. Other tests cover a user without booking permission
 * and an unknown package. The ship introduction is started directly from the detail's intent, also
 * across recreation. Each test logs in and opens package 50001, except the one that tests the
 * error page.
 */
package com.galtevan.yyt.ship;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.ship.detail.ShipDetailActivity;
import com.galtevan.yyt.ship.dsimpledetail.SimpleDetailActivity;
import com.galtevan.yyt.ship.orderbook.ShipOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;

import static com.galtevan.yyt.ship.ShipSteps.detail;
import static com.galtevan.yyt.Stand.login;
import static com.galtevan.yyt.ship.ShipSteps.nextStarted;
import static com.galtevan.yyt.Stand.start;
import static com.galtevan.yyt.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cruise package detail (dates, price, cabin preview) and the ship's introduction.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipDetailTest {

    @BeforeClass
    public static void server() {
        // The app reads the server's address once, when it first builds a URL.
        Stand.server();
    }

    @Test
    public void detailShowsThePackageAndOpensTheShipIntroduction() {
        login("zhangsan");
        ShipDetailActivity detail = detail("50001");

        assertEquals("「示例号」上海-福冈-长崎 5晚6天", text(detail, R.id.tv_pro_name));
        assertEquals("¥2299.00起/人", text(detail, R.id.tv_price));
        // The second child of the group date bar holds the first sailing date.
        assertEquals("2027-01-20", ((TextView) ((LinearLayout) detail.findViewById(R.id.ll_group_date)).getChildAt(1)).getText().toString());
        ListView cabins = detail.findViewById(R.id.listview_cabin);
        // Three cabin kinds are previewed; rows are built through the adapter rather than read
        // from laid-out children.
        assertEquals(3, cabins.getAdapter().getCount());
        // The balcony cabins are sold out: no price, "no offer" instead.
        View balcony = cabins.getAdapter().getView(2, null, cabins);
        assertEquals("阳台房", text(balcony, R.id.tv_title));
        assertEquals(View.VISIBLE, balcony.findViewById(R.id.tv_no_num).getVisibility());
        // Row 0 shows the lowest per-person price without the currency sign and suffix of the
        // header price.
        assertEquals("2299.00", text(cabins.getAdapter().getView(0, null, cabins), R.id.tv_num));

        detail.findViewById(R.id.look_simple_detail).performClick();
        Intent intro = nextStarted(detail);
        // The introduction is keyed by cruise product id 60001, not by package id 50001.
        assertEquals(60001L, intro.getLongExtra("cruiseProductId", 0));
        SimpleDetailActivity ship = start(SimpleDetailActivity.class, intro);
        assertEquals("示例号", text(ship, R.id.tv_pro_name));
        assertEquals("吨位: 168666吨", ((TextView) ((LinearLayout) ship.findViewById(R.id.ll_params_num1)).getChildAt(0)).getText().toString());
        // The fourth tab of the middle indicator is the shopping section.
        assertEquals("购物", text(ship.findViewById(R.id.mid_indicator), R.id.forth_btn));
    }

    @Test
    public void theShipIntroductionRecreatedShowsEachSectionOnce() {
        login("zhangsan");
        ShipDetailActivity detail = detail("50001");
        detail.findViewById(R.id.look_simple_detail).performClick();
        // The controller is kept so that the same introduction activity can be recreated below.
        ActivityController<SimpleDetailActivity> ship = Robolectric.buildActivity(SimpleDetailActivity.class, nextStarted(detail)).setup();
        Stand.idle();

        // e.g. after a rotation: the restored sections are replaced, not shown a second time.
        ship.recreate();
        Stand.idle();
        assertEquals("示例号", text(ship.get(), R.id.tv_pro_name));
        // Each section container must hold exactly one child; two would mean a restored section
        // sits next to a newly added one.
        for (int section : new int[]{R.id.fragment_cabin_simple, R.id.fragment_restaurant, R.id.fragment_entertainment, R.id.fragment_shop}) {
            assertEquals(1, ((ViewGroup) ship.get().findViewById(section)).getChildCount());
        }
    }

    @Test
    public void aCabinRowOpensItsTabOfTheCabinScreenForTheChosenDate() {
        login("zhangsan");
        ShipDetailActivity detail = detail("50001");
        ListView cabins = detail.findViewById(R.id.listview_cabin);
        // Clicking row 1 opens the cabin screen on that row's tab, together with all three group
        // dates.
        cabins.performItemClick(cabins.getAdapter().getView(1, null, cabins), 1, 1);

        Intent book = nextStarted(detail);
        assertEquals(ShipOrderActivity.class.getName(), book.getComponent().getClassName());
        // A missing extra would read as 0 and fail the check, so the package id must be present as
        // a long.
        assertEquals(50001L, book.getLongExtra("pkg_product_id", 0));
        assertEquals(1, book.getIntExtra("cabin_tab_index", -1));
        assertEquals(3, book.getParcelableArrayListExtra("GROUP_DATE").size());
    }

    @Test
    public void collectingThePackageHandsItsCategoryToTheCollectionForm() {
        login("zhangsan");
        ShipDetailActivity detail = detail("50001");
        ((CustomTopBar) detail.findViewById(R.id.custom_topbar)).rightButton.performClick();
        ListView menu = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);

        Intent collect = nextStarted(detail);
        assertEquals("CRUISE", collect.getStringExtra("TYPE"));
        assertEquals("50001", collect.getStringExtra("productId"));
        // All three extras are strings, the category id included.
        assertEquals("8", collect.getStringExtra("categoryId"));
    }

    @Test
    public void withoutTheBookingPermissionTheBarOnlyShowsDates() {
        // With the extra login argument "XYLDD", the booking bar shows only the date text and its
        // click starts nothing.
        login("zhangsan", "XYLDD");
        ShipDetailActivity detail = detail("50001");

        assertEquals("查看团期", text(detail, R.id.tv_price_desc));
        detail.findViewById(R.id.ll_gotoPay).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void anUnknownPackageShowsTheErrorPage() {
        login("zhangsan");
        // 59999 is not a package on the stub server, so the detail falls back to its error page
        // with the refresh button shown.
        ShipDetailActivity detail = detail("59999");

        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_fresh).getVisibility());
    }
}
