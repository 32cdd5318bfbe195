/*
 * Null-safe string checks: isEmpty treats null or zero length as empty, and isBlank also counts
 * whitespace-only strings as empty.
 */
package com.alsaria.archmage.internal.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Empty, or whitespace only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
