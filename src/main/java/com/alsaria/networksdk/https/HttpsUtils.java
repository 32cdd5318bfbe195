/*
 * Builds TLS settings for HTTPS clients: an SSLSocketFactory and the X509TrustManager it was
 * initialised with, plus optional client keys. createSslPair trusts either only the certificates
 * read from a stream, through createTrustManager and createEmptyKeyStore, or the platform's
 * default authorities, through createDefaultTrustManager. It adds key managers from a BKS keystore
 * when one is given. The helpers that declare no checked exceptions turn security failures into
 * AssertionError.
 */
package com.alsaria.networksdk.https;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Https相关功能：
 * <ul>
 *     <li>生成SSLSocketFactory，用于需要证书的https连接</li>
 *     <li>未提供证书时使用系统默认的证书校验连接https服务器</li>
 * </ul>
 *
 */
public class HttpsUtils {
    private HttpsUtils() {

    }

    /**
     * 生成https配置信息：
     * <ul>
     *     <li>获得SSLContext，选择算法TLS</li>
     *     <li>生成KeyManager[]</li>
     *     <li>生成X509TrustManager</li>
     *     <li>使用KeyManager[]和X509TrustManager初始化SSLContext</li>
     *     <li>获得SSLSocketFactory并以{@link Pair}返回</li>
     * </ul>
     *
     * @param certStream  证书流对象，为null时为无证书https
     * @param bksFileStream 客户端证书（BKS）流对象
     * @param password 证书密码
     * @return 生成的https配置信息
     */
    public static Pair<SSLSocketFactory, X509TrustManager> createSslPair(InputStream certStream, InputStream bksFileStream, String password) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyManager[] keyManagers = null;
            // Client keys are loaded only when both the BKS stream and its password are non-null,
            // and the same password unlocks both the store and its keys.
            if (bksFileStream != null && password != null) {
                keyManagers = createKeyManagers(bksFileStream, password.toCharArray(), "BKS");
            }
            X509TrustManager trustManager = certStream == null ? createDefaultTrustManager() : createTrustManager(certStream);
            // A null SecureRandom lets SSLContext use its default source of randomness.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            return new Pair<>(socketFactory, trustManager);
        } catch (GeneralSecurityException e) {
            // Only GeneralSecurityException is wrapped; the IllegalArgumentException for an empty
            // certificate stream passes through unchanged.
            throw new AssertionError(e);
        }
    }

    public static X509TrustManager createTrustManager(InputStream in) throws GeneralSecurityException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        // generateCertificates reads every certificate in the stream, so a PEM bundle of several
        // certificates gives several trust anchors.
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(in);
        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }

        // Put the certificates into a key store.
        KeyStore keyStore = createEmptyKeyStore();
        int index = 0;
        for (Certificate certificate : certificates) {
            // Aliases are just the position, such as 0, 1 and 2, and only need to be unique within
            // this store.
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }

        // Use it to build an X509 trust manager.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising the factory with this store makes the trust manager accept only chains that
        // end in these certificates, not the system authorities.
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }

    public static X509TrustManager createDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }

    public static SSLSocketFactory createSocketFactory(final X509TrustManager x509TrustManager) {
        SSLSocketFactory socketFactory;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Builds a TLS factory with no client keys around a trust manager the caller supplies,
            // such as one from createTrustManager.
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            socketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
        return socketFactory;
    }

    public static X509TrustManager createInsecureTrustManager() {
        // Delegates to createDefaultTrustManager, so it returns the platform's default trust
        // manager.
        return createDefaultTrustManager();
    }

    /**
     * 创建一个空的密钥库
     * @return 空密钥库
     * @throws GeneralSecurityException 密钥库没有加载成功的异常
     */
    public static KeyStore createEmptyKeyStore() throws GeneralSecurityException {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream sets up an empty store, and a KeyStore must be loaded
            // before setCertificateEntry can be used.
            keyStore.load(null, null);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static KeyManager[] createKeyManagers(InputStream in, char[] password, String keyStoreType) throws GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        try {
            // An IOException from load, such as for a malformed stream or a wrong password,
            // becomes an AssertionError.
            keyStore.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore, password);
            return factory.getKeyManagers();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 创建使用默认规则校验Host的HostnameVerifier
     * @return 默认校验Host的HostnameVerifier
     */
    public static HostnameVerifier createAllowAllHostnameVerifier() {
        // Returns OkHttp's shared hostname verifier instance rather than a new object.
        return OkHostnameVerifier.INSTANCE;
    }
}
