/*
 * Base result of an OkHttp call, holding the call, its Response, the Response body and a start
 * time. Getters read the Response and fall back to null or 0 when none was given, which is how
 * ErrorResponse reports a failure. getBodyString and getError are defaults that subclasses
 * override, and toString prints every getter.
 */
package com.alsaria.networksdk.response;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class LvmmResponse {
    protected final long startTime;
    protected final Call call;
    protected final Response response;
    protected final ResponseBody body;

    protected LvmmResponse(long startTime, Call call, Response response) {
        this.startTime = startTime;
        this.call = call;
        this.response = response;
        // The body is taken once here; a null response leaves it null, which getCharset handles.
        this.body = response == null ? null : response.body();
    }

    public String getBodyString() {
        return null;
    }

    public String getMessage() {
        return response != null ? response.message() : null;
    }

    public int getCode() {
        // 0 marks a missing response rather than an HTTP status.
        return response != null ? response.code() : 0;
    }

    public String getProtocol() {
        return response != null ? response.protocol().toString() : null;
    }

    /**
     * Unlike the other getters this reads call, so call must not be null; toString depends on it
     * too.
     */
    public String getUrl() {
        return call.request().url().toString();
    }

    public Throwable getError() {
        return new IOException("Not defined exception");
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(getClass().getSimpleName());
        result.append("{");
        result.append("protocol=").append(getProtocol());
        result.append(", code=").append(getCode());
        result.append(", message=").append(getMessage());
        result.append(", url=").append(getUrl());
        result.append(", error=").append(getError());
        result.append('}');
        return result.toString();
    }

    protected Charset getCharset() {
        // Falls back to UTF-8 when there is no body, no content type, or a content type that names
        // no charset.
        Charset charset = Util.UTF_8;
        if (body != null) {
            MediaType contentType = body.contentType();
            charset = contentType != null ? contentType.charset(Util.UTF_8) : charset;
        }
        return charset;
    }
}
