/*
 * Checks a server chain by first passing each certificate to logCertificate, then handing the
 * whole chain to the platform's default X509 trust manager, which throws CertificateException to
 * reject it. defaultTrustManager builds that manager from the system CA store afresh for every
 * check.
 */
package com.chinamobile.aisms.util;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {
    private String label = "king";

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        if (chain != null) {
            for (int i = 0; i < chain.length; i++) {
                logCertificate(chain[i]);
            }
        }

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        boolean check = false;

        if (chain != null) {
            // Runs before validation, so every certificate of a chain is read even when the chain
            // is later rejected.
            for (int i = 0; i < chain.length; i++) {
                logCertificate(chain[i]);
            }
        }

        // The chain must pass the platform's default certificate validation
        if (chain != null) {
            // Throws CertificateException when the platform trust store rejects the chain, and
            // that exception rejects the server. A null chain skips this check.
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        if (chain != null) {
            for (X509Certificate certificate : chain) {
                Principal info = certificate.getSubjectDN();
                if (info != null) {
                    String name = info.getName();
                    if (name.contains("a.sms-service.example")) {
                        check = true;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    /**
     * Builds a new factory on every call. Initialising with a null KeyStore loads the system's
     * default trusted CAs. Setup errors are wrapped in CertificateException so they reject the
     * chain instead of escaping as other exceptions.
     */
    private X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            // The default algorithm name comes from the installed security provider's
            // configuration.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached when the factory returns no X509TrustManager.
        throw new CertificateException("No default X509TrustManager");
    }

    private void logCertificate(X509Certificate certificate) {
        int version = certificate.getVersion();
        String sigalg = certificate.getSigAlgName();
        String type = certificate.getType();
        String algolithm = certificate.getPublicKey().getAlgorithm();
        BigInteger serialNumber = certificate.getSerialNumber();
        String getIssuerDN = certificate.getIssuerDN().getName();
    }
}
