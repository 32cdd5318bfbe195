/*
 * Adds four pages to the given map under group "main", even though their classes sit in several
 * packages; each is keyed by its simple class name with type 1. The path "/main/MainActivity" is
 * routed to this group and resolved by the key "MainActivity". A later put with an equal key
 * replaces the entry.
 */
package com.alsaria.archmage.gen;

import com.alsaria.archmage.base.ComponentInfo;
import com.alsaria.archmage.internal.GroupLoader;
import com.galtevan.yyt.holiday.booking.select.ProductSelectActivity;
import com.galtevan.yyt.holiday.detail.HolidayDetailActivity;
import com.galtevan.yyt.home.activity.SelectCityActivity;
import com.galtevan.yyt.main.MainActivity;

import java.util.Map;

public class Archmage__main__main implements GroupLoader{
    @Override
    public void loadComponents(Map<String, ComponentInfo> components) {
       components.put("ProductSelectActivity", ComponentInfo.create("main","ProductSelectActivity",ProductSelectActivity.class, 1));
       components.put("HolidayDetailActivity", ComponentInfo.create("main","HolidayDetailActivity",HolidayDetailActivity.class, 1));
       components.put("SelectCityActivity", ComponentInfo.create("main","SelectCityActivity",SelectCityActivity.class, 1));
       components.put("MainActivity", ComponentInfo.create("main","MainActivity",MainActivity.class, 1));
    }
}
