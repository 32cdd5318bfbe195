/*
 * ViewPager that claims a gesture once horizontal travel from the down point exceeds the system
 * touch slop. Its child pages then stop receiving the gesture and the pager handles the swipe.
 * Vertical travel plays no part in the test, and all other cases fall back to ViewPager's own
 * interception.
 */
package com.galtevan.yyt.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 横向移动超过 touchSlop 时拦截事件的 ViewPager
 *
 * @ClassName: InterceptClickViewPager
 */

public class InterceptClickViewPager extends ViewPager {
    public InterceptClickViewPager(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public InterceptClickViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    void initTouchSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The scaled touch slop is in pixels for this display.
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    private int touchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }

    float downX;
    float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is compared without masking, so only ACTION_DOWN and ACTION_MOVE match here;
        // every other action goes straight to ViewPager.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with touchSlop 16, a move 20px left or right of downX returns true and
                // takes over the gesture.
                float absDx = Math.abs(ev.getX() - downX);
                if (absDx > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
