/*
 * Static holder for the Application, so code without a Context can reach one; init must run first,
 * and it also registers ActivityStackHelper. Activities registered by name are held weakly, so
 * registering one does not keep it alive.
 */
package com.galtevan.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 持有 Application，供没有 Context 的地方取用；也按名字登记常驻页面
 */
public class ApplicationHolder {

    private static Application application;
    private static final ApplicationHolder INSTANCE = new ApplicationHolder();

    private final Map<String, WeakReference<Activity>> activities = new HashMap<>();

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(ActivityStackHelper.getInstance());
    }

    public static Context getContext() {
        // Null until init has been called.
        return application;
    }

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, String name) {
        // A second register under the same name replaces the first.
        activities.put(name, new WeakReference<>(activity));
    }
}
