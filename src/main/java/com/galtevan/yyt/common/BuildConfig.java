package com.galtevan.yyt.common;

public final class BuildConfig {
}
