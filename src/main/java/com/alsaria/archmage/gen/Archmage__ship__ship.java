/*
 * Adds four pages under group "ship", keyed by simple class name with type 1, so RouteServiceImpl
 * starts them as activities. The path "/ship/ShipDetailActivity" resolves to group "ship" and key
 * "ShipDetailActivity". Keys must stay unique within the group, because put replaces an entry that
 * has an equal key.
 */
package com.alsaria.archmage.gen;

import com.alsaria.archmage.base.ComponentInfo;
import com.alsaria.archmage.internal.GroupLoader;
import com.galtevan.yyt.ship.detail.ShipDetailActivity;
import com.galtevan.yyt.ship.dsimpledetail.SimpleDetailActivity;
import com.galtevan.yyt.ship.orderbook.ShipOrderActivity;
import com.galtevan.yyt.ship.orderfillin.OrderFillActivity;

import java.util.Map;

public class Archmage__ship__ship implements GroupLoader{
    @Override
    public void loadComponents(Map<String, ComponentInfo> components) {
       components.put("ShipDetailActivity", ComponentInfo.create("ship","ShipDetailActivity",ShipDetailActivity.class, 1));
       components.put("SimpleDetailActivity", ComponentInfo.create("ship","SimpleDetailActivity",SimpleDetailActivity.class, 1));
       components.put("ShipOrderActivity", ComponentInfo.create("ship","ShipOrderActivity",ShipOrderActivity.class, 1));
       components.put("OrderFillActivity", ComponentInfo.create("ship","OrderFillActivity",OrderFillActivity.class, 1));
    }
}
