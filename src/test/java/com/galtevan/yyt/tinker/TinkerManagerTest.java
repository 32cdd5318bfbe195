package com.galtevan.yyt.tinker;

import android.app.Application;
import android.content.Intent;

import com.galtevan.yyt.Stand;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hot-fix query at start. No patch offered: nothing happens; a patch offered: it is downloaded and
 * handed to Tinker, whose patch listener starts its patch service with the file.
 */
@RunWith(RobolectricTestRunner.class)
public class TinkerManagerTest {

    @BeforeClass
    public static void server() {
        Stand.server();
    }

    @After
    public void withdrawPatch() {
        Stand.server().seed("start").remove("hotfix");
    }

    private static Intent patchService(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.hasExtra("patch_path_extra")) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void startWithoutPatchDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The start has asked already.
        Stand.idle();
        assertNull(patchService(app));
        assertFalse(new File(app.getFilesDir(), "hotfix").exists());
    }

    @Test
    public void offeredPatchIsDownloadedAndHandedToTinker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer s = Stand.server();
        // The start's own query is answered before the offer stands, so only this query downloads it.
        Stand.idle();
        byte[] patch = "patch 2".getBytes(StandardCharsets.UTF_8);
        s.putFile("patch_2.apk", patch);
        JsonObject offer = new JsonObject();
        offer.addProperty("version", "2");
        offer.addProperty("fileUrl", s.fileUrl("patch_2.apk"));
        offer.addProperty("isNewPackage", "false");
        offer.addProperty("isRevert", "false");
        s.seed("start").add("hotfix", offer);

        TinkerManager.queryHotFix();
        Intent[] service = new Intent[1];
        Stand.waitFor(() -> (service[0] = patchService(app)) != null);
        File received = new File(service[0].getStringExtra("patch_path_extra"));
        assertArrayEquals(patch, Files.readAllBytes(received.toPath()));
    }
}
