/*
 * Runs the startup steps in a fixed order on the Application; after initAll,
 * LocationInit.getInstance returns the instance created here.
 */
package com.galtevan.base.init;

import android.app.Application;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.http.HttpHookHelper;
import com.galtevan.storage.CacheManager;

/**
 * 启动时初始化各模块：账号、网络、缓存、定位
 */
public class InitStartupLoader {

    public static void initAll(Application application) {
        AccountHelper.newInstance().init(application);
        HttpHookHelper.init(application);
        // Its return value is not kept.
        CacheManager.getInstance(application);
        new LocationInit().init(application);
    }
}
