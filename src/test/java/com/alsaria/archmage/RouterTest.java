/*
 * Robolectric tests of Router path navigation. One test checks that a built request with a param
 * and a flag starts the matching activity. Another checks that a request sent from an activity
 * with a request code starts for a result. The third checks that getRouteClass maps a path to its
 * class or throws ArchmageException. The @BeforeClass hook calls Stand.server() once before any
 * test runs.
 */
package com.alsaria.archmage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alsaria.archmage.internal.ArchmageException;
import com.galtevan.base.archmage.Router;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.order.alist.OrderListActivity;
import com.galtevan.yyt.order.detail.OrderDetailActivity;
import com.galtevan.yyt.order.pay.PayOrCheckOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The router as the app registers it at start (the five generated module loaders): "/group/Name" paths.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @BeforeClass
    public static void server() {
        // The app's start queries the hot fix; it must reach the stand-in.
        Stand.server();
    }

    @Test
    public void navigatesByPathWithExtrasAndFlags() {
        Router.getRouteRequest().build("/order/OrderListActivity").withParam("order_type", "WAIT_PAY")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate();

        // With no calling activity, navigate() starts from the application context, so the intent
        // is taken from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("WAIT_PAY", started.getStringExtra("order_type"));
        // Without a calling activity the page opens in a new task.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Masking with both flags checks only those two bits, so any other flags the router adds
        // do not affect the assertion.
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void startsForResultFromAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle orderInfo = new Bundle();
        orderInfo.putLong("orderId", 100001L);

        // The request code 7 passed here must come back as requestCode on the intent started for a
        // result.
        Router.getRouteRequest().build("/order/PayOrCheckOrderActivity").withExtras(orderInfo).navigate(activity, 7);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(PayOrCheckOrderActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100001L, started.intent.getLongExtra("orderId", 0));
        // Unlike the first test, starting from an activity must not add NEW_TASK.
        assertEquals(0, started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void resolvesClassesAndRejectsBadPaths() {
        assertSame(OrderDetailActivity.class, Router.getRouteClass("/order/OrderDetailActivity"));
        // There are three bad forms: no group prefix, an unknown group, and an unknown name in a
        // known group. fail(path) reports whichever one resolved without throwing.
        for (String path : new String[]{"OrderDetailActivity", "/nogroup/OrderDetailActivity", "/order/NoSuchActivity"}) {
            try {
                Router.getRouteClass(path);
                fail(path);
            } catch (ArchmageException expected) {
                // unknown or malformed path
            }
        }
    }
}
