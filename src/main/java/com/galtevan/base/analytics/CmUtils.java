package com.galtevan.base.analytics;

import android.content.Context;

import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.util.L;

import java.util.Arrays;

/**
 * Stand-in for the app's event wrapper over the UMeng analytics SDK, which is not part of this
 * tree: it sends nothing and only logs each event with its description and label.
 */
public class CmUtils {
    private static final String TAG = "CmUtils";

    public static void onEvent(Context context, String eventName, String[] vars) {
        L.debug(TAG, "onEvent " + eventName + " " + Arrays.toString(vars));
    }

    public static void onEvent(Context context, EventIdsVo event) {
        onEvent(context, event, null);
    }

    public static void onEvent(Context context, EventIdsVo event, String label) {
        L.debug(TAG, "onEvent " + event.name() + " " + event.getDesc() + (label == null ? "" : " " + label));
    }

    public static void trackEvent(Context context, EventIdsVo event) {
        onEvent(context, event, null);
    }

    public static void trackEvent(Context context, EventIdsVo event, String label) {
        onEvent(context, event, label);
    }

    public static void trackEventWithLabel(Context context, EventIdsVo event, String label) {
        onEvent(context, event, label);
    }
}
