package com.galtevan.base.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Item views of a MyWheelView.
 */
public interface MyWheelViewAdapter {

    int getItemsCount();

    /** The view of the item at index; convertView is a recycled view to reuse, or null. */
    View getItemView(int index, View convertView, ViewGroup parent);

    /** The view shown before the first and after the last item of a non-cyclic wheel. */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
