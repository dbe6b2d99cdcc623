/*
 * Carries one POST through its steps. requestWithCa starts a worker thread running
 * CaHttpsRequestTask, which uses the static helpers here to set the address, open and set up the
 * connection, write headers and body, and then follow a redirect or read the answer. The request
 * object is the shared state: url changes with each followed redirect, connection holds the
 * current attempt, and mRedirects counts hops across attempts. Every outcome ends in
 * deliverResult, which calls the listener directly on whatever thread runs that step.
 */
package com.cmcc.sso.utils;

import android.content.Context;
import android.net.Network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * One HTTPS POST of the sign-in SDK: the body goes to the URL (over the given network when one
 * is named), redirects are followed, and the answer is handed to the listener. The steps are the
 * static methods {@link CaHttpsRequestTask} calls in order.
 */
public class HttpsRequest {
    /** Receives the outcome: success with the response text, or failure. */
    public interface Listener {
        void onResult(boolean success, String response, String error);
    }

    /**
     * Hops allowed per request; mRedirects is never reset, so the limit covers the whole chain.
     */
    private static final int MAX_REDIRECTS = 5;

    /**
     * Current target: starts as the constructor's URL and is replaced by each followed redirect.
     */
    String url;
    /**
     * Must hold the attempt's connection before setRequestHeaders runs, which writes to it.
     */
    HttpsURLConnection connection;
    Context context;
    private final String mBody;
    private final Listener mListener;
    private int mRedirects;

    public HttpsRequest(Context context, String url, String body, Listener listener) {
        this.context = context;
        this.url = url;
        // A null body is sent as an empty one, with a length of 0.
        mBody = body == null ? "" : body;
        mListener = listener;
    }

    /** Runs the request on a worker thread (network may be null: the default network). */
    public void requestWithCa(Network network) {
        new Thread(new CaHttpsRequestTask(this, network), "sso-https").start();
    }

    /**
     * Redirects are left to followRedirect rather than the platform, so the hop limit and the
     * https-only rule apply. Connect and read each time out after 15 seconds.
     */
    static void configureConnection(HttpsURLConnection conn) {
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(false);
    }

    /** Sets the address this attempt goes to. */
    static void setUrl(HttpsRequest req, String url) {
        req.url = url;
    }

    /** Opens the connection to the current address, over the given network when there is one. */
    static URLConnection openConnection(HttpsRequest req, Network network) throws java.io.IOException {
        URL u = new URL(req.url);
        // With a Network the connection is bound to that network, for example mobile data while
        // Wi-Fi is up; otherwise the process default is used.
        return network != null ? network.openConnection(u) : u.openConnection();
    }

    /** Request headers. */
    static void setRequestHeaders(HttpsRequest req) {
        req.connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        req.connection.setRequestProperty("Accept", "application/json");
    }

    /** Writes the body. */
    static void writeBody(HttpsRequest req, HttpURLConnection conn) throws java.io.IOException {
        byte[] data = req.mBody.getBytes("UTF-8");
        // The fixed length is the UTF-8 byte count, not the character count: a body of 3 Chinese
        // characters is 9 bytes.
        conn.setFixedLengthStreamingMode(data.length);
        OutputStream out = conn.getOutputStream();
        out.write(data);
        out.close();
    }

    /** Follows a redirect (301/302) to its Location with a new attempt. */
    static void followRedirect(HttpsRequest req, HttpURLConnection conn, boolean unused, Network network, boolean ca) {
        String location = conn.getHeaderField("Location");
        conn.disconnect();
        // Fails the request when there is no Location, when the target is not https, or on the
        // sixth hop (mRedirects goes from 5 to 6, above the limit).
        if (location == null || ++req.mRedirects > MAX_REDIRECTS || !location.startsWith("https://")) {
            deliverResult(req, false, null, "bad redirect");
            return;
        }
        req.url = location;
        // The next attempt runs on the current thread inside this call, so a chain of redirects
        // nests one run per hop.
        new CaHttpsRequestTask(req, network).run();
    }

    /** Reads the answer: success for 200 with its text, failure otherwise. */
    static void readResponse(HttpsRequest req, HttpURLConnection conn, int responseCode) {
        try {
            // Anything but 200, including other 2xx codes, is a failure, and the body is not read.
            if (responseCode != 200) {
                deliverResult(req, false, null, "HTTP " + responseCode);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            deliverResult(req, true, buf.toString("UTF-8"), null);
        } catch (Exception e) {
            deliverResult(req, false, null, e.toString());
        } finally {
            // Runs after the listener has been called, on success and failure alike.
            conn.disconnect();
        }
    }

    /** Hands the outcome to the listener. */
    static void deliverResult(HttpsRequest req, boolean success, String response, String error) {
        // Without a listener the outcome is dropped.
        if (req.mListener != null) {
            req.mListener.onResult(success, response, error);
        }
    }
}
