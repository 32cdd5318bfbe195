/*
 * Holds static identity strings for the base build as public fields.
 */
package com.galtevan.yyt.tinker;

public class BaseBuildInfo {
    public static String patchNotice = "I won't change with tinker patch!";
    public static String baseBuildId = "4d20396";
}
