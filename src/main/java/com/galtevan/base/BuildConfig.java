package com.galtevan.base;

@SuppressWarnings("ALL")
public final class BuildConfig {
}
