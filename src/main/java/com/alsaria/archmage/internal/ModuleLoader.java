/*
 * Lets a module add its group loaders and services to shared maps and report its name.
 */
package com.alsaria.archmage.internal;

import com.alsaria.archmage.base.ComponentInfo;

import java.util.List;
import java.util.Map;

public interface ModuleLoader {

    void injectGroup(Map<String, List<GroupLoader>> loadersByGroup);

    void injectService(Map<String, ComponentInfo> components);

    String moduleName();
}
