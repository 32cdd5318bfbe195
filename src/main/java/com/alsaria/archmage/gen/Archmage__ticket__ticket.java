/*
 * Adds the three "ticket" pages to the given map, keyed by simple class name with type 1. The path
 * "/ticket/TicketOrderActivity" resolves to group "ticket" and key "TicketOrderActivity". A later
 * put with an equal key replaces the entry.
 */
package com.alsaria.archmage.gen;

import com.alsaria.archmage.base.ComponentInfo;
import com.alsaria.archmage.internal.GroupLoader;
import com.galtevan.yyt.ticket.dateprice.TicketDatePriceActivity;
import com.galtevan.yyt.ticket.orderdeal.TicketOrderActivity;
import com.galtevan.yyt.ticket.ui.TicketDetailActivity;

import java.util.Map;

public class Archmage__ticket__ticket implements GroupLoader{
    @Override
    public void loadComponents(Map<String, ComponentInfo> components) {
       components.put("TicketDatePriceActivity", ComponentInfo.create("ticket","TicketDatePriceActivity",TicketDatePriceActivity.class, 1));
       components.put("TicketOrderActivity", ComponentInfo.create("ticket","TicketOrderActivity",TicketOrderActivity.class, 1));
       components.put("TicketDetailActivity", ComponentInfo.create("ticket","TicketDetailActivity",TicketDetailActivity.class, 1));
    }
}
