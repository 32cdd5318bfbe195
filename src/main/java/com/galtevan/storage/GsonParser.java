/*
 * Parser implementation that keeps the Gson instance passed to its constructor.
 */
package com.galtevan.storage;

import com.google.gson.Gson;

final class GsonParser implements Parser {

    private final Gson gson;

    public GsonParser(Gson gson) {
        this.gson = gson;
    }
}
