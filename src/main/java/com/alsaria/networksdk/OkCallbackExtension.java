package com.alsaria.networksdk;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * OkHttp callback that is also told when the response headers arrive, before the body is read.
 */
public interface OkCallbackExtension extends Callback {

    /**
     * @param contentLength the body length from the headers, -1 if unknown
     */
    void onStart(long contentLength, Call call);
}
