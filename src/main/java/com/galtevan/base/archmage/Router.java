/*
 * Static facade over Archmage2 that creates route requests and resolves an authority string to its
 * route class.
 */
package com.galtevan.base.archmage;

import com.alsaria.archmage.Archmage2;
import com.alsaria.archmage.RouteRequest;

/**
 * 路由管理.
 */
public final class Router {
    /**
     * 路由请求
     */
    public static RouteRequest getRouteRequest(){
        return Archmage2.createRequest();
    }
    public static Class<?> getRouteClass(String authority){
        return Archmage2.getRouteClass(authority);
    }
}
