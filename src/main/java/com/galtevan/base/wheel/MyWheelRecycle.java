package com.galtevan.base.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class MyWheelRecycle {

	// Cached items view
	private List<View> cachedViews;
	// Cached empty items view
	private List<View> emptyViews;
	// Wheel view
	private MyWheelView wheel;

	public MyWheelRecycle(MyWheelView wheel) {
		this.wheel = wheel;
	}

	/**
	 * Recycles items from specified layout. There are saved only items not included to specified range. All the cached
	 * items are removed from original layout.
	 * 
	 * @param layout
	 *            the layout containing items to be cached
	 * @param firstItem
	 *            the number of first item in layout
	 * @param range
	 *            the range of current wheel items
	 * @return the new value of first item number
	 */
	public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
		// index is the item number of child i. Removing child i shifts the next child into slot i,
		// so i advances only when a child is kept. firstItem grows only for removals at the front.
		// Example: firstItem 3, children 3..7, range 5..6: 3 and 4 go (firstItem 5), 5 and 6 stay,
		// 7 goes, and the method returns 5.
		int index = firstItem;
		for (int i = 0; i < layout.getChildCount();) {
			if (!range.contains(index)) {
				recycleView(layout.getChildAt(i), index);
				layout.removeViewAt(i);
				if (i == 0) { // first item
					firstItem++;
				}
			} else {
				i++; // go to next item
			}
			index++;
		}
		return firstItem;
	}

	/**
	 * Gets item view
	 * 
	 * @return the cached view
	 */
	public View getCachedView() {
		
		// Null means the caller has to create a new view.
		return pollFirst(cachedViews);
	}

	/**
	 * Gets empty item view
	 * 
	 * @return the cached empty view
	 */
	public View getEmptyView() {

		return pollFirst(emptyViews);
	}

	public void clearAll() {

		if (cachedViews != null) {
			cachedViews.clear();
		}
		if (emptyViews != null) {

			emptyViews.clear();
		}
	}
	
	private List<View> addToList(View view, List<View> cache) {
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		cache.add(view);
		return cache;
	}

	private void recycleView(View view, int index) {
		int count = wheel.getViewAdapter().getItemsCount();
		// Positions outside the item count on a non-cyclic wheel go to the empty-view cache. All
		// others go to the item cache.
		if ((index < 0 || index >= count) && !wheel.isCyclic()) {
			// empty view
			emptyViews = addToList(view, emptyViews);
		} else {
			while (index < 0) {
				index = count + index;
			}
			index %= count;
			cachedViews = addToList(view, cachedViews);
		}
	}
	
	/**
	 * Takes views in the order they were cached. An absent or empty cache gives null.
	 */
	private View pollFirst(List<View> list) {
		View view = null;
		if (list != null && list.size() > 0) {
			view = list.get(0);
			list.remove(0);
		}
		return view;
	}
}
