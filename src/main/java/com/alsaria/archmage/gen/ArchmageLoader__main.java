/*
 * Registers the "main" module: injectGroup appends an Archmage__main__main to the map's "main"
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

public class ArchmageLoader__main implements ModuleLoader {
    @Override
    public void injectGroup(Map<String, List<GroupLoader>> loadersByGroup) {
        List<GroupLoader> loaders = loadersByGroup.get("main");
        if (loaders == null) {
            loaders = new LinkedList<>();
        }
        loaders.add(new Archmage__main__main());
        // The put is needed when the list was just created; otherwise it stores the same list
        // again.
        loadersByGroup.put("main", loaders);
    }

    @Override
    public void injectService(Map<String, ComponentInfo> components) {
        
    }

    @Override
    public String moduleName() {
        return "main";
    }
}
