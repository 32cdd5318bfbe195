/*
 * Holds static Tinker build settings and the base build's identity as public fields.
 */
package com.galtevan.yyt.tinker;

public class TinkerInfo {
    public static boolean enabled = false;
    public static String tinkerVersion = "1.4.0";
    public static int tinkerLevel = 8;
    public static String baseApkNote = "I am the base apk";
    public static String baseGitVersion = "4d20396";

    public static String patchScope = "all";

}
