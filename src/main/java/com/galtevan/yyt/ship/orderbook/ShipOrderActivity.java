package com.galtevan.yyt.ship.orderbook;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

/**
 * Builds the order fragment from the launching intent and wires a presenter to it.
 */
@Route
public class ShipOrderActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment createFragment() {
        // After a rotation the restored fragment stays in the container, so the presenter goes to it.
        ShipOrderFragment shipOrderFragment=(ShipOrderFragment) getSupportFragmentManager().findFragmentById(getContainerId());
        if (shipOrderFragment == null) {
            shipOrderFragment=ShipOrderFragment.newInstance(getIntent());
        }
        // The presenter is not kept here; the fragment gets its presenter only through
        // setPresenter, and initViews needs it before the first cabin load.
        new ShipOrderPresenter(shipOrderFragment,this);
        return shipOrderFragment;
    }
}
