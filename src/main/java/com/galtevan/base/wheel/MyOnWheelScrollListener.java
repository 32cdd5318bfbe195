package com.galtevan.base.wheel;

/**
 * Wheel scrolled listener interface.
 */
public interface MyOnWheelScrollListener {
	void onScrollingStarted(MyWheelView wheel);
	void onScrollingFinished(MyWheelView wheel);
}
