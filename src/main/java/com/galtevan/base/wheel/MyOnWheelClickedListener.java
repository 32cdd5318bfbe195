/*
 * Callback receiving the wheel and the index of a clicked item.
 */
package com.galtevan.base.wheel;

/**
 * Wheel clicked listener
 */
public interface MyOnWheelClickedListener {
    
    void onClicked(MyWheelView wheel, int itemIndex);
}
