package com.galtevan.base.wheel;

/**
 * Text items of a wheel.
 */
public interface WheelAdapter {

    int getItemsCount();

    /** The text of the item at index, or null when there is none. */
    String getItem(int index);

    /** The longest item text length, or -1 when unknown. */
    int getMaxItemsCount();
}
