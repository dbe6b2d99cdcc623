/*
 * X509TrustManager for HttpsRequest connections. With no user certificate, both checks go to the
 * platform's default trust manager. With a user certificate, checkServerTrusted walks the chain
 * from the leaf upward until some certificate equals the user certificate or is signed by it. It
 * checks each link along the way, and then requires the expected subject on the leaf.
 */
package com.cmcc.sso.utils;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks the server's certificates: against the user's certificate when one is given (the chain
 * must hold it or be signed by it, and carry the expected subject), else against the system's
 * trusted authorities.
 */
class CertTrustManager implements X509TrustManager {
    private final HttpsRequest mRequest;
    private final Certificate mUserCert;
    private final String mSubject;
    /**
     * When false, every certificate visited must be inside its validity period.
     */
    private final boolean mAllowExpired;

    CertTrustManager(HttpsRequest request, Certificate userCert, String subject, boolean allowExpired) {
        mRequest = request;
        mUserCert = userCert;
        mSubject = subject;
        mAllowExpired = allowExpired;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client certificates always go to the system checks, whatever the user certificate is.
        systemTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length == 0) {
            throw new CertificateException("no server certificate");
        }
        if (mUserCert == null) {
            // With no user certificate, the platform's default trust store decides.
            systemTrustManager().checkServerTrusted(chain, authType);
            return;
        }
        boolean trusted = false;
        // The walk stops at the first match. Example: for the chain [leaf, intermediate, root] and
        // a user certificate equal to the intermediate, the leaf verifies with its key on the
        // first step, so only the leaf is checked. If the user certificate is the root, the walk
        // goes on to the intermediate.
        for (int i = 0; i < chain.length && !trusted; i++) {
            X509Certificate c = chain[i];
            if (!mAllowExpired) {
                // Only certificates up to the match are checked for validity; those above it are
                // not.
                c.checkValidity();
            }
            if (c.equals(mUserCert)) {
                trusted = true;
            } else {
                try {
                    c.verify(mUserCert.getPublicKey());
                    trusted = true;
                } catch (Exception ignored) {
                    // not signed by the user's certificate
                }
            }
            if (!trusted && i + 1 < chain.length) {
                try {
                    // The current certificate must be signed by the next one up; otherwise the
                    // chain is refused at once and the walk does not go on to higher certificates.
                    c.verify(chain[i + 1].getPublicKey());
                } catch (Exception e) {
                    throw new CertificateException("broken certificate chain: " + mRequest.url, e);
                }
            }
        }
        if (!trusted) {
            throw new CertificateException("server not trusted by the user certificate: " + mRequest.url);
        }
        // getName() gives the RFC 2253 form, and the test is a substring match on the leaf only.
        if (mSubject != null && !chain[0].getSubjectX500Principal().getName().contains(mSubject)) {
            throw new CertificateException("unexpected certificate subject");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns no issuers even when a user certificate is set.
        return new X509Certificate[0];
    }

    /**
     * Builds a new factory on each call; init(null) loads the platform's default CA store.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no system trust manager");
    }
}
