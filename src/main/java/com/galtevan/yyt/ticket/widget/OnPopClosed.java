/*
 * Callback that PopCitySelectWheel fires after its popup closes through a successful OK or through
 * Cancel.
 */
package com.galtevan.yyt.ticket.widget;

public interface OnPopClosed {

	void onClosed();
}
