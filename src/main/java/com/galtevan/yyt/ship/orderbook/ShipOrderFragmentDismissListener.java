/*
 * Dialog dismiss listener whose callback does nothing when a dialog closes.
 */
package com.galtevan.yyt.ship.orderbook;

import android.content.DialogInterface;

class ShipOrderFragmentDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
