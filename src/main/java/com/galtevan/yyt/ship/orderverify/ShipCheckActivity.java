package com.galtevan.yyt.ship.orderverify;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

public class ShipCheckActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment createFragment() {
        ShipCheckFragment shipCheckFragment = ShipCheckFragment.newInstance(getIntent().getBundleExtra("bundle"));
        // The presenter is created but not stored here, so its only tie to the fragment comes from
        // its constructor.
        new ShipCheckPresenter(shipCheckFragment, this);
        return shipCheckFragment;
    }
}
