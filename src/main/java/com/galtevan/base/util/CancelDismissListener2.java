package com.galtevan.base.util;

import android.content.DialogInterface;

/**
 * Notifies the optional cancel listener, then always dismisses the dialog.
 */
final class CancelDismissListener2 implements DialogInterface.OnClickListener {
    DialogUtils.DialogClickListener listener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onCancel();
        }
        dialog.dismiss();
    }
}
