package com.alsaria.archmage;

import android.content.Context;
import android.os.Bundle;

/**
 * 一次路由请求：路径 "/group/Name"，附带的参数和 flags，由 navigate 发出。
 */
public class RouteRequest {
    private String path;
    private Bundle extras;
    private int flags;

    RouteRequest() {
    }

    public RouteRequest build(String path) {
        this.path = path;
        return this;
    }

    public RouteRequest withParam(String key, String value) {
        extras().putString(key, value);
        return this;
    }

    /**
     * Adds every entry of bundle to the extras; null adds nothing.
     */
    public RouteRequest withExtras(Bundle bundle) {
        if (bundle != null) {
            extras().putAll(bundle);
        }
        return this;
    }

    /**
     * ORed into the flags already given, e.g. Intent.FLAG_ACTIVITY_CLEAR_TOP.
     */
    public RouteRequest withFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    /**
     * Starts the page from the application context (as a new task), expecting no result.
     */
    public void navigate() {
        navigate(null, -1);
    }

    /**
     * @param context     the caller; null uses the application context
     * @param requestCode -1 for none, else the page is started for a result (Activity callers only)
     */
    public void navigate(Context context, int requestCode) {
        Archmage2.navigate(context, requestCode, this);
    }

    private Bundle extras() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    public String getPath() {
        return path;
    }

    /**
     * No caller sets an action, so the intent keeps none.
     */
    public String getAction() {
        return null;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * No caller sets a transition: 0 with getExitAnim keeps the default one.
     */
    public int getEnterAnim() {
        return 0;
    }

    public int getExitAnim() {
        return 0;
    }
}
