/*
 * Walks the cruise order form and the travellers screen for one four-berth room of three adults
 * and one child. It checks how add-ons, shore trips, port fees and insurance make up the package
 * total, and how the booker, terms and traveller entries are checked. It also checks what the
 * travellers screen hands on to the check screen. Each test logs in through setUp and builds a
 * fresh form whose total of 10012 is the base for the other totals. A rejected step is asserted by
 * the alert text plus the absence of a started screen.
 */
package com.galtevan.yyt.ship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtevan.yyt.Stand;
import com.galtevan.yyt.ship.been.TravellerInfo;
import com.galtevan.yyt.ship.orderfillin.OrderFillActivity;
import com.galtevan.yyt.ship.orderfillin.ShipInsuranceActivity;
import com.galtevan.yyt.ship.ordersplus.OrderPlusActivity;
import com.galtevan.yyt.ship.orderverify.ShipCheckActivity;
import com.galtevan.yyt.ship.widget.TravellerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.galtevan.yyt.ship.ShipSteps.alert;
import static com.galtevan.yyt.ship.ShipSteps.all;
import static com.galtevan.yyt.ship.ShipSteps.booker;
import static com.galtevan.yyt.ship.ShipSteps.fill;
import static com.galtevan.yyt.Stand.login;
import static com.galtevan.yyt.ship.ShipSteps.next;
import static com.galtevan.yyt.ship.ShipSteps.nextStarted;
import static com.galtevan.yyt.ship.ShipSteps.oneRoom;
import static com.galtevan.yyt.ship.ShipSteps.repriced;
import static com.galtevan.yyt.Stand.start;
import static com.galtevan.yyt.Stand.text;
import static com.galtevan.yyt.ship.ShipSteps.travellers;
import static com.galtevan.yyt.ship.ShipSteps.travellersScreen;
import static com.galtevan.yyt.ship.ShipSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order form (add-ons, shore trips, insurance, booker, terms, package total) and the travellers of each
 * room.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipFillTest {

    @BeforeClass
    public static void server() {
        Stand.server();
    }

    @Before
    public void setUp() {
        login("zhangsan");
    }

    /**
     * Prices the four-berth room as in the cabin tests and follows its next button to the order
     * form.
     */
    private static OrderFillActivity form() {
        return fill(oneRoom("50001", "内舱房 4人间", 1, 1));
    }

    @Test
    public void theFormPricesThePackageAndLeadsToTheTravellers() {
        OrderFillActivity fill = form();

        assertEquals("「示例号」上海-福冈-长崎 5晚6天", text(fill, R.id.ship_name));
        assertEquals("邮轮旅行意外险(基础款)", text(fill, R.id.baoxian_title));
        // Room 6396, shore trip 3 x 399 + 299, port fees 4 x 500, insurance 4 x 30.
        assertEquals(" ¥10012", text(fill, R.id.orderfill_price));
        // One shore-trip row and two optional add-on rows.
        assertEquals(1, ((LinearLayout) fill.findViewById(R.id.sightsee)).getChildCount());
        assertEquals(2, ((LinearLayout) fill.findViewById(R.id.noneAdd)).getChildCount());

        OrderPlusActivity plus = travellersScreen(fill);
        List<TravellerView> seats = all(plus.getWindow().getDecorView(), TravellerView.class);
        // One seat per booked head: three adults and one child, the child last.
        assertEquals(4, seats.size());
        assertEquals("儿童", text(seats.get(3), R.id.shiper_nametop));
        assertEquals(" ¥10012", text(plus, R.id.plusfill_price));

        travellers(plus, 4);
        plus.findViewById(R.id.fill_next).performClick();
        Intent check = nextStarted(plus);
        assertEquals(ShipCheckActivity.class.getName(), check.getComponent().getClassName());
        HashMap<Integer, ArrayList<ArrayList<TravellerInfo>>> rooms =
                (HashMap<Integer, ArrayList<ArrayList<TravellerInfo>>>) check.getBundleExtra("bundle").getSerializable("homeBeans");
        TravellerInfo first = rooms.get(80012).get(0).get(0);
        assertEquals("张三一", first.name);
        assertEquals("ZHANG", first.lastName);
        // The first seat carries the first entry of ID_CARDS.
        assertEquals(ShipSteps.ID_CARDS[0], first.docNub);
    }

    @Test
    public void optionalAddOnsAndTheInsuranceChangeTheTotal() {
        OrderFillActivity fill = form();
        View tips = ((LinearLayout) fill.findViewById(R.id.noneAdd)).getChildAt(0);
        // Ticking the first add-on row, the cruise service fee, makes the form ask for a new
        // price.
        tips.findViewById(R.id.checkbox_plus).performClick();
        // The total only changes once the new price arrives, so the wait comes before the
        // assertion.
        repriced(fill);
        // The cruise service fee: 3 x 380 + 190 more.
        assertEquals(" ¥11342", text(fill, R.id.orderfill_price));

        // Unticking the preselected insurance removes 4 x 30: 11342 - 120 = 11222.
        fill.findViewById(R.id.checkbox_baoxian).performClick();
        repriced(fill);
        assertEquals(" ¥11222", text(fill, R.id.orderfill_price));

        // An insurance left unticked is not booked on the next screens.
        Bundle next = travellersScreen(fill).getIntent().getBundleExtra("bundle");
        // The unticked insurance is left out of the travellers screen's bundle, and only the
        // ticked add-on is listed under none.
        assertNull(next.getSerializable("insurance"));
        assertEquals(1, ((ArrayList<?>) next.getSerializable("none")).size());
    }

    @Test
    public void anotherInsuranceChosenOnItsScreenReplacesTheFirst() {
        OrderFillActivity fill = form();
        fill.findViewById(R.id.more_insurance).performClick();
        Intent pick = nextStarted(fill);
        ShipInsuranceActivity insurances = start(ShipInsuranceActivity.class, pick);
        ListView list = insurances.findViewById(R.id.ticketInsuranceslist);
        // The insurance screen offers two choices; checking the second one finishes that screen at
        // once.
        assertEquals(2, list.getAdapter().getCount());
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.ticketinsuranceSelect)).setChecked(true);
        assertTrue(insurances.isFinishing());

        // Robolectric does not return results between activities by itself, so the form receives
        // the insurance screen's result code and intent explicitly.
        shadowOf(fill).receiveResult(pick, shadowOf(insurances).getResultCode(), shadowOf(insurances).getResultIntent());
        repriced(fill);
        assertEquals("邮轮旅行意外险(尊享款)", text(fill, R.id.baoxian_title));
        // 4 x 60 instead of 4 x 30.
        assertEquals(" ¥10132", text(fill, R.id.orderfill_price));
    }

    @Test
    public void theBookerAndTheTermsAreChecked() {
        OrderFillActivity fill = form();
        // 1391234 has only 7 digits, so next stops at the phone check.
        booker(fill, "王小明", "1391234", "wang@example.com");
        next(fill);
        assertEquals("请正确填写预订人手机号码", alert());
        assertNull(shadowOf(fill).getNextStartedActivity());
    }

    @Test
    public void withoutTheTermsTicked() {
        OrderFillActivity fill = form();
        // Same booker with an 11-digit phone; only the terms box is left unticked, so the terms
        // check is the one that fires.
        booker(fill, "王小明", "13912345678", "wang@example.com");
        next(fill);
        assertEquals("您还未同意示例旅行条款", alert());
        assertNull(shadowOf(fill).getNextStartedActivity());
    }

    @Test
    public void eachRoomNeedsItsFirstTravellerAndTheBookedHeadCount() {
        OrderPlusActivity plus = travellersScreen(form());
        // With no traveller typed in, the first room lacks its first adult.
        plus.findViewById(R.id.fill_next).performClick();
        assertEquals("内舱房(四人)最少入住1名成人", alert());
        assertNull(shadowOf(plus).getNextStartedActivity());
    }

    @Test
    public void aChildSeatLeftEmptyIsReported() {
        OrderPlusActivity plus = travellersScreen(form());
        // Filling 3 of the 4 seats leaves the last seat, the child's, empty; the alert ends with a
        // newline.
        travellers(plus, 3);
        plus.findViewById(R.id.fill_next).performClick();
        assertEquals("内舱房(四人)、少1个儿童,应填3个成人、1个儿童\n", alert());
        assertNull(shadowOf(plus).getNextStartedActivity());
    }

    @Test
    public void aSurnameTypedThroughAKeyboardCompositionIsUppercasedOnce() {
        OrderPlusActivity plus = travellersScreen(form());
        EditText surname = all(plus.getWindow().getDecorView(), TravellerView.class).get(0).findViewById(R.id.hiptraveller_xing);
        InputConnection keyboard = surname.onCreateInputConnection(new EditorInfo());
        // As a pinyin keyboard does: the composing text grows by a letter, then is committed.
        String composing = "";
        // Each setComposingText replaces the composing region with one letter more, up to zhang,
        // so the surname must be uppercased once on commit and not once per letter.
        for (char letter : "zhang".toCharArray()) {
            composing += letter;
            keyboard.setComposingText(composing, 1);
        }
        keyboard.finishComposingText();
        assertEquals("ZHANG", surname.getText().toString());
    }

    @Test
    public void theTravellersScreenRecreatedKeepsItsSeatsAndTotal() {
        OrderFillActivity fill = form();
        booker(fill, "王小明", "13912345678", "wang@example.com");
        // Ticking checkbox_shiper is what lets next() start the travellers screen here, unlike in
        // withoutTheTermsTicked.
        fill.findViewById(R.id.checkbox_shiper).performClick();
        next(fill);
        // Built from the form's started intent with a kept controller, so the travellers screen
        // can be recreated.
        ActivityController<OrderPlusActivity> plus = Robolectric.buildActivity(OrderPlusActivity.class, nextStarted(fill)).setup();
        Stand.idle();

        // e.g. after a rotation: the restored screen still has every seat and the package total.
        plus.recreate();
        Stand.idle();
        // After recreation there are still exactly four seats, none lost or duplicated, and the
        // total is still 10012.
        assertEquals(4, all(plus.get().getWindow().getDecorView(), TravellerView.class).size());
        assertEquals(" ¥10012", text(plus.get(), R.id.plusfill_price));
    }

    @Test
    public void aWrongIdCardNumberIsReported() {
        OrderPlusActivity plus = travellersScreen(form());
        travellers(plus, 4);
        // The second seat's document is overwritten after all four seats were filled, so this
        // number is what the check reports.
        type(all(plus.getWindow().getDecorView(), TravellerView.class).get(1), R.id.hiptraveller_doc, "110101198202020021");
        plus.findViewById(R.id.fill_next).performClick();
        assertEquals("请正确填写游玩人身份证号", alert());
        assertNull(shadowOf(plus).getNextStartedActivity());
    }
}
