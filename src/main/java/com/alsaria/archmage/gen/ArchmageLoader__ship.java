/*
 * Registers the "ship" module: injectGroup appends an Archmage__ship__ship to the map's "ship"
 * list, so that group's components are filled only when that loader later runs; injectService adds
 * nothing.
 */
package com.alsaria.archmage.gen;

import com.alsaria.archmage.base.ComponentInfo;
import com.alsaria.archmage.internal.GroupLoader;
import com.alsaria.archmage.internal.ModuleLoader;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ArchmageLoader__ship implements ModuleLoader {
    @Override
    public void injectGroup(Map<String, List<GroupLoader>> loadersByGroup) {
        List<GroupLoader> loaders = loadersByGroup.get("ship");
        if (loaders == null) {
            loaders = new LinkedList<>();
        }
        loaders.add(new Archmage__ship__ship());
        // The put is needed when the list was just created; otherwise it stores the same list
        // again.
        loadersByGroup.put("ship", loaders);
    }

    @Override
    public void injectService(Map<String, ComponentInfo> components) {
        
    }

    @Override
    public String moduleName() {
        return "ship";
    }
}
