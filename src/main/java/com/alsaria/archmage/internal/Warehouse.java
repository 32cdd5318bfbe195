/*
 * Holds static, process-wide registries. loadersByGroup lists the loaders for each group,
 * componentsByGroup caches each group's components once RouteServiceImpl has loaded them, and
 * services is a concurrent map. After clear empties all five, route lookups fail until loaders are
 * registered again.
 */
package com.alsaria.archmage.internal;

import com.alsaria.archmage.IService;
import com.alsaria.archmage.base.ComponentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Warehouse {

    public static final ArrayList<String> groupNames = new ArrayList<>();
    static final Map<String, Map<String, ComponentInfo>> componentsByGroup = new HashMap<>();
    public static final Map<String, List<GroupLoader>> loadersByGroup = new HashMap<>();
    public static final Map<String, ComponentInfo> components = new HashMap<>();
    static final Map<String, IService> services = new ConcurrentHashMap<>();

    public static void clear() {
        groupNames.clear();
        componentsByGroup.clear();
        loadersByGroup.clear();
        components.clear();
        services.clear();
    }
}
