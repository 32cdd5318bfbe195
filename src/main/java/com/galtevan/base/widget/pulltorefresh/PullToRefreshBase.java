package com.galtevan.base.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.R;

/**
 * Wraps a scrollable view (made by createRefreshableView) between a header and a footer that sit
 * just outside the visible area. Dragging down while the view is at its start (pulling from
 * start) or up while it is at its end (pulling from end) shows the header or footer; released
 * past its height, the refresh starts and the OnRefreshListener2 is called. onRefreshComplete()
 * hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Pull distance is finger distance divided by this. */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener2<V extends View> {
        /** Pulled down from the start: reload from the first page. */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** Pulled up from the end: load the next page. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T refreshableView;
    private TextView headerView;
    private TextView footerView;
    private int loadingHeight;
    private int touchSlop;

    private Mode mode;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean lastPage;

    private boolean refreshing;
    private boolean beingDragged;
    /** Whether the current drag pulls from the start (true) or from the end (false). */
    private boolean pullingFromStart;
    private float initialX, initialY;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.BOTH);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.BOTH);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        this.mode = mode;
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = getResources().getDimensionPixelSize(R.dimen.widgets_ptr_loading_height);

        headerView = createLoadingView(context);
        footerView = createLoadingView(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // The header and footer lie in the negative padding, outside the visible area, until the
        // content is scrolled by a pull.
        setPadding(0, -loadingHeight, 0, -loadingHeight);
        updateLabels();
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.widgets_ptr_text));
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether a drag down may start a pull now, i.e. the view shows its start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether a drag up may start a pull now, i.e. the view shows its end. */
    protected abstract boolean isReadyForPullEnd();

    /** Pulls are always vertical. */
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener = listener;
    }

    /**
     * On the last page a pull from the end shows that nothing more is there and calls no
     * listener.
     */
    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
        updateLabels();
    }

    /**
     * Whether the wrapped view itself may over-scroll (glow or bounce) at its edges. A pull only
     * ever starts from a drag that begins while the view is at its start or end.
     */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        refreshableView.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    /**
     * Ends the refresh started by a pull: the header or footer slides out of sight.
     */
    public void onRefreshComplete() {
        refreshing = false;
        updateLabels();
        smoothScrollTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onDown(event);
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            startDragIfPulled(event);
        }
        return beingDragged;
    }

    private void onDown(MotionEvent event) {
        initialX = event.getX();
        initialY = event.getY();
        beingDragged = false;
    }

    private void startDragIfPulled(MotionEvent event) {
        float dy = event.getY() - initialY;
        float dx = event.getX() - initialX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            pullingFromStart = true;
            beingDragged = true;
        } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            pullingFromStart = false;
            beingDragged = true;
        }
        if (beingDragged && scrollAnimator != null) {
            scrollAnimator.cancel();
        }
    }

    /**
     * Gets the rest of a gesture once onInterceptTouchEvent took it, or the whole gesture when no
     * child took its start (e.g. an empty list).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(event);
                }
                if (beingDragged) {
                    int distance = Math.round((initialY - event.getY()) / FRICTION);
                    scrollTo(0, pullingFromStart ? Math.min(0, distance) : Math.max(0, distance));
                    updateLabels();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    onRelease();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void onRelease() {
        boolean pastThreshold = Math.abs(getScrollY()) >= loadingHeight;
        boolean endOfList = !pullingFromStart && lastPage;
        if (!pastThreshold || endOfList || onRefreshListener == null) {
            smoothScrollTo(0);
            return;
        }
        refreshing = true;
        updateLabels();
        smoothScrollTo(pullingFromStart ? -loadingHeight : loadingHeight);
        if (pullingFromStart) {
            onRefreshListener.onPullDownToRefresh(this);
        } else {
            onRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void updateLabels() {
        boolean pastThreshold = Math.abs(getScrollY()) >= loadingHeight;
        if (refreshing) {
            headerView.setText(R.string.widgets_ptr_refreshing);
            footerView.setText(lastPage ? R.string.widgets_ptr_no_more : R.string.widgets_ptr_loading);
        } else {
            headerView.setText(pastThreshold ? R.string.widgets_ptr_release : R.string.widgets_ptr_pull_down);
            footerView.setText(lastPage ? R.string.widgets_ptr_no_more
                    : pastThreshold ? R.string.widgets_ptr_release_load : R.string.widgets_ptr_pull_up);
        }
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }
}
