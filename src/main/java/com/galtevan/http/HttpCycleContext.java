package com.galtevan.http;

/**
 * 网络请求附着的生命周期对象：页面结束时以它为标记取消其所有请求
 */
public interface HttpCycleContext {
}
