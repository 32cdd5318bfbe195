/*
 * Immutable holder for the SSLSocketFactory and X509TrustManager that HttpsUtils.createSslPair
 * produces together, exposed through two getters.
 */
package com.alsaria.networksdk.https;

import android.util.Pair;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https参数对象：
 * <ul>
 *     <li>SSLSocketFactory：与证书相关的参数</li>
 *     <li>X509TrustManager：用于校验服务器证书的参数</li>
 * </ul>
 *
 */

public final class HttpsArgs {
    private final SSLSocketFactory sslSocketFactory;
    private final X509TrustManager trustManager;

    /**
     * 根据{@link HttpsUtils#createSslPair(java.io.InputStream, java.io.InputStream, String)}
     *  生成的ssl配置构造对象
     *
     * @param sslPair ssl配置，用{@link Pair}分别为SSLSocketFactory和X509TrustManager
     */
    public HttpsArgs(Pair<SSLSocketFactory, X509TrustManager> sslPair) {
        // Unpacks the pair's first and second fields. A null pair throws NullPointerException,
        // while null elements are stored as given.
        sslSocketFactory = sslPair.first;
        trustManager = sslPair.second;
    }

    /**
     * SSLSocketFactory属性的访问器
     *
     * @return sslSocketFactory
     */
    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    /**
     * X509TrustManager属性的访问器
     *
     * @return trustManager
     */
    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
