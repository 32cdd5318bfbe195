/*
 * Callback receiving a wheel's old and new values when it changes.
 */
package com.galtevan.base.wheel;

public interface MyOnWheelChangedListener {
    
    void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
