/*
 * Text wheel adapter over an array; CharSequence items are returned unchanged and other items
 * through toString.
 */
package com.galtevan.base.wheel;

public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private T[] items;

	
	@Override
	public CharSequence getItemText(int index) {
		// An index outside 0..length-1 gives null, which getItemView shows as empty text.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
