/*
 * Acts as the Tinker application delegate that sets up the app process. When the base context
 * attaches, it turns L logging off, installs MultiDex, then registers itself with TinkerManager,
 * enables retry, routes Tinker's log to TinkerLogger and installs Tinker. onCreate then runs the
 * app-wide initialisers, registers the modules, and ends with the hot-fix query and the
 * patch-state check. Apart from this it only forwards lifecycle-callback registration to the real
 * Application.
 */
package com.galtevan.yyt.tinker;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.alsaria.archmage.Archmage2;
import com.galtevan.base.app.ApplicationHolder;
import com.galtevan.base.http.HttpHookHelper;
import com.galtevan.base.init.InitStartupLoader;
import com.galtevan.util.L;
import com.galtevan.util.annotations.NotProguard;
import com.galtevan.yyt.common.UserPermissionChangedHandler;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.Arrays;

@NotProguard
public class LvmmApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "LvmmApplicationLike";

    public LvmmApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long
            applicationStartElapsedTime, long applicationStartMillisTime, Intent
            tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }


    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // L is switched off before anything else here, and that includes the TinkerLogger output
        // and the timing line in registAllMoudle.
        L.setEnabled(false);
        // multiDex
        MultiDex.install(base);
        // install tinker
        TinkerManager.setApplicationLike(this);
        TinkerManager.setRetryEnabled(true);
        TinkerInstaller.setLogIml(new TinkerLogger());
        // The delegate, the retry setting and the logger are all given first, so installTinker
        // runs with them in place.
        TinkerManager.installTinker(this);
        // Gets the Tinker instance for this application; the result is not kept.
        Tinker.with(getApplication());
    }

    @Override
    public void onCreate() {
        // Order is the application holder, then startup loaders, then module registration (its
        // error handler must come after HttpHookHelper.init, which clears them on a re-init), and
        // last the hot-fix query and the patch-state check.
        super.onCreate();
        Application application = getApplication();
        ApplicationHolder.init(application);
        InitStartupLoader.initAll(application);
        registAllMoudle();
        TinkerManager.queryHotFix();
        TinkerManager.checkPatchState();
    }

    // config
    private static final String[] ARCHMAGE_LOADERS = {
            "com.alsaria.archmage.gen.ArchmageLoader__main",
            "com.alsaria.archmage.gen.ArchmageLoader__common",
            "com.alsaria.archmage.gen.ArchmageLoader__order",
            "com.alsaria.archmage.gen.ArchmageLoader__ship",
            "com.alsaria.archmage.gen.ArchmageLoader__ticket",
    };

    private void registAllMoudle() {
        HttpHookHelper.addErrorHandler(new UserPermissionChangedHandler());
        // Wall-clock start for the init time, logged below in milliseconds.
        long startTime = System.currentTimeMillis();
        // Debug mode is turned off before init, not after.
        Archmage2.setDebug(false);
        // The five generated loader classes are handed over by name as a fixed-size list view of
        // the array.
        Archmage2.init(getApplication(), Arrays.asList(ARCHMAGE_LOADERS));
        L.debug(TAG, "inject archmage2 cost time :" + (System.currentTimeMillis() - startTime));
    }


    /**
     * registerActivityLifecycleCallbacks appeared in API level 14, which TargetApi states; this
     * only forwards to the real Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

}
