package com.galtevan.base.widget.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A PagerSlidingTabStrip in a horizontal scroller, for more tabs than fit the width: each tab is
 * as wide as its title and the selected one is scrolled into view.
 */
public class WrapPagerSlidingTabStrip extends HorizontalScrollView {

    private final PagerSlidingTabStrip tabStrip;

    public WrapPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public WrapPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new PagerSlidingTabStrip(context, attrs);
        tabStrip.setId(View.NO_ID);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }
}
