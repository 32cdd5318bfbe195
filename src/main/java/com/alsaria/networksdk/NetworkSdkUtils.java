package com.alsaria.networksdk;

public final class NetworkSdkUtils {

    private NetworkSdkUtils() {
    }

    /**
     * Throws NullPointerException naming the argument when it is null.
     */
    public static <T> T checkNotNull(T object, String name) {
        if (object == null) {
            throw new NullPointerException(name + " == null");
        }
        return object;
    }
}
