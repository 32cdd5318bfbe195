package com.galtevan.yyt.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtevan.yyt.Stand;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The order tests' helpers: the tests-only payment, and the texts a screen shows (Stand signs the user in).
 */
final class Orders {

    private Orders() {
    }

    /** The customer paid: only test code marks an order paid, the billing stand-in never does. */
    static void pay(StubServer s, long orderId) {
        synchronized (s) {
            s.orders.get(orderId).addProperty("viewOrderStatus", "WAIT_PERFORM");
        }
    }

    static String state(StubServer s, long orderId) {
        synchronized (s) {
            return s.orders.get(orderId).get("viewOrderStatus").getAsString();
        }
    }

    /** The texts of the shown TextViews under view, one per line. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** Each row of the list as its adapter draws it. */
    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(texts(adapter.getView(i, null, list)).trim());
        return rows;
    }

    /** Taps row position of the list as a user does. */
    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
