package com.galtevan.yyt.ticket;

public final class BuildConfig {
}
