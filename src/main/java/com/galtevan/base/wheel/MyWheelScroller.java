package com.galtevan.base.wheel;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scrolling class
 */
public class MyWheelScroller {

    /**
     * Scrolling listener interface
     */
    public interface ScrollingListener {
        /**
         * Scrolling callback called when scrolling is performed.
         * 
         * @param distance
         *            the distance to scroll
         */
        void onScrolled(int distance);

        /**
         * Starting callback called when scrolling is started
         */
        void onStarted();

        /**
         * Finishing callback called after justifying
         */
        void onScrollingFinished();

        /**
         * Justifying callback called before the wheel is justified
         */
        void onJustify();
    }

    // Scrolling
     Handler handler;
    
    Scroller scroller;
    int lastScrollY;
    ScrollingListener listener;
    private Context context;
    private GestureDetector gestureDetector;
    private boolean scrolling;
    private float lastTouchY;

    /**
     * Constructor
     */
    public MyWheelScroller(final Context context, final ScrollingListener listener) {
        gestureDetector = new GestureDetector(context, new MyWheelScrollerFlingListener(this));
        // Long press is turned off so that a held finger stays a drag.
        gestureDetector.setIsLongpressEnabled(false);
        this.handler = new MyWheelScrollerHandler(this);
        this.scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;
    }

    /**
     * Set the the specified scrolling interpolator
     * 
     * @param interpolator
     *            the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // The new Scroller starts from rest, so the running scroll is stopped first.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Scroll the wheel
     * 
     * @param distance
     *            the scrolling distance
     * @param time
     *            the scrolling duration
     */
    public void startScroll(int distance, int time) {
        // lastScrollY is reset because the Scroller starts at 0 and the handler measures deltas
        // from it. The handler reports lastScrollY minus currY, so startScroll(100, 0) delivers
        // deltas summing to -100 over the default 400 ms.
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : MyWheelScroller.SCROLLING_DURATION);
        scheduleMessage(MyWheelScroller.MESSAGE_SCROLL);
        notifyScrollStarted();
    }

    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    // Messages
    static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    // Scrolling duration
    private static final int SCROLLING_DURATION = 400;

    // Minimum delta for scrolling
    static final int MIN_DELTA_FOR_SCROLLING = 1;

    /**
     * Handles touch events
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A touch-down stops any fling or justify in progress, so the wheel halts under the
            // finger.
            lastTouchY = event.getY();
            // Stop scrolling
            scroller.forceFinished(true);
            clearMessages();
            break;
        case MotionEvent.ACTION_MOVE:
            // this is need for stopping wheel then scrolling.
            int distance = (int) (event.getY() - lastTouchY);
            if (distance != 0) {
                notifyScrollStarted();
                listener.onScrolled(distance);
                lastTouchY = event.getY();
            }
            break;
        }

        // An up that the detector does not treat as a fling justifies at once. A fling justifies
        // when its scroll ends. Every event is consumed.
        if (!gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                finishScrolling();
            }
        }

        return true;
    }

    /**
     * Set Message
     * 
     * @param messageId
     *            message id
     */
    void scheduleMessage(int messageId) {
        // Only one scroll or justify message is ever pending.
        clearMessages();
        handler.sendEmptyMessage(messageId);
    }

    /**
     * Clear all messages
     */
    private void clearMessages() {
        handler.removeMessages(MESSAGE_SCROLL);
        handler.removeMessages(MESSAGE_JUSTIFY);
    }

    /**
     * Justifies wheel
     */
    final void finishScrolling() {
        // The listener is told first, and the justify message is queued after that.
        listener.onJustify();
        scheduleMessage(MESSAGE_JUSTIFY);
    }

    /**
     * Notifies listener that scrolling is started
     */
    private void notifyScrollStarted() {
        // onStarted and onScrollingFinished come in pairs, each at most once per scroll.
        if (!scrolling) {
            scrolling = true;
            listener.onStarted();
        }
    }

    /**
     * Notifies listener that scrolling is finished
     */
    void notifyScrollFinished() {
        if (scrolling) {
            listener.onScrollingFinished();
            scrolling = false;
        }
    }
}
