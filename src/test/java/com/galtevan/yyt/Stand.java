package com.galtevan.yyt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alsaria.networksdk.UniversalCallsManager;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.bean.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one helper the tests and the start share: the in-process server stand-in (one per JVM, reached by the
 * app through the system property yyt.server.url) and the main looper, which Robolectric keeps PAUSED while
 * OkHttp calls run on background threads. Waits count sleep steps, not the clock, which Robolectric may fake.
 * Also the steps every part's tests take: sign in, start a screen, tap, read a text, see what was started.
 */
public final class Stand {

    private static final int STEP_MS = 10;

    private static StubServer server;

    private Stand() {
    }

    /**
     * The server of this JVM, started on first use on the port of the setting yyt.server.url (the build sets it to a
     * free port for every test JVM, so the app never reaches the hosts its code names), or on any free port.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            StubServer s = new StubServer();
            String url = System.getProperty("yyt.server.url");
            try {
                s.start(url == null ? 0 : java.net.URI.create(url).getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server = s;
        }
        System.setProperty("yyt.server.url", server.baseUrl());
        return server;
    }

    /**
     * Fresh server state, and the seeded user signed in without the permissions named: a session the stand-in issued,
     * handed to the app's AccountHelper as its login does.
     */
    public static StubServer login(String userName, String... denied) {
        StubServer s = server();
        s.reset();
        StubServer.User user = s.user(userName);
        for (String code : denied) user.setPermission(code, 0);
        StubServer.Session session = s.newSession();
        session.userName = user.userName;
        session.permStamp = user.permStamp;
        AccountHelper.getInstance().login(UserInfo.DataBean.parseJson(user.info.toString()), session.id);
        return s;
    }

    /** Starts the activity with the intent as the app does, and lets its first calls answer. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen started next (of those not yet taken). */
    public static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** Taps the view once the app is idle (a debounced click listener takes the next click), then lets it answer. */
    public static void tap(View view) {
        idle();
        view.performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper until the app has no HTTP call in flight, the server answers none and the looper is idle,
     * for 50 ms in a row (at most about 10 s).
     */
    public static void idle() {
        StubServer s = server();
        for (int i = 0, quiet = 0; i < 1000 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = s.busy() == 0 && pendingCalls() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's calls in flight: UniversalCallsManager keeps each until its answer is dispatched. */
    private static int pendingCalls() {
        try {
            Field calls = UniversalCallsManager.class.getDeclaredField("calls");
            calls.setAccessible(true);
            return ((Map<?, ?>) calls.get(UniversalCallsManager.getInstance())).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    /** Runs the main looper until the condition holds; AssertionError after timeoutMs. */
    public static void waitFor(BooleanSupplier condition, int timeoutMs) {
        for (int waited = 0; ; waited += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (waited >= timeoutMs) throw new AssertionError("condition not met within " + timeoutMs + " ms");
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }
}
