/*
 * Holds a required Parser as an Encoder, and fails fast with NullPointerException when given null.
 */
package com.galtevan.storage;

final class CacheEncoder implements Encoder {

    private final Parser parser;

    public CacheEncoder(Parser parser) {
        if (parser == null) {
            throw new NullPointerException("Parser should not be null");
        }
        this.parser = parser;
    }
}
