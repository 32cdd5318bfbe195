package com.galtevan.util;

public final class BuildConfig {
}
