/*
 * Confirm and cancel handler for MyAlertDialog; both callbacks are empty and do nothing.
 */
package com.galtevan.yyt.ship.orderbook;

import com.galtevan.base.widget.dialog.MyAlertDialog;

class ShipOrderFragmentMyListener implements MyAlertDialog.MyListener {
    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
