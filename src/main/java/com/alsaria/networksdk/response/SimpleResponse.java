/*
 * Response holding the raw body bytes, which getBodyString decodes with the charset chosen by
 * getCharset.
 */
package com.alsaria.networksdk.response;

import android.os.Looper;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

public class SimpleResponse extends LvmmResponse{
    protected final byte[] data;

    public SimpleResponse(long startTime, Call call, Response response, byte[] data) {
        super(startTime, call, response);
        // Building this on the main looper's thread throws, so callers must construct it on a
        // worker thread.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException(getClass().getSimpleName() + " should not be construct on main thread");
        }
        this.data = data;
    }

    @Override
    public String getBodyString() {
        String result = null;
        try {
            result = new String(data, getCharset().name());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
