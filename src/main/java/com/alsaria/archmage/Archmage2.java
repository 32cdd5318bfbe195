package com.alsaria.archmage;

import android.content.Context;

import com.alsaria.archmage.internal.ModuleLoader;
import com.alsaria.archmage.internal.RouteService;
import com.alsaria.archmage.internal.RouteServiceImpl;
import com.alsaria.archmage.internal.Warehouse;
import com.alsaria.archmage.internal.util.Logger;

import java.util.List;

/**
 * 路由入口：init 载入各模块生成的 gen/ArchmageLoader__* 并登记到 Warehouse，之后按 "/group/Name" 查找和跳转。
 */
public final class Archmage2 {
    private static boolean debug;
    private static RouteService routeService;

    private Archmage2() {
    }

    public static void setDebug(boolean debug) {
        Archmage2.debug = debug;
    }

    /**
     * Instantiates each named loader and injects its groups and services. Calling it again starts
     * from an empty Warehouse, so a module is never registered twice.
     */
    public static synchronized void init(Context context, List<String> loaderClassNames) {
        Logger logger = new Logger("Archmage2", debug);
        Warehouse.clear();
        for (String className : loaderClassNames) {
            try {
                ModuleLoader loader = (ModuleLoader) Class.forName(className).newInstance();
                loader.injectGroup(Warehouse.loadersByGroup);
                loader.injectService(Warehouse.components);
                Warehouse.groupNames.add(loader.moduleName());
            } catch (Exception e) {
                // A module that isn't built in is skipped; its paths fail when they are used.
                logger.warning("Archmage2", "load " + className + " failed: " + e);
            }
        }
        routeService = new RouteServiceImpl(context.getApplicationContext());
    }

    public static RouteRequest createRequest() {
        return new RouteRequest();
    }

    /**
     * The page class registered under path; an unknown path throws ArchmageException.
     */
    public static Class<?> getRouteClass(String path) {
        return routeService.findClass(path);
    }

    static void navigate(Context context, int requestCode, RouteRequest request) {
        routeService.navigate(context, requestCode, request);
    }
}
