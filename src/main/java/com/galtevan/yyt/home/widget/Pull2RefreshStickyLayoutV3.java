/*
 * Pull-to-refresh wrapper whose refreshable view is a HomeContainerLayoutV3. A pull from the start
 * is allowed only when the container reports it is at the top. A pull from the end is allowed only
 * when the current HomeListFragment reports no more data. The other public methods cast the
 * refreshable view and forward to the container.
 */
package com.galtevan.yyt.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galtevan.base.widget.pulltorefresh.PullToRefreshBase;
import com.galtevan.yyt.home.fragment.HomeListFragment;

/**
 * Implementation of {@link PullToRefreshBase} which wraps a
 * {@link HomeContainerLayoutV3}.
 */
public class Pull2RefreshStickyLayoutV3 extends PullToRefreshBase {


    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // Delegates to createHomeContainer so a subclass can supply its own container.
        return createHomeContainer(context, attrs);
    }


    public Pull2RefreshStickyLayoutV3(Context context) {
        super(context);
        // Each constructor turns off over-scroll after the base setup.
        disableOverScroll();
    }

    public Pull2RefreshStickyLayoutV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableOverScroll();
    }

    public Pull2RefreshStickyLayoutV3(Context context, Mode mode) {
        super(context, mode);
        disableOverScroll();
    }

    private void disableOverScroll() {
        setPullToRefreshOverScrollEnabled(false);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected HomeContainerLayoutV3 createHomeContainer(Context context, AttributeSet attrs) {
        return new HomeContainerLayoutV3(context, attrs);
    }

    public void scrollContentToTop() {
        ((HomeContainerLayoutV3) getRefreshableView()).scrollToTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // With no fragment set, a pull from the end never starts.
        return currentFragment != null && currentFragment.isNoMore();
    }

    @Override
    protected boolean isReadyForPullStart() {
        // True only when scrollY is 0 and the top view is not hidden.
        return ((HomeContainerLayoutV3) getRefreshableView()).isAtTop();
    }

    private HomeListFragment currentFragment;

    public void setCurrentFragment(HomeListFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public void setTopHiddenChangeListener(HomeContainerLayoutV3.TopHiddenChangeListener topHiddenChangeListener) {
        ((HomeContainerLayoutV3) getRefreshableView()).setTopHiddenChangeListener(topHiddenChangeListener);
    }

    public boolean isTopHidden() {
        // Reads the container's package-private flag directly instead of going through a getter.
        return ((HomeContainerLayoutV3) getRefreshableView()).topHidden;
    }
}
