/*
 * Vertical container that inflates a top view, a sticky indicator bar and a ViewPager. As
 * nested-scrolling parent, it lets scrolls from the pager's content first collapse or reveal the
 * top view before the child scrolls itself. Every scroll passes through scrollTo, which clamps
 * scrollY to 0..topHiddenHeight, updates topHidden and notifies the listener when that flag flips.
 * Flings that start while the top is still partly visible are run by the OverScroller and stepped
 * in computeScroll. onMeasure makes the sticky bar and pager together as tall as the container.
 */
package com.galtevan.yyt.home.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.galtevan.util.L;
import com.galtevan.yyt.R;

public class HomeContainerLayoutV3 extends LinearLayout implements NestedScrollingParent {


    /**
     * True exactly when scrollY equals topHiddenHeight; changed only through setTopHidden. It is
     * package-visible so Pull2RefreshStickyLayoutV3 can read it directly.
     */
    boolean topHidden = false;

    private OverScroller scroller;

    public HomeContainerLayoutV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Without splitting, a multi-touch gesture is delivered to a single child instead of being
        // divided among the top view, bar and pager.
        setMotionEventSplittingEnabled(false);
        inflate(getContext(), R.layout.layout_index_v3_container, this);
        scroller = new OverScroller(context);
        // Must run after inflate, because it looks up views in the inflated layout.
        initViews();
    }

    private View topView;
    private View stickyView;
    private ViewPager viewPager;

    private void initViews() {
        topView = findViewById(R.id.id_stickynavlayout_topview);
        // When the indicator has a View parent, that whole parent bar is what sticks and is
        // measured. Otherwise the indicator itself is used.
        View si = findViewById(R.id.id_stickynavlayout_indicator);
        //TODO 没找到子view 会空指针
        ViewParent parent = si == null ? null : si.getParent();
        // 吸顶部分使用指示器的父View
        if (parent != null && parent instanceof View) {
            stickyView = (View) parent;
        } else {
            stickyView = si;
        }
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

    }


    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        L.debug("HomeContainerLayoutV3", "onStartNestedScroll");
        // Accepts nested scrolls on every axis; mostly-horizontal moves are filtered out in
        // onNestedPreScroll instead.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        L.debug("HomeContainerLayoutV3", "onNestedScrollAccepted");
    }

    @Override
    public void onStopNestedScroll(View target) {
        L.debug("HomeContainerLayoutV3", "onStopNestedScroll");
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        L.debug("HomeContainerLayoutV3", "onNestedPreScroll" + "+target" + target);
        // Once the top is hidden, a downward move coming from the sticky bar itself is left
        // entirely to the child.
        if (topHidden && target == stickyView && dy < 0) {
            return;
        }
        // Mostly-horizontal moves pass through untouched so the ViewPager can page.
        if (Math.abs(dx) > Math.abs(dy))
            return;
        // Finger-up moves (dy > 0) are taken while the top is not fully hidden. Finger-down moves
        // are taken only when the target cannot scroll further up. Example: topHiddenHeight 300,
        // scrollY 100, dy 50 gives scrollBy(0, 50) and consumed[1] = 50, so the child scrolls
        // nothing.
        boolean hiddenTop = dy > 0 && getScrollY() < topHiddenHeight;
        boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hiddenTop || showTop) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // While the top is not fully hidden, the container runs the whole fling and the child gets
        // none. Otherwise it returns false so the child flings.
        if (getScrollY() < topHiddenHeight) {
            flingContent((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The first child is measured with an unspecified height, so it takes its natural height
        // however tall that is.
        View child = getChildAt(0);

        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();

        // Pager height is the container height minus the sticky bar. For example, a 1000px
        // container with a 100px bar gives a 900px pager, so bar and pager fill the screen once
        // the top is scrolled off.
        lp.height = getMeasuredHeight() - stickyView.getMeasuredHeight();

        // Total height is top plus bar plus pager. This is taller than the container by the top
        // view's height, which is the range scrollTo allows.
        setMeasuredDimension(this.getMeasuredWidth(), topView.getMeasuredHeight() + stickyView.getMeasuredHeight() + viewPager.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (topView != null) {
            // The top view's height is the maximum scroll distance. It stays 0 until the first
            // size change, so before that scrollTo pins scrollY at 0.
            topHiddenHeight = topView.getMeasuredHeight();
        }
    }

    private int topHiddenHeight;

    public void flingContent(int velocityY) {
        // The fling is bounded vertically to 0..topHiddenHeight; invalidate causes computeScroll
        // to be called to advance it.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topHiddenHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps y to 0..topHiddenHeight; setTopHidden still runs even when the position does not
        // change.
        if (y < 0) {
            y = 0;
        }
        if (y > topHiddenHeight) {
            y = topHiddenHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        setTopHidden(getScrollY() == topHiddenHeight);
    }

    private void setTopHidden(boolean topHidden) {
        if (this.topHidden != topHidden && topHiddenChangeListener != null) {
            topHiddenChangeListener.onTopHiddenChanged(topHidden);
        }
        this.topHidden = topHidden;
    }

    @Override
    public void computeScroll() {
        // On each frame, applies the scroller position through the clamped scrollTo and requests
        // another frame while the fling is still running.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    public boolean isAtTop() {
        // Pull-to-refresh uses this check to decide whether a pull from the start may begin.
        return getScrollY() == 0 && !topHidden;
    }

    public void setTopHiddenChangeListener(TopHiddenChangeListener topHiddenChangeListener) {
        this.topHiddenChangeListener = topHiddenChangeListener;
    }

    private TopHiddenChangeListener topHiddenChangeListener;

    public interface TopHiddenChangeListener {
        void onTopHiddenChanged(boolean topHidden);
    }
}
