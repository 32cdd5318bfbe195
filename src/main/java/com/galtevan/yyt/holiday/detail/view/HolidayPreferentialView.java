/*
 * Declares a LinearLayout subclass with no behaviour of its own beyond a protected no-argument
 * constructor.
 */
package com.galtevan.yyt.holiday.detail.view;

import android.widget.LinearLayout;

public class HolidayPreferentialView extends LinearLayout {

    protected HolidayPreferentialView() {
        super(null);
    }
}
