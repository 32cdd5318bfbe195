package com.alsaria.archmage.internal.util;

import android.util.Log;

/**
 * Logcat output that can be switched off; a disabled logger prints nothing.
 */
public class Logger {
    private final String defaultTag;
    private final boolean enabled;

    public Logger(String defaultTag, boolean enabled) {
        this.defaultTag = defaultTag;
        this.enabled = enabled;
    }

    public void warning(String tag, String message) {
        if (enabled) {
            Log.w(StringUtils.isEmpty(tag) ? defaultTag : tag, message);
        }
    }
}
