package com.galtevan.resources;

public final class BuildConfig {
}
