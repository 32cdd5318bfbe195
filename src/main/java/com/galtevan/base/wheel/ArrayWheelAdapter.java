/*
 * Wheel adapter over an array that labels each item with its toString and reports a fixed maximum
 * count.
 */
package com.galtevan.base.wheel;

/**
 * 适配器，默认的实现
 * 
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    // items
    private T items[];
    // length
    private int maxLength;
    
    public ArrayWheelAdapter(T[] items, int maxLength) {
    	this.items = items;
        this.maxLength = maxLength;
    }
    
    /**
     * Uses -1 as the maximum count.
     */
    public ArrayWheelAdapter(T items[]) {
        this(items, -1);
    }
    
    @Override
	public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
	public String getItem(int index) {
        // An out-of-range index or a null array yields null rather than an exception.
        if (index >= 0 && items != null && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

	@Override
	public int getMaxItemsCount() {
		return maxLength;
	}
}
