/*
 * Generic findViewById helpers. The result type is inferred from the caller's variable, so a wrong
 * type fails with ClassCastException where the result is assigned, not inside these methods.
 */
package com.galtevan.base.widget;

import android.app.Activity;
import android.view.View;

/**
 * findViewById with the cast left to the caller's type.
 */
public class ViewUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * Same lookup as findView, under a name that states where it searches.
     */
    public static <T extends View> T findInView(View parent, int id) {
        return findView(parent, id);
    }

    public static <T extends View> T findInActivity(Activity activity, int id) {
        return findView(activity, id);
    }
}
