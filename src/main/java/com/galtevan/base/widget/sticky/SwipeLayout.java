/*
 * Slides the content and menu by translationX rather than by layout, so offset is the one piece of
 * state. A touch is intercepted only after a horizontal move passes the slop and outweighs the
 * vertical move. The finger is then tracked relative to the offset at the touch's start. On
 * release, settleTo moves the row to 0 or the menu width and calls onOpen or onClose only when the
 * row gets there.
 */
package com.galtevan.base.widget.sticky;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Row that swipes open to the left. Its first child is the menu (kept at the right edge), its
 * second the content on top; a horizontal drag slides the content left by up to the menu's width
 * and, once released, the row settles open or closed, whichever is nearer.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Settle animation length in milliseconds.
     */
    private static final int SETTLE_DURATION = 200;

    public interface OnSwipingListener {
        void onClose(SwipeLayout swipeLayout);

        void onOpen(SwipeLayout swipeLayout);

        /** A drag of this row has started. */
        void onSwipe(SwipeLayout swipeLayout);

        /** The drag has been released; the row settles next. */
        void onStopSwipe(SwipeLayout swipeLayout);
    }

    private OnSwipingListener onSwipingListener;
    private boolean swipeEnabled = true;
    private int touchSlop;

    /** How far the content is moved left, 0 (closed) to the menu width (open). */
    private int offset;
    private boolean dragging;
    private float downX, downY;
    /**
     * The offset at ACTION_DOWN, so a drag that starts on an open row continues from the menu
     * width instead of jumping.
     */
    private int downOffset;
    private ValueAnimator settleAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipingListener(OnSwipingListener listener) {
        this.onSwipingListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
        if (!enabled) {
            close(false);
        }
    }

    public boolean isOpen() {
        // The offset > 0 test keeps a row with no menu (width 0, offset 0) from counting as open.
        return offset > 0 && offset == getMenuWidth();
    }

    private View getMenuView() {
        // With a single child there is no menu: that child is the content and swiping stays off.
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getContentView() {
        return getChildAt(getChildCount() - 1);
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        // Width after layout, so it is 0 before the first layout pass.
        return menu == null ? 0 : menu.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = getMenuView();
        if (menu != null) {
            int menuRight = getWidth() - getPaddingRight();
            // Moves the menu flush to the right padding edge, whatever gravity FrameLayout used,
            // keeping its top and bottom.
            menu.layout(menuRight - menu.getMeasuredWidth(), menu.getTop(), menuRight, menu.getBottom());
        }
        // Re-applies the translations after each layout and clamps the offset when the menu has
        // narrowed; for example, an open offset of 150 becomes 100 if the menu is now 100 wide.
        applyOffset(Math.min(offset, getMenuWidth()));
    }

    private void applyOffset(int value) {
        offset = value;
        View content = getContentView();
        View menu = getMenuView();
        if (content != null) {
            content.setTranslationX(-value);
        }
        // The menu follows the content's right edge: with a menu width of 120 and offset 30, the
        // content ends at width minus 30, and the menu is shifted 90 so its left edge sits exactly
        // there.
        if (menu != null) {
            // Out of sight to the right while closed, so a see-through content hides nothing.
            menu.setTranslationX(menu.getWidth() - value);
        }
    }

    public void open(boolean smooth) {
        settleTo(getMenuWidth(), smooth);
    }

    public void close(boolean smooth) {
        settleTo(0, smooth);
    }

    private void settleTo(final int target, boolean smooth) {
        if (settleAnimator != null) {
            // Cancelling first stops an earlier settle, and its cancel flag keeps its end callback
            // from applying its old target.
            settleAnimator.cancel();
        }
        if (offset == target) {
            return;
        }
        if (!smooth) {
            applyOffset(target);
            // A settle without animation reports at once.
            notifySettled(target);
            return;
        }
        settleAnimator = ValueAnimator.ofInt(offset, target);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so this flag is what blocks the stale
            // target and callback.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // Sets the exact target in case the last animation frame stopped short of it.
                    applyOffset(target);
                    notifySettled(target);
                }
            }
        });
        settleAnimator.start();
    }

    private void notifySettled(int target) {
        if (onSwipingListener == null) {
            return;
        }
        // Any non-zero target means open.
        if (target == 0) {
            onSwipingListener.onClose(this);
        } else {
            onSwipingListener.onOpen(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Disabled, or with no menu, all touches go on to the children.
        if (!swipeEnabled || getMenuView() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // The horizontal move must pass the slop and beat the vertical one; with slop 8,
                // dx 12 and dy 5 start a drag, while dx 12 and dy 15 leave the gesture to the
                // parent.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDrag() {
        dragging = true;
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        // Keeps a scrolling parent such as a list from taking the gesture back during the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (onSwipingListener != null) {
            onSwipingListener.onSwipe(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            // When no drag is in progress, the default FrameLayout handling applies.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises the offset: from downOffset 0, dx −50 gives 50, then
                // it is clamped to 0 through the menu width.
                int value = downOffset - Math.round(event.getX() - downX);
                applyOffset(Math.max(0, Math.min(getMenuWidth(), value)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (onSwipingListener != null) {
                    onSwipingListener.onStopSwipe(this);
                }
                // Whichever end is nearer wins; with a menu of 120, release at 61 opens and at 60
                // closes.
                if (offset > getMenuWidth() / 2) {
                    open(true);
                } else {
                    close(true);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
