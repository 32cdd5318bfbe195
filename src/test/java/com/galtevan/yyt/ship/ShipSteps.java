package com.galtevan.yyt.ship;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.ship.detail.ShipDetailActivity;
import com.galtevan.yyt.ship.orderbook.ShipOrderActivity;
import com.galtevan.yyt.ship.orderfillin.OrderFillActivity;
import com.galtevan.yyt.ship.ordersplus.OrderPlusActivity;
import com.galtevan.yyt.ship.widget.ShipItemView;
import com.galtevan.yyt.ship.widget.TravellerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps of the cruise booking as a user takes them, for the tests of this part (Stand logs in): open the package,
 * choose rooms, fill the order and the travellers. Each step starts the next screen from the Intent the app made.
 */
final class ShipSteps {

    /** Valid ID card numbers (GB 11643 check digit). */
    static final String[] ID_CARDS = {"110101198001010010", "110101198202020020", "310104201003030032",
            "440305199004040044", "330102198511110051", "330102198706060066"};

    private ShipSteps() {
    }

    /** Clicks like a finger: the item views drop a click within 200 ms of the one before. */
    static void tap(View view) {
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        Stand.idle();
    }

    static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The message of the alert shown last. */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no alert", dialog);
        return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static ShipItemView goodsRow(Activity activity, String goodsName) {
        for (ShipItemView row : all(activity.getWindow().getDecorView(), ShipItemView.class)) {
            if (goodsName.equals(Stand.text(row, R.id.shipbarn_item_title))) return row;
        }
        throw new AssertionError("no row " + goodsName);
    }

    // ---- the booking, step by step

    static ShipDetailActivity detail(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipDetailActivity.class);
        intent.putExtra("productId", productId);
        final ShipDetailActivity detail = Stand.start(ShipDetailActivity.class, intent);
        Stand.waitFor(() -> !Stand.text(detail, R.id.tv_price).isEmpty()
                || detail.findViewById(R.id.btn_fresh) != null && detail.findViewById(R.id.btn_fresh).isShown());
        Stand.idle();
        return detail;
    }

    /** From the package's "book now" bar to the cabin screen. */
    static ShipOrderActivity cabins(String productId) {
        ShipDetailActivity detail = detail(productId);
        detail.findViewById(R.id.ll_gotoPay).performClick();
        final ShipOrderActivity cabins = Stand.start(ShipOrderActivity.class, nextStarted(detail));
        Stand.waitFor(() -> !all(cabins.getWindow().getDecorView(), ShipItemView.class).isEmpty());
        return cabins;
    }

    /**
     * One room of the goods: the plus gives the cabin's full head count in adults; then adults are taken off and
     * children added. Returns the screen after the price came back.
     */
    static ShipOrderActivity oneRoom(String productId, String goodsName, int adultsOff, int childrenOn) {
        ShipOrderActivity cabins = cabins(productId);
        ShipItemView row = goodsRow(cabins, goodsName);
        tap(row.findViewById(R.id.shipbarn_number_plus));
        for (int i = 0; i < childrenOn; i++) tap(row.findViewById(R.id.shipbarn_bottom_child_plus));
        for (int i = 0; i < adultsOff; i++) tap(row.findViewById(R.id.shipbarn_bottom_adult_minus));
        priced(cabins);
        return cabins;
    }

    /** Waits for the price of the last change: the bar is back in place of the progress button. */
    static void priced(final Activity cabins) {
        Stand.waitFor(() -> cabins.findViewById(R.id.loadingButton).getVisibility() == View.GONE);
        Stand.idle();
    }

    /** Next on the cabin screen opens the order form. */
    static OrderFillActivity fill(ShipOrderActivity cabins) {
        cabins.findViewById(R.id.btn_ship_barn_next).performClick();
        OrderFillActivity fill = Stand.start(OrderFillActivity.class, nextStarted(cabins));
        repriced(fill);
        return fill;
    }

    /** Waits for the package total: the bar is back in place of the progress button. */
    static void repriced(final Activity fill) {
        Stand.waitFor(() -> fill.findViewById(R.id.fill_bottom).getVisibility() == View.VISIBLE);
        Stand.idle();
    }

    /** Next on the order form, which asks the server before it goes on or complains. */
    static void next(final OrderFillActivity fill) {
        fill.findViewById(R.id.fill_next).performClick();
        Stand.waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
    }

    static void booker(Activity fill, String name, String mobile, String email) {
        View root = fill.getWindow().getDecorView();
        type(root, R.id.buyer_name, name);
        type(root, R.id.buyer_mobile, mobile);
        type(root, R.id.buyer_email, email);
    }

    /** A valid booker and the terms ticked, then next: the travellers screen. */
    static OrderPlusActivity travellersScreen(OrderFillActivity fill) {
        booker(fill, "王小明", "13912345678", "wang@example.com");
        fill.findViewById(R.id.checkbox_shiper).performClick();
        next(fill);
        return Stand.start(OrderPlusActivity.class, nextStarted(fill));
    }

    /** Fills the first n seats of the travellers screen, in screen order, with ID cards. */
    static void travellers(Activity plus, int n) {
        List<TravellerView> seats = all(plus.getWindow().getDecorView(), TravellerView.class);
        for (int i = 0; i < n; i++) {
            TravellerView seat = seats.get(i);
            type(seat, R.id.hiptraveller_name, "张三" + "一二三四五六".charAt(i));
            type(seat, R.id.hiptraveller_xing, "zhang");
            type(seat, R.id.hiptraveller_ming, "san");
            type(seat, R.id.hiptraveller_doc, ID_CARDS[i]);
        }
        Stand.idle();
    }
}
