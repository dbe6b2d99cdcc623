/*
 * Checks an HTTPS session against one fixed host. The hostname must equal, ignoring case, the host
 * parsed from the URL given at construction, and the leaf certificate must name it. DNS and IP
 * entries of the subject alternative names are tried first. The subject's CN entries are consulted
 * only when the certificate carries no such entries. Any exception during the check is logged with
 * the request's URL and counts as a rejection.
 */
package com.cmcc.sso.utils;

import android.net.Uri;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Accepts the session only for the host of the request's URL, and only when the server's
 * certificate names that host (subject alternative names, else the common name; "*." wildcards
 * cover one label).
 */
class HostVerifier implements HostnameVerifier {
    private final HttpsRequest mRequest;
    private final String mHost;

    HostVerifier(HttpsRequest request, String url) {
        mRequest = request;
        mHost = Uri.parse(url).getHost();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // A URL without a host gives a null mHost, which rejects every session.
        if (mHost == null || !mHost.equalsIgnoreCase(hostname)) {
            return false;
        }
        try {
            Certificate[] certs = session.getPeerCertificates();
            X509Certificate cert = (X509Certificate) certs[0];
            Collection<List<?>> alt = cert.getSubjectAlternativeNames();
            boolean hadNames = false;
            if (alt != null) {
                for (List<?> entry : alt) {
                    // Each entry is a list of [type, value]. Type 2 is a DNS name and 7 an IP
                    // address; other types are skipped and do not count as names.
                    int type = (Integer) entry.get(0);
                    if (type == 2 || type == 7) {
                        hadNames = true;
                        if (matches(hostname, String.valueOf(entry.get(1)))) {
                            return true;
                        }
                    }
                }
            }
            // Once any DNS or IP entry was present, a certificate that matched none of them is
            // rejected without looking at the CN.
            if (!hadNames) {
                String dn = cert.getSubjectX500Principal().getName();
                for (String part : dn.split(",")) {
                    if (part.trim().startsWith("CN=") && matches(hostname, part.trim().substring(3))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            SsoLogger.warn("host check failed for " + mRequest.url + ": " + e);
        }
        return false;
    }

    /**
     * Lower-cases both sides. A "*." name covers exactly one leading label: host "a.example.com"
     * against "*.example.com" gives ".example.com" on both sides and matches. "example.com" (first
     * dot at 7, suffix ".com") and "x.a.example.com" (suffix ".a.example.com") do not match.
     */
    private static boolean matches(String host, String name) {
        host = host.toLowerCase();
        name = name.toLowerCase();
        if (name.startsWith("*.")) {
            int dot = host.indexOf('.');
            return dot > 0 && host.substring(dot).equals(name.substring(1));
        }
        return host.equals(name);
    }
}
