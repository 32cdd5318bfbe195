/*
 * Exercises the cabin screen of a cruise sailing against a stub server started once per class.
 * Room and head-count choices are priced per goods row and in total, and the next button carries
 * the chosen date, rooms and head counts to the order form. Invalid or sold-out choices are
 * refused. Every test starts logged in as the same user. Several tests wait through priced, idle
 * or waitFor before asserting, since the screen fills its rows and totals from server replies.
 */
package com.galtevan.yyt.ship;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galtevan.yyt.Stand;
import com.galtevan.yyt.ship.been.CruiseCabinPriceVo;
import com.galtevan.yyt.ship.detail.ShipDetailActivity;
import com.galtevan.yyt.ship.orderbook.ShipOrderActivity;
import com.galtevan.yyt.ship.orderfillin.OrderFillActivity;
import com.galtevan.yyt.ship.widget.ShipItemView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.galtevan.yyt.ship.ShipSteps.all;
import static com.galtevan.yyt.ship.ShipSteps.cabins;
import static com.galtevan.yyt.ship.ShipSteps.detail;
import static com.galtevan.yyt.ship.ShipSteps.goodsRow;
import static com.galtevan.yyt.Stand.login;
import static com.galtevan.yyt.ship.ShipSteps.nextStarted;
import static com.galtevan.yyt.ship.ShipSteps.oneRoom;
import static com.galtevan.yyt.ship.ShipSteps.priced;
import static com.galtevan.yyt.ship.ShipSteps.tap;
import static com.galtevan.yyt.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Choosing cabins and head counts for a sailing, priced by the server per row and in total.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipCabinTest {

    /**
     * Starts the shared stub server once for the whole class, before any screen builds a URL.
     */
    @BeforeClass
    public static void server() {
        Stand.server();
    }

    @Before
    public void setUp() {
        login("zhangsan");
    }

    @Test
    public void aRoomIsPricedAndTakenOnToTheOrderForm() {
        // One four-berth room: 3 adults and 1 child are 2 x 2299 + 999 + 799.
        ShipOrderActivity cabins = oneRoom("50001", "内舱房 4人间", 1, 1);

        // The row price and the bar total agree because only one goods row is chosen; the bar's
        // text starts with a space.
        assertEquals("¥6396", text(goodsRow(cabins, "内舱房 4人间"), R.id.shipbarn_item_price));
        assertEquals(" ¥6396", text(cabins, R.id.ship_barn_money));
        assertEquals("1间房", text(cabins, R.id.price_room));
        assertEquals("共4人", text(cabins, R.id.price_people));

        cabins.findViewById(R.id.btn_ship_barn_next).performClick();
        Intent fill = nextStarted(cabins);
        assertEquals(OrderFillActivity.class.getName(), fill.getComponent().getClassName());
        Bundle bundle = fill.getBundleExtra("bundle");
        assertEquals("2027-01-20", bundle.getString("groupDate"));
        assertEquals(4, bundle.getInt("personQuantity"));
        // The chosen rooms travel as a serialized list of price replies, one entry per chosen
        // goods row.
        ArrayList<CruiseCabinPriceVo> rooms = (ArrayList<CruiseCabinPriceVo>) bundle.getSerializable("values");
        assertEquals(1, rooms.size());
        CruiseCabinPriceVo.DataBean.CruiseCabinPriceBean room = rooms.get(0).getData().getCruiseCabinPrice();
        // 80012 is the goods id of the four-berth room on sailing 50001; the order form keys its
        // travellers by the same id.
        assertEquals(80012, room.getSuppGoodsId());
        assertEquals(3, room.adultQ);
        assertEquals(1, room.childQ);
    }

    @Test
    public void theSailingDateChosenInTheDialogGoesOnToTheOrderForm() {
        ShipOrderActivity cabins = cabins("50001");
        tap(cabins.findViewById(R.id.shipdate_layout));
        Dialog dates = ShadowDialog.getLatestDialog();
        ListView list = dates.findViewById(R.id.listview);
        // Clicking item 1 of the date dialog picks the second sailing date, later expected as
        // 2027-02-10 instead of the default 2027-01-20.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Lets the reload for the new date settle, so the plus tap acts on rows of the chosen
        // sailing.
        Stand.idle();
        tap(goodsRow(cabins, "内舱房 2人间").findViewById(R.id.shipbarn_number_plus));
        // Waits for the server to price the selection before the next button is clicked.
        priced(cabins);

        cabins.findViewById(R.id.btn_ship_barn_next).performClick();
        Bundle bundle = nextStarted(cabins).getBundleExtra("bundle");
        assertEquals("2027-02-10", bundle.getString("groupDate"));
    }

    @Test
    public void theCabinScreenRecreatedLoadsItsCabinsAgain() {
        ShipDetailActivity detail = detail("50001");
        detail.findViewById(R.id.ll_gotoPay).performClick();
        // Builds the cabin screen from the intent the detail's booking bar fired, keeping the
        // controller so the activity can be recreated below.
        final ActivityController<ShipOrderActivity> cabins = Robolectric.buildActivity(ShipOrderActivity.class, nextStarted(detail)).setup();
        Stand.idle();

        // e.g. after a rotation: the restored screen asks for the cabins of its sailing again.
        cabins.recreate();
        // recreate replaces the activity, so the rows are looked up through cabins.get(), and the
        // wait lasts until at least one ShipItemView is back in the new window.
        Stand.waitFor(() -> !all(cabins.get().getWindow().getDecorView(), ShipItemView.class).isEmpty());
        assertEquals("2027-01-20", text(cabins.get(), R.id.shipdate_title));
        // Called only for its lookup: the test relies on this row being found again in the
        // recreated screen.
        goodsRow(cabins.get(), "内舱房 4人间");
    }

    @Test
    public void twoGoodsAddUpInTheTotal() {
        ShipOrderActivity cabins = oneRoom("50001", "内舱房 4人间", 0, 0);
        tap(goodsRow(cabins, "内舱房 2人间").findViewById(R.id.shipbarn_number_plus));
        priced(cabins);

        // 4 x 2299 + ... : the four-berth room full of adults (6596) and a double room (4598).
        assertEquals(" ¥11194", text(cabins, R.id.ship_barn_money));
        assertEquals("2间房", text(cabins, R.id.price_room));
        assertEquals("共6人", text(cabins, R.id.price_people));
    }

    @Test
    public void headCountsOutsideTheCabinsLimitsAreNotPriced() {
        ShipOrderActivity cabins = cabins("50001");
        ShipItemView twoBerth = goodsRow(cabins, "内舱房 2人间");
        tap(twoBerth.findViewById(R.id.shipbarn_number_plus));
        // Adding a two-berth room and then removing an adult leaves one adult in a room that must
        // be full.
        tap(twoBerth.findViewById(R.id.shipbarn_bottom_adult_minus));

        assertEquals("1间房须住满2人", text(twoBerth, R.id.shipbarn_btmtitle));
        assertEquals("人数选择不合法,价格无法计算", text(cabins, R.id.tv_no_ship));
        // While a row is invalid, the total is replaced by this message and the next button stays
        // disabled.
        assertFalse(cabins.findViewById(R.id.btn_ship_barn_next).isEnabled());

        ShipItemView fourBerth = goodsRow(cabins, "内舱房 4人间");
        tap(fourBerth.findViewById(R.id.shipbarn_number_plus));
        // A child added to the newly added four-berth room pushes it past its four-person limit.
        tap(fourBerth.findViewById(R.id.shipbarn_bottom_child_plus));
        assertEquals("1间房最多住4人(包括成人和儿童)", text(fourBerth, R.id.shipbarn_btmtitle));
    }

    @Test
    public void roomsStopAtTheStockAndSoldOutGoodsCannotBeChosen() {
        ShipOrderActivity cabins = cabins("50001");
        ShipItemView fourBerth = goodsRow(cabins, "内舱房 4人间");
        assertEquals("仅剩3间", text(fourBerth, R.id.stock));
        // Four taps against a stock of 3: the counter stops at 3 and the fourth tap has no effect.
        for (int i = 0; i < 4; i++) tap(fourBerth.findViewById(R.id.shipbarn_number_plus));
        assertEquals("3", text(fourBerth, R.id.shipbarn_number));

        ShipItemView balcony = goodsRow(cabins, "阳台房 3人间");
        // A sold-out goods shows its empty marker and hides the whole counter, so no room of it
        // can be added.
        assertEquals(View.VISIBLE, balcony.findViewById(R.id.shipbarn_empty).getVisibility());
        assertEquals(View.GONE, balcony.findViewById(R.id.shipbarn_num_layout).getVisibility());
    }
}
