package com.galtevan.http.common;

/**
 * HTTP methods the app sends.
 */
public enum Method {
    GET, POST
}
