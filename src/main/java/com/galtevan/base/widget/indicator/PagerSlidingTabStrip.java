package com.galtevan.base.widget.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Tab strip of a ViewPager: one tab per page title, the indicator following the pages.
 */
public class PagerSlidingTabStrip extends TabIndicator {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the pager and selects the tab at position. */
    public void setViewPager(ViewPager viewPager, int position) {
        setupWithViewPager(viewPager, position);
    }
}
