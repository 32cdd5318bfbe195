/*
 * Turns a fling into a scroller animation on the shared MyWheelScroller, whose handler then feeds
 * the distances back.
 */
package com.galtevan.base.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MyWheelScrollerFlingListener extends GestureDetector.SimpleOnGestureListener {
    MyWheelScroller wheelScroller;

    public MyWheelScrollerFlingListener(MyWheelScroller wheelScroller) {
        this.wheelScroller = wheelScroller;
    }

    /**
     * Move distances are handled in MyWheelScroller.onTouchEvent; this only consumes the gesture.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling starts at 0 with negated velocity and unbounded limits, so the handler's
        // lastScrollY minus currY matches the direction of finger drags.
        wheelScroller.lastScrollY = 0;
        wheelScroller.scroller.fling(0, wheelScroller.lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        wheelScroller.scheduleMessage(MyWheelScroller.MESSAGE_SCROLL);
        return true;
    }
}
