package com.galtevan.base.widget.SwipeMenu;

import android.widget.BaseAdapter;

/**
 * Adapter of a SwipeMenuListView that can keep some rows from swiping.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean isSwipeEnabled(int position) {
        return true;
    }
}
