/*
 * Unchecked exception that RouteServiceImpl throws for malformed paths, unknown groups and unknown
 * components.
 */
package com.alsaria.archmage.internal;

public class ArchmageException extends RuntimeException {

    public ArchmageException(String detailMessage) {
        super(detailMessage);
    }

    public ArchmageException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
