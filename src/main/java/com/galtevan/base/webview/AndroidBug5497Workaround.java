/*
 * Resizes an activity's first content child so it fits above the soft keyboard. assistActivity
 * builds an instance whose constructor registers a global-layout listener on child 0 of the
 * content frame. On every layout pass the listener recomputes the visible height, and only when
 * that height changed does it rewrite the child's FrameLayout height and request a new layout. The
 * content view must be set before assistActivity is called.
 */
package com.galtevan.base.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android WebView adjust height with soft keyboard
 */
public class AndroidBug5497Workaround {
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        hostActivity = activity;
        // The instance is not stored anywhere; the anonymous listener holds a reference to it, and
        // the view tree holds the listener, which keeps it alive.
        new AndroidBug5497Workaround(activity);
        hostActivity = null;
    }

    private static Activity hostActivity;
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;


    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });

        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }


    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            // Example: root 1920 and visible 1100 gives a keyboard of 820, which is more than
            // 1920/4 = 480, so the height becomes 1100. A visible height of 1850 gives 70, so the
            // height goes back to the full 1920.
            int rootHeight = contentView.getRootView().getHeight();

            // keyboard probably just became visible
            int keyboardHeight = rootHeight - visibleHeight;
            if (keyboardHeight > rootHeight / 4) {
                contentParams.height = rootHeight - keyboardHeight;
            } else {
                contentParams.height = rootHeight;
            }

            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }


    private int computeVisibleHeight() {

        // The visible frame excludes the status bar, so its height is added back. If the dimen
        // lookup fails, -1 is added instead.
        int resourceId = contentView.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = contentView.getResources().getDimensionPixelSize(resourceId);
        }
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return statusBarHeight + (r.bottom - r.top);
    }

}
