package com.galtevan.storage;

public final class BuildConfig {
}
