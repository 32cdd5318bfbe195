/*
 * Adds the three "order" pages to the given map, keyed by simple class name with type 1. For
 * "/order/OrderListActivity" the router takes "order" as the group and "OrderListActivity" as the
 * key. A later put with an equal key replaces the entry.
 */
package com.alsaria.archmage.gen;

import com.alsaria.archmage.base.ComponentInfo;
import com.alsaria.archmage.internal.GroupLoader;
import com.galtevan.yyt.order.alist.OrderListActivity;
import com.galtevan.yyt.order.detail.OrderDetailActivity;
import com.galtevan.yyt.order.pay.PayOrCheckOrderActivity;

import java.util.Map;

public class Archmage__order__order implements GroupLoader{
    @Override
    public void loadComponents(Map<String, ComponentInfo> components) {
       components.put("OrderListActivity", ComponentInfo.create("order","OrderListActivity",OrderListActivity.class, 1));
       components.put("OrderDetailActivity", ComponentInfo.create("order","OrderDetailActivity",OrderDetailActivity.class, 1));
       components.put("PayOrCheckOrderActivity", ComponentInfo.create("order","PayOrCheckOrderActivity",PayOrCheckOrderActivity.class, 1));
    }
}
