package com.chinamobile.aisms.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Defers every decision to the platform's default hostname verifier.
 */
class AcceptAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String arg0, SSLSession arg1) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
    }
}
