package com.galtevan.yyt;

public final class BuildConfig {
  public static final String[] CHANNELS = {"ANDROID_360"};
}
