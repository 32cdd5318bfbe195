/*
 * One startup step that receives a Context, as LocationInit does.
 */
package com.galtevan.base.init;

import android.content.Context;

/**
 * 启动时需要初始化的模块，由 InitStartupLoader 调用
 */
public interface Init {
    void init(Context context);
}
