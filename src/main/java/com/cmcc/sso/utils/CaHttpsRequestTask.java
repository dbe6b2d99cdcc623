package com.cmcc.sso.utils;

import android.net.Network;
import android.text.TextUtils;

import com.cmcc.sso.config.CertChecker;
import com.cmcc.sso.config.CertConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Sends the request as a POST over HTTPS, using a per-request SSLContext with CertTrustManager and
 * a HostVerifier for the URL.
 */
final class CaHttpsRequestTask implements Runnable {
    private HttpsRequest request;
    private Network network;

    CaHttpsRequestTask(HttpsRequest httpsRequest, Network network) {
        request = httpsRequest;
        this.network = network;
    }

    @Override
    public final void run() {
        int responseCode;
        try {
            SsoLogger.debug("requestHttpsWithCa, url: " + request.url);
            HttpsRequest.setUrl(request, request.url);
            request.connection = (HttpsURLConnection) HttpsRequest.openConnection(request, network);

            Boolean enable = CertChecker.isUserCertEnabled(request.context);
            String clientCert = CertChecker.getUserCert(request.context, request.url);
            // A null enable flag counts as disabled. An empty certificate string also turns the
            // user certificate off.
            boolean haveClientCert = enable != null && enable && !TextUtils.isEmpty(clientCert);

            SsoLogger.debug("user cert verify: " + haveClientCert);

            Certificate clientCaCert = null;
            String subject;

            if (haveClientCert) {
                subject = CertConfig.certSubject;
                SsoLogger.debug("user cert: " + clientCert);
                // If the certificate fails to decode or parse, clientCaCert stays null while
                // subject remains set, and the request still proceeds.
                try {
                    if (!TextUtils.isEmpty(clientCert)) {
                        byte[] bytes = Base64Codec.decode(clientCert);
                        CertificateFactory cf = CertificateFactory.getInstance("X.509");
                        InputStream certInputStream = new ByteArrayInputStream(bytes);
                        clientCaCert = cf.generateCertificate(certInputStream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                subject = null;
            }

            SSLContext sc = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = new TrustManager[1];
            trustManagers[0] = new CertTrustManager(request, clientCaCert, subject, false);
            sc.init(null, trustManagers, null);
            // Only this connection gets the socket factory, and the process-wide default is left
            // unchanged.
            request.connection.setSSLSocketFactory(sc.getSocketFactory());
            request.connection.setHostnameVerifier(new HostVerifier(request, request.url));
            HttpsRequest.configureConnection(request.connection);
            request.connection.setRequestMethod("POST");

            HttpsRequest.setRequestHeaders(request);

            HttpsRequest.writeBody(request, request.connection);
            responseCode = request.connection.getResponseCode();

            // 301 and 302 take a separate path and return here. Every other code, including error
            // codes, reaches readResponse.
            if (responseCode == 302 || responseCode == 301) {
                HttpsRequest.followRedirect(request, request.connection, false, network, true);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            HttpsRequest.deliverResult(request, false, null, null);
            return;
        }
        // This call sits outside the try, so an exception it throws is not turned into deliverResult.
        HttpsRequest.readResponse(request, request.connection, responseCode);
    }
}
