package com.galtevan.base.analytics;

import android.content.Context;

import com.galtevan.util.L;

/**
 * Stand-in for the app's wrapper of the UMeng analytics SDK, which is not part of this tree:
 * it sends nothing and only logs the page statistics it is given.
 */
public class UMeng {
    private static final String TAG = "UMeng";

    public static void onPageStart(String pageName) {
        L.debug(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        L.debug(TAG, "onPageEnd " + pageName);
    }

    public static void onResume(Context context) {
        L.debug(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        L.debug(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
