package com.galtevan.yyt.ship.orderverify;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

public class ShipCheckActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment createFragment() {
        // After a rotation the restored fragment stays in the container, so the presenter goes to it.
        ShipCheckFragment shipCheckFragment = (ShipCheckFragment) getSupportFragmentManager().findFragmentById(getContainerId());
        if (shipCheckFragment == null) {
            shipCheckFragment = ShipCheckFragment.newInstance(getIntent().getBundleExtra("bundle"));
        }
        // The presenter is created but not stored here, so its only tie to the fragment comes from
        // its constructor.
        new ShipCheckPresenter(shipCheckFragment, this);
        return shipCheckFragment;
    }
}
