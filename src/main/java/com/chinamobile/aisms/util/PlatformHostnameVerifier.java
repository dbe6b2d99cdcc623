/*
 * Implements HostnameVerifier by fetching HttpsURLConnection's default verifier at every call, so
 * a later change to that default takes effect here too.
 */
package com.chinamobile.aisms.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Defers every decision to the platform's default hostname verifier.
 */
class PlatformHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
