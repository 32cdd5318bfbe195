package com.galtevan.yyt.customer;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.customer.customer.CustomerFragment;
import com.galtevan.yyt.main.MainActivity;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;

/**
 * The steps of the customer, history and collection screens as a user takes them, for the tests of these parts.
 */
public final class CustomerSteps {

    private CustomerSteps() {
    }

    /** The main screen with its customer tab chosen. */
    public static CustomerFragment customerTab() {
        MainActivity main = Stand.start(MainActivity.class, null);
        main.findViewById(R.id.tab_customer).performClick();
        Stand.idle();
        return (CustomerFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    /** The page of the customer tab that is a T. */
    public static <T extends Fragment> T page(CustomerFragment customers, Class<T> type) {
        for (Fragment f : customers.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** A row of a list as its adapter binds it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Confirms the alert dialog shown last. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        Stand.tap(dialog.findViewById(com.galtevan.base.R.id.bt_confirm));
    }

    /** The text of the latest toast, plain or with a picture. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no toast", toast);
        return toast.getView() != null && toast.getView().findViewById(com.galtevan.util.R.id.toast_tv) != null
                ? ((TextView) toast.getView().findViewById(com.galtevan.util.R.id.toast_tv)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** The stored record of a part's list (customer.json / common.json state) whose field has the value, or null. */
    public static JsonObject stored(StubServer s, String part, String list, String field, String value) {
        return StubServer.find(s.seed(part).getAsJsonArray(list), field, value);
    }
}
