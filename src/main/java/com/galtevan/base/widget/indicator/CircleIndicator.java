package com.galtevan.base.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.galtevan.base.R;
import com.galtevan.base.widget.banner.DotAdIndicator;

/**
 * One dot per page of a ViewPager, the current page's dot highlighted, for use on a light
 * background.
 */
public class CircleIndicator extends DotAdIndicator {

    public CircleIndicator(Context context) {
        super(context);
        initColors();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    private void initColors() {
        setSelectedColor(getResources().getColor(R.color.widgets_indicator_selected));
        setUnselectedColor(getResources().getColor(R.color.widgets_indicator_normal));
    }

    /**
     * The pager must have its adapter; the dots follow its page count and current page.
     */
    public void setViewPager(final ViewPager viewPager) {
        final PagerAdapter adapter = viewPager.getAdapter();
        viewPager.addOnPageChangeListener(this);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                setPageCount(viewPager.getCurrentItem(), adapter.getCount());
            }
        });
        setPageCount(viewPager.getCurrentItem(), adapter.getCount());
    }
}
