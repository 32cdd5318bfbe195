/*
 * Lets one group's loader put its components into a name-keyed map.
 */
package com.alsaria.archmage.internal;

import com.alsaria.archmage.base.ComponentInfo;

import java.util.Map;

public interface GroupLoader {
    void loadComponents(Map<String, ComponentInfo> components);
}
