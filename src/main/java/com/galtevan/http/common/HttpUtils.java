/*
 * Static helpers: one builds an OkHttpClient.Builder with preset timeouts and an interceptor that
 * adds the user agent, the other builds that user agent from the package name, app version and
 * Android release.
 */
package com.galtevan.http.common;

import android.content.Context;
import android.os.Build;

import com.galtevan.util.MobileUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * The app's OkHttp settings: timeouts, and its user agent on every request.
     */
    public static OkHttpClient.Builder getHttpConfig(Context context) {
        // Computed once per builder, so every request from the resulting client carries the same
        // value.
        final String userAgent = getUserAgent(context);
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header() replaces any User-Agent already set on the request rather than
                        // adding a second one.
                        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
                    }
                });
    }

    /**
     * e.g. "com.galtevan.yyt/1.4.0 (Android 14)".
     */
    public static String getUserAgent(Context context) {
        return context.getPackageName() + "/" + MobileUtil.getVersionName(context) + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
