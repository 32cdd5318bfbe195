/*
 * Immutable description of one request. build checks only the url; the cycle context and params
 * may stay null. LvmmHttpClient reads the three getters when it sends, and uses the cycle context
 * as the cancel tag.
 */
package com.alsaria.networksdk;

import com.galtevan.http.HttpCycleContext;

/**
 * One request for {@link LvmmHttpClient}: the url, its params and the cycle context its call is
 * tagged with (cancelled together by {@link LvmmHttpClient#cancel(Object)}).
 */
public final class LvmmRequest {
    private final String url;
    private final HttpCycleContext cycleContext;
    private final RequestParams params;

    private LvmmRequest(Builder builder) {
        url = builder.url;
        cycleContext = builder.cycleContext;
        // Params are held by reference, so changing the RequestParams after build changes what is
        // sent.
        params = builder.params;
    }

    public String getUrl() {
        return url;
    }

    public HttpCycleContext getCycleContext() {
        return cycleContext;
    }

    public RequestParams getParams() {
        return params;
    }

    public static final class Builder {
        private String url;
        private HttpCycleContext cycleContext;
        private RequestParams params;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder cycleContext(HttpCycleContext cycleContext) {
            this.cycleContext = cycleContext;
            return this;
        }

        public Builder params(RequestParams params) {
            this.params = params;
            return this;
        }

        public LvmmRequest build() {
            // A missing url fails here with NullPointerException rather than later inside the
            // client.
            NetworkSdkUtils.checkNotNull(url, "url");
            return new LvmmRequest(this);
        }
    }
}
