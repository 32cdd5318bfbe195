package com.galtevan.yyt.order;

public final class BuildConfig {

}
