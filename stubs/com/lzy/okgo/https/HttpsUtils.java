package com.lzy.okgo.https;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for the HTTP library's TLS helper (okgo, not on Maven Central): builds a socket factory that
 * trusts what the given trust manager trusts, with an optional client key store.
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, X509TrustManager trustManager) {
        SSLParams params = new SSLParams();
        try {
            KeyManagerFactory kmf = null;
            if (bksFile != null && password != null) {
                KeyStore ks = KeyStore.getInstance("BKS");
                ks.load(bksFile, password.toCharArray());
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, password.toCharArray());
            }
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf == null ? null : kmf.getKeyManagers(), new javax.net.ssl.TrustManager[]{trustManager}, null);
            params.sSLSocketFactory = ctx.getSocketFactory();
            params.trustManager = trustManager;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return params;
    }
}
