/*
 * Routing contract: start the component for a path, or map a path to its class.
 */
package com.alsaria.archmage.internal;

import android.content.Context;

import com.alsaria.archmage.RouteRequest;

public interface RouteService {
    void navigate(Context context, int requestCode, RouteRequest routeRequest);
    Class findClass(String name);
}
