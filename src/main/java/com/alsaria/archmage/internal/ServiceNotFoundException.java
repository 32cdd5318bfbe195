/*
 * Checked exception extending ClassNotFoundException, so handlers for that type also catch it; it
 * takes an optional message and cause.
 */
package com.alsaria.archmage.internal;

public class ServiceNotFoundException extends ClassNotFoundException {
    public ServiceNotFoundException() {
    }

    public ServiceNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public ServiceNotFoundException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
