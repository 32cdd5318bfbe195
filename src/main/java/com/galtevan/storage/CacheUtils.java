/*
 * A static null-check helper that throws NullPointerException naming the field. The private
 * constructor throws, so the class cannot be instantiated.
 */
package com.galtevan.storage;

final class CacheUtils {

    private CacheUtils() {
        throw new RuntimeException("Can not instantiate this class");
    }

    static void requireNotNull(String fieldName, Object field) {
        if (field == null) {
            throw new NullPointerException(fieldName + " should not be null");
        }
    }
}
