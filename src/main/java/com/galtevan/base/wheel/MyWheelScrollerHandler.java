/*
 * Drives each scroll step. Every message advances the shared scroller and reports the change in
 * position, then re-posts itself until the animation ends. At the end it starts justifying after a
 * scroll, or reports scrolling finished after a justify.
 */
package com.galtevan.base.wheel;

import android.os.Handler;
import android.os.Message;

class MyWheelScrollerHandler extends Handler {
    MyWheelScroller wheelScroller;

    public MyWheelScrollerHandler(MyWheelScroller wheelScroller) {
        this.wheelScroller = wheelScroller;
    }

    @Override
    public void handleMessage(Message msg) {
        wheelScroller.scroller.computeScrollOffset();
        int currY = wheelScroller.scroller.getCurrY();
        // Delta is previous minus current Y; e.g. lastScrollY 0 and currY -30 reports 30.
        int delta = wheelScroller.lastScrollY - currY;
        wheelScroller.lastScrollY = currY;
        if (delta != 0) {
            wheelScroller.listener.onScrolled(delta);
        }

        // scrolling is not finished when it comes to final Y
        // so, finish it manually
        if (Math.abs(currY - wheelScroller.scroller.getFinalY()) < MyWheelScroller.MIN_DELTA_FOR_SCROLLING) {
            
            wheelScroller.scroller.forceFinished(true);
        }
        if (!wheelScroller.scroller.isFinished()) {
                wheelScroller.handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MyWheelScroller.MESSAGE_SCROLL) {
                wheelScroller.finishScrolling();
            } else {
                wheelScroller.notifyScrollFinished();
        }
    }
}
