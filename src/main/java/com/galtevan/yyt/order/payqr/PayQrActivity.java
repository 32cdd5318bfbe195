/*
 * Supplies BaseFragmentActivity with a PayQrFragment built from the "qr_top_info_parcel" extra and
 * the booking flag, returning null when the parcel is absent.
 */
package com.galtevan.yyt.order.payqr;

import android.os.Bundle;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.yyt.order.adatas.OrderQRTopInfoParcel;

public class PayQrActivity extends BaseFragmentActivity {

    private PayQrFragment fragment;

    @Override
    protected BaseFragment createFragment() {
        // Extras must be present: the bundle is dereferenced without a null check.
        Bundle bundle = getIntent().getExtras();
        OrderQRTopInfoParcel orderQRTopInfoParcel = bundle.getParcelable("qr_top_info_parcel");
        if (orderQRTopInfoParcel == null) {
            return null;
        }
        fragment = PayQrFragment.newInstance(orderQRTopInfoParcel, bundle.getBoolean("has_passed_booking"));
        return fragment;
    }
}
