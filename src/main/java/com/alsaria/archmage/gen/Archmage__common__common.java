/*
 * Adds the four "common" pages to the given map, each keyed by its simple class name with type 1,
 * which RouteServiceImpl starts as an activity. For "/common/LoginActivity" the router takes
 * "common" as the group and looks up "LoginActivity" here. Map.put replaces any earlier entry that
 * has the same key.
 */
package com.alsaria.archmage.gen;

import com.alsaria.archmage.base.ComponentInfo;
import com.alsaria.archmage.internal.GroupLoader;
import com.galtevan.yyt.common.collection.CollectionEditActivity;
import com.galtevan.yyt.common.collection.CollectionListActivity;
import com.galtevan.yyt.common.history.HistoryListActivity;
import com.galtevan.yyt.common.login.LoginActivity;

import java.util.Map;

public class Archmage__common__common implements GroupLoader{
    @Override
    public void loadComponents(Map<String, ComponentInfo> components) {
       components.put("CollectionEditActivity", ComponentInfo.create("common","CollectionEditActivity",CollectionEditActivity.class, 1));
       components.put("CollectionListActivity", ComponentInfo.create("common","CollectionListActivity",CollectionListActivity.class, 1));
       components.put("HistoryListActivity", ComponentInfo.create("common","HistoryListActivity",HistoryListActivity.class, 1));
       components.put("LoginActivity", ComponentInfo.create("common","LoginActivity",LoginActivity.class, 1));
    }
}
