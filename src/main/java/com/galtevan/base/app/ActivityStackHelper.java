/*
 * Tracks live activities through lifecycle callbacks: each created activity is appended to a list
 * and removed when it is destroyed, so the last element is the most recently created one still
 * alive. It records nothing unless it is registered, which ApplicationHolder.init does.
 */
package com.galtevan.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的页面，栈顶为最近创建的页面
 */
public class ActivityStackHelper implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackHelper INSTANCE = new ActivityStackHelper();

    private final List<Activity> stack = new ArrayList<>();

    public static ActivityStackHelper getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        // Null before any activity is created or after all are destroyed; when the top one is
        // destroyed, the one created before it becomes the top.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        stack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
