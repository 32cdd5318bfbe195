package com.alsaria.networksdk;

import android.util.Log;

/**
 * Logcat output of the network SDK, on only when the client is built with debug(true).
 */
public final class NetworkSdkLogger {
    private static final String TAG = "NetworkSdk";
    static volatile boolean enabled;

    private NetworkSdkLogger() {
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
