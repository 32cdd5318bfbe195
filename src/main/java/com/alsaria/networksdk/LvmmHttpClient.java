/*
 * Sends GET, form or multipart POST and download requests through one OkHttp client
 * asynchronously, and returns a long id instead of a Call. Each send path builds an OkHttp
 * Request, registers the Call with the calls manager under the request's cycle context, and then
 * start enqueues it with a callback that forwards to the handler's dispatcher. The same manager
 * later answers cancel and isRequestPending, by id or by tag.
 */
package com.alsaria.networksdk;

import com.alsaria.networksdk.handler.AbsCallbackDispatcher;
import com.alsaria.networksdk.handler.BulkResponseHandler;
import com.alsaria.networksdk.handler.SimpleResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于 OkHttp 的网络客户端。<br/>
 * GET 把参数（连同公共参数）拼到 query 里，POST 放进表单；每个 call 以请求的 cycleContext 为标签登记在
 * {@link UniversalCallsManager}，返回的 id 可查询是否还在进行，标签可整批取消。
 */
public class LvmmHttpClient {
    /**
     * Content type of every uploaded file part, whatever the file's real type.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final OkHttpClient okHttpClient;
    private final Map<String, String> commonParams;
    private final UniversalCallsManager callsManager = UniversalCallsManager.getInstance();

    private LvmmHttpClient(Builder builder) {
        // A caller-supplied OkHttp builder keeps its own timeouts and interceptors; otherwise a
        // default one is used. A verifier set on this Builder is applied on top and replaces the
        // one the OkHttp builder had.
        OkHttpClient.Builder okBuilder = builder.httpConfig != null ? builder.httpConfig : new OkHttpClient.Builder();
        if (builder.hostnameVerifier != null) {
            okBuilder.hostnameVerifier(builder.hostnameVerifier);
        }
        okHttpClient = okBuilder.build();
        // Kept by reference, not copied, so later changes to the caller's map show up in later
        // requests.
        commonParams = builder.commonParams;
        // The flag is static, so the client built last turns logging on or off for every client.
        NetworkSdkLogger.enabled = builder.debug;
    }

    public long get(LvmmRequest request, SimpleResponseHandler handler) {
        HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
        for (Map.Entry<String, String> entry : allParams(request).entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return enqueue(new Request.Builder().url(url.build()).get().build(), request, handler);
    }

    public long post(LvmmRequest request, SimpleResponseHandler handler) {
        // Null params or params without files give a url-encoded form; one or more files switch
        // the whole body to multipart.
        Map<String, File> files = request.getParams() == null ? null : request.getParams().getFileParams();
        RequestBody body;
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : allParams(request).entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : allParams(request).entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(OCTET_STREAM, entry.getValue()));
            }
            body = multipart.build();
        }
        return enqueue(new Request.Builder().url(request.getUrl()).post(body).build(), request, handler);
    }

    /**
     * GETs request's url into targetFile (or, for a directory, a file named after the url).
     */
    public long download(LvmmRequest request, File targetFile, BulkResponseHandler handler) {
        // Downloads send no params, neither the common ones nor the request's own.
        Call call = okHttpClient.newCall(new Request.Builder().url(request.getUrl()).get().build());
        long requestId = callsManager.putCall(call, request.getCycleContext());
        // The id exists before the call starts, so the dispatcher can report under it from the
        // first callback.
        start(call, handler.createDispatcher(requestId, targetFile));
        return requestId;
    }

    /**
     * Cancels every call tagged with tag; their handlers get onCancel.
     */
    public void cancel(Object tag) {
        // Null means no call was recorded under tag. The calls leave the registry before they are
        // cancelled, so isRequestPending turns false for them at once.
        List<Call> calls = callsManager.removeCallsByTag(tag);
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    /**
     * Cancels the call of requestId if it is still running; its handler gets onCancel.
     */
    public void cancel(long requestId) {
        Call call = callsManager.removeCall(requestId);
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isRequestPending(long requestId) {
        // Reads the registry only; in this class a call leaves it only through the cancel methods,
        // not when the call completes.
        return callsManager.getCall(requestId) != null;
    }

    /**
     * The common params, then the request's own (which win on the same key).
     */
    private Map<String, String> allParams(LvmmRequest request) {
        // A TreeMap orders params by key, so the same params are always sent in the same order.
        Map<String, String> params = new TreeMap<>();
        if (commonParams != null) {
            params.putAll(commonParams);
        }
        if (request.getParams() != null) {
            // For example, common {lang=en, v=1} with request {v=2} sends lang=en and v=2.
            params.putAll(request.getParams().getUrlParams());
        }
        return params;
    }

    private long enqueue(Request okRequest, LvmmRequest request, SimpleResponseHandler handler) {
        Call call = okHttpClient.newCall(okRequest);
        // Registered before it is enqueued, so a cancel issued right after this returns can still
        // find the call.
        long requestId = callsManager.putCall(call, request.getCycleContext());
        start(call, handler.createDispatcher(requestId));
        return requestId;
    }

    /**
     * The dispatcher hears of the headers (onStart) before it reads the body on OkHttp's thread.
     */
    private void start(Call call, final AbsCallbackDispatcher dispatcher) {
        NetworkSdkLogger.log(call.request().method() + " " + call.request().url());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dispatcher.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // contentLength is -1 when the headers give no length.
                dispatcher.onStart(response.body().contentLength(), call);
                dispatcher.onResponse(call, response);
            }
        });
    }

    public static final class Builder {
        private OkHttpClient.Builder httpConfig;
        private Map<String, String> commonParams;
        private HostnameVerifier hostnameVerifier;
        private boolean debug;

        /**
         * Timeouts, interceptors etc. of the underlying OkHttp client.
         */
        public Builder httpConfig(OkHttpClient.Builder httpConfig) {
            // Built only in build(), so changes made to this OkHttp builder afterwards don't reach
            // the client.
            this.httpConfig = httpConfig;
            return this;
        }

        /**
         * Params sent with every get and post.
         */
        public Builder commonParams(Map<String, String> commonParams) {
            this.commonParams = commonParams;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public LvmmHttpClient build() {
            return new LvmmHttpClient(this);
        }
    }
}
