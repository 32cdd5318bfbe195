/*
 * Resolves paths of the form "/group/name" to registered components and starts page components as
 * activities. Both navigate and findClass call findComponent. On the first use of a group, it
 * fills that group's map by running the group's loaders from Warehouse.loadersByGroup and caches
 * the result in Warehouse.componentsByGroup. findComponent is synchronized on the instance, so
 * concurrent lookups through one instance do not fill a group twice.
 */
package com.alsaria.archmage.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alsaria.archmage.RouteRequest;
import com.alsaria.archmage.base.ComponentInfo;
import com.alsaria.archmage.internal.util.Logger;
import com.alsaria.archmage.internal.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteServiceImpl implements RouteService {
    private final Logger logger = new Logger("Archmage2::RouteServiceImpl", false);
    private final Object lock = new Object();
    /**
     * Fallback used by navigate when the caller passes a null context.
     */
    private Context context;
    public RouteServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * Starts the component only when its type is 1; other types are still looked up, so unknown
     * paths throw, but nothing is started. A requestCode of -1 means no result is expected.
     */
    @Override
    public void navigate(Context fromContext, int requestCode, RouteRequest routeRequest) {
        Context context = fromContext;
        if (context == null) {
            context = this.context;
        }
        ComponentInfo componentInfo = findComponent(routeRequest.getPath());
        if (componentInfo.getType() == 1) { // page
            Intent intent = buildIntent(context, componentInfo, routeRequest);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (requestCode != -1) {
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
                } else {
                    ActivityCompat.startActivity(activity, intent, null);
                }

                // Transitions can be overridden only on an Activity, right after the start call;
                // if both are zero, the override is skipped.
                int inAnim = routeRequest.getEnterAnim();
                int exitAnim = routeRequest.getExitAnim();
                if (inAnim != 0 || exitAnim != 0) {
                    activity.overridePendingTransition(inAnim, exitAnim);
                }
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns the class for type-1 components, or null for other types or a missing class;
     * malformed paths and unknown names throw instead of returning null.
     */
    @Override
    public Class findClass(String path) {
        ComponentInfo componentInfo = findComponent(path);
        if (componentInfo.getType() == 1) {
            Class clazz = componentInfo.getClazz();
            if (clazz != null) {
                return clazz;
            }
        }
        return null;
    }

    /**
     * Returns the cached group map if one exists; otherwise it runs the group's loaders in list
     * order, caches the map and then looks up the name. A null group from extractGroup is looked
     * up as a key as well, and with no loaders under it the call throws "haven't group:null".
     */
    private synchronized ComponentInfo findComponent(String name) {
        Map<String, ComponentInfo> componentInfoMap;
        String groupName = extractGroup(name);
        componentInfoMap = Warehouse.componentsByGroup.get(groupName);
        if (componentInfoMap == null) {
            componentInfoMap = new HashMap<>();
        } else {
            return get(componentInfoMap, groupName, name);
        }
        // load the group's components lazily on first access
        List<GroupLoader> loaders = Warehouse.loadersByGroup.get(groupName);
        if (loaders == null) {
            throw new ArchmageException("haven't group:" + groupName);
        }
        for (GroupLoader loader : loaders) {
            loader.loadComponents(componentInfoMap);
        }
        // The map is cached only after every loader has run, so a loader that throws leaves the
        // group unloaded for the next attempt.
        Warehouse.componentsByGroup.put(groupName, componentInfoMap);
        return get(componentInfoMap, groupName, name);
    }

    /**
     * Uses the text after the second slash as the key: for "/order/OrderListActivity",
     * indexOf("/", 1) is 6, so the key is "OrderListActivity". For "/order/" the key is blank and
     * the call throws.
     */
    private ComponentInfo get(Map<String, ComponentInfo> componentInfoMap, String groupName, String name) {
        String componentName = name.substring(name.indexOf("/", 1) + 1);
        if (StringUtils.isBlank(componentName)) {
            throw new ArchmageException("Illegal name in path:" + name);
        }
        ComponentInfo componentInfo = componentInfoMap.get(componentName);
        if (componentInfo == null) {
            throw new ArchmageException("group:" + groupName + " haven't component name " + componentName);
        }
        return componentInfo;
    }

    /**
     * Targets the component class explicitly; the action is set only if non-empty, extras are
     * copied only if present, and the request flags are OR-ed into the intent.
     */
    private Intent buildIntent(Context context, ComponentInfo componentInfo, RouteRequest routeRequest) {
        Intent intent = new Intent();
        intent.setClass(context, componentInfo.getClazz());
        String action = routeRequest.getAction();
        if (!StringUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        Bundle data = routeRequest.getExtras();
        if (data != null) {
            intent.putExtras(data);
        }
        intent.addFlags(routeRequest.getFlags());
        return intent;
    }

    /**
     * Returns the text between the first two slashes, for example "ship" for
     * "/ship/ShipDetailActivity", where indexOf("/", 1) is 5. A null, empty or slash-less name
     * throws. A missing second slash or an empty group is caught below, logged, and returned as
     * null.
     */
    private String extractGroup(String name) {
        if (TextUtils.isEmpty(name) || !name.startsWith("/")) {
            throw new ArchmageException("Archmage2::RouteServiceImplExtract the default group failed, the name must be start with '/' and contain more than 2 '/'!");
        }

        try {
            String defaultGroup = name.substring(1, name.indexOf("/", 1));
            if (TextUtils.isEmpty(defaultGroup)) {
                throw new ArchmageException("Archmage2::RouteServiceImplExtract the default group failed! There's nothing between 2 '/'!");
            } else {
                return defaultGroup;
            }
        } catch (Exception e) {
            logger.warning("Archmage2::RouteServiceImpl", "Failed to extract default group! " + e.getMessage());
            return null;
        }
    }
}
