/*
 * Lets the scroll view's first child be dragged past the top or bottom edge and snap back on
 * release. onLayout records the child's resting bounds. During a gesture, dispatchTouchEvent notes
 * whether the view is at an edge, shifts the child by a damped share of the drag, and on release
 * animates it back and restores those bounds. Every touch event is still passed to ScrollView
 * afterward.
 */
package com.galtevan.yyt.mine.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ReboundScrollView extends ScrollView {
    private View contentView;
    /**
     * The child's resting bounds from the last layout; each drag offset and each snap-back is
     * measured against them.
     */
    private Rect originalRect = new Rect();
    /**
     * Edge flags captured on touch down, or on the first move that reaches an edge; they decide
     * which drag directions move the child.
     */
    private boolean wasAtTop = false;
    private boolean wasAtBottom = false;
    private boolean isPulling = false;
    private float startY;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked; with no child, touches keep the plain ScrollView
        // behaviour.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (contentView == null) {
            result = super.dispatchTouchEvent(ev);
        } else {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    wasAtTop = isAtTop();
                    wasAtBottom = isAtBottom();
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isPulling) {
                        // The child is laid out back at its resting bounds at once, while a 100 ms
                        // animation slides it there visually from its dragged top.
                        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(),
                                originalRect.top);
                        anim.setDuration(100);
                        contentView.startAnimation(anim);
                        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                        wasAtTop = false;
                        wasAtBottom = false;
                        isPulling = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While the gesture starts away from both edges, startY keeps resetting, so
                    // the stretch is measured from the point where an edge is reached.
                    if (!wasAtTop && !wasAtBottom) {
                        startY = ev.getY();
                        wasAtTop = isAtTop();
                        wasAtBottom = isAtBottom();
                        break;
                    }
                    int dY = (int) (ev.getY() - startY);
                    // The child moves when pulling down at the top, pushing up at the bottom, or
                    // in either direction when both flags are set, as with content shorter than
                    // the view.
                    boolean shouldMove = (wasAtTop && dY > 0) || (wasAtBottom && dY < 0) || (wasAtBottom && wasAtTop);
                    if (shouldMove) {
                        // The drag is halved and then divided by three with integer division.
                        // Example: a 60 px drag gives an offset of 30 and a shift of 10 px.
                        int offset = (int) (dY * 0.5f);
                        contentView.layout(originalRect.left, originalRect.top + offset / 3, originalRect.right,
                                originalRect.bottom + offset / 3);
                        isPulling = true;
                    }
                    break;
                default:
                    break;
            }
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    private boolean isAtTop() {
        // The view counts as at the top when scrollY is 0 or the content is shorter than the
        // visible height plus scrollY.
        return this.getScrollY() == 0 || contentView.getHeight() < this.getHeight() + this.getScrollY();
    }

    private boolean isAtBottom() {
        return contentView.getHeight() <= this.getHeight() + this.getScrollY();
    }
}
