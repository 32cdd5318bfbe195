/*
 * Starts the app as the manifest launcher would and checks the guide screen's hand-over to login.
 * Both tests build the guide from the package's launch intent. The first waits until both the
 * stored name and its image file exist, then advances the main looper four seconds before it reads
 * the activity the guide started. The second leaves and destroys the guide straight away, then
 * lets its delayed work run.
 */
package com.galtevan.yyt.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.yyt.ProxyApplication;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.common.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher from the manifest shows the guide, which fetches the start image and then opens login.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @BeforeClass
    public static void server() {
        Stand.server();
    }

    @Test
    public void launcherShowsGuideThenLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The application under test must be the ProxyApplication class.
        assertTrue(app instanceof ProxyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        // START_IMAGE answered: the best image is downloaded and stored under its name for the next start.
        Stand.waitFor(() -> {
            String name = SharedPrefencesUtil.getString(app, "download_start_img_url");
            // An empty preference means nothing has been stored yet; otherwise the image must
            // exist under guide/ as "start_image_" plus that name.
            return !name.isEmpty() && new File(app.getFilesDir(), "guide/start_image_" + name).isFile();
        });

        // Four seconds of main-looper time, enough for the guide's timed hand-over to have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backWithinTheFirstSecondLeavesNothingToCrash() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, launch).setup();
        // Back is pressed and the activity is fully torn down before the looper is advanced, so
        // the work posted for later runs against a destroyed guide.
        guide.get().onBackPressed();
        guide.pause().stop().destroy();
        // the image and its animation were posted for one second after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Stand.idle();
        // The test passes if nothing crashed while idling and the guide is finishing.
        assertTrue(guide.get().isFinishing());
    }
}
