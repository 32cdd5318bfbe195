package com.galtevan.yyt.ship;

public final class BuildConfig {
}
