package com.galtevan.base.widget.banner;

import android.support.v4.view.ViewPager;

/**
 * Page indicator of a banner: told the page count, then follows the pager's page changes.
 */
public interface AdIndicator extends ViewPager.OnPageChangeListener {

    void setPageCount(int position, int count);
}
