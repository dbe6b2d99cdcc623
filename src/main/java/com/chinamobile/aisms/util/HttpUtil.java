/*
 * Synchronous HTTP helpers that open a connection for a URL, write an optional text body, read the
 * whole response into memory and return it as bytes or a String. On failure they give null, or an
 * empty string for postJson, and do not throw. The String wrappers delegate to the byte methods,
 * and each byte method repeats the same steps: check the shared enabled flag, open the connection
 * through NBSInstrumentation, and for https URLs install a TLS socket factory and hostname
 * verifier. It then sets timeouts, writes the body, reads with copyStream and disconnects. Each
 * call blocks the calling thread until the response is read or a timeout fires.
 */
package com.chinamobile.aisms.util;

import android.text.TextUtils;

import com.chinamobile.aisms.lib.logger.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

@NBSInstrumented
public class HttpUtil {
    /**
     * Process-wide switch shared by every request method. While false, requestBytes, postBytes,
     * postGzipBytes and postJson return null at once without opening a connection, and
     * AtomicBoolean makes a change from one thread visible to requests on others.
     */
    private static AtomicBoolean enabled = new AtomicBoolean(true);

    public static boolean isEnabled() {
        return enabled.get();
    }

    /**
     * Only requests that reach their enabled check after this call see the new value; a request
     * already past that check runs to completion.
     */
    public static void setEnabled(boolean enabled) {
        HttpUtil.enabled.set(enabled);
    }


    /**
     * Null from postGzipBytes (disabled, empty URL or failure) passes through as null; otherwise
     * the bytes are decoded with the platform default charset, not with any charset named by the
     * response.
     */
    public static String requestGzip(String url, String post) {
        byte[] bytes = postGzipBytes(url, post);
        return bytes == null ? null : new String(bytes);
    }

    /**
     * Although no body is passed, requestBytes still enables output and opens the output stream,
     * so the request goes out with an empty body.
     */
    public static String fetch(String url) {
        byte[] bytes = requestBytes(url, null);
        return bytes != null ? new String(bytes) : null;
    }

    /**
     * Decodes the same way as requestGzip, but the body is sent uncompressed, with the method set
     * to POST explicitly by postBytes.
     */
    public static String postText(String url, String post) {
        byte[] bytes = postBytes(url, post);
        return bytes == null ? null : new String(bytes);
    }


    /**
     * Returns the full response body, or null when disabled, when url is null or empty, when the
     * URL is malformed, or on any IOException. That includes an HTTP error status, because
     * getInputStream throws for those.
     */
    public static byte[] requestBytes(String url, String post) {
        if (!enabled.get()) {
            return null;
        }

        if (TextUtils.isEmpty(url)) return null;
        try {
            HttpURLConnection conn = null;
            if (url.startsWith("https")) {
                URL requestUrl = new URL(url);
                conn = (HttpsURLConnection) NBSInstrumentation.openConnection(requestUrl.openConnection());
                SSLContext sslContext;

                // If the TLS context cannot be built or initialised, the exception is only printed
                // and the connection goes on with its default socket factory and verifier.
                try {
                    sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{new PlatformTrustManager()}, new SecureRandom());
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                    ((HttpsURLConnection) conn).setHostnameVerifier(new PlatformHostnameVerifier());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }
            } else {
                URL requestUrl = new URL(url);
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(requestUrl.openConnection());
            }

            // Output must be enabled before connect because getOutputStream is called below in
            // every case; unlike postBytes, no request method is set here.
            conn.setDoOutput(true);
            // Timeouts are in milliseconds: 30 000 ms to connect and 60 000 ms for each read.
            // Exceeding either surfaces as an IOException and a null result.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.connect();
            try {
                // The body is encoded as UTF-8, and the writer is closed before the response is
                // read so the request body is finished first.
                OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                if (post != null) {

                    os.write(post);
                }
                os.flush();
                os.close();

                InputStream is = conn.getInputStream();
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                // copyStream writes chunks of up to 4096 bytes into this buffer, so the flush
                // below is needed: without it, trailing bytes could stay in the
                // BufferedOutputStream and be missing from toByteArray.
                OutputStream out = new BufferedOutputStream(byteStream, 4096);
                copyStream(is, out);
                out.flush();
                return byteStream.toByteArray();
            } finally {
                // Runs whether the read succeeds or throws, after the byte array has been built on
                // success.
                conn.disconnect();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps and same null results as requestBytes, except that the method is set to POST
     * explicitly before connecting.
     */
    public static byte[] postBytes(String url, String post) {
        if (!enabled.get()) {
            return null;
        }

        if (TextUtils.isEmpty(url)) return null;
        try {
            HttpURLConnection conn = null;
            if (url.startsWith("https")) {
                URL requestUrl = new URL(url);
                conn = (HttpsURLConnection) NBSInstrumentation.openConnection(requestUrl.openConnection());
                SSLContext sslContext;

                try {
                    sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{new PlatformTrustManager()}, new SecureRandom());
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                    ((HttpsURLConnection) conn).setHostnameVerifier(new PlatformHostnameVerifier());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }
            } else {
                URL requestUrl = new URL(url);
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(requestUrl.openConnection());
            }
            conn.setDoOutput(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(60 * 1000);
            // setRequestMethod has to come before connect; once connected, HttpURLConnection
            // rejects a method change with an exception.
            conn.setRequestMethod("POST");
            conn.connect();

            try {
                OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                if (post != null) {
                    os.write(post);
                }
                os.flush();
                os.close();
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                OutputStream out = new BufferedOutputStream(byteStream, 4096);
                copyStream(is, out);
                out.flush();
                return byteStream.toByteArray();
            } finally {
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sends the body gzip-compressed and marks it with a custom compress: gzip request header
     * rather than Content-Encoding. The response is decompressed only when the server returns the
     * same custom header with the exact value gzip.
     */
    public static byte[] postGzipBytes(String url, String post) {
        if (!enabled.get()) {
            return null;
        }

        if (TextUtils.isEmpty(url)) return null;
        try {
            Logger.i("doRequestgzip", "url:" + url);

            HttpURLConnection conn = null;
            if (url.startsWith("https")) {
                URL requestUrl = new URL(url);
                conn = (HttpsURLConnection) NBSInstrumentation.openConnection(requestUrl.openConnection());
                SSLContext sslContext;

                try {
                    sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{new PlatformTrustManager()}, new SecureRandom());
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                    ((HttpsURLConnection) conn).setHostnameVerifier(new PlatformHostnameVerifier());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }
            } else {
                URL requestUrl = new URL(url);
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(requestUrl.openConnection());
            }
            conn.setDoOutput(true);
            conn.setRequestProperty("compress", "gzip");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.connect();

            try {
                // The GZIPOutputStream sits under the UTF-8 writer, so text is encoded first and
                // then compressed. Closing the writer, not just flushing it, writes the gzip
                // trailer, so the body is complete only after the close below.
                OutputStreamWriter os = new OutputStreamWriter(new GZIPOutputStream(conn.getOutputStream()), "UTF-8");
                os.write(post);
                os.flush();
                os.close();
                // Reading a response header sends the request and waits for the reply, so this
                // must follow the close. A missing or empty header means the reply is copied as
                // raw bytes.
                String compress = conn.getHeaderField("compress");
                if (TextUtils.isEmpty(compress)) {
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    OutputStream out = new BufferedOutputStream(byteStream, 4096);
                    copyStream(is, out);
                    out.flush();
                    return byteStream.toByteArray();
                }
                // compareTo gives an exact, case-sensitive match: "gzip" decompresses, while
                // "GZIP" or any other value falls to the raw copy in the else branch.
                if (compress.compareTo("gzip") == 0) {
                    InputStream is = conn.getInputStream();
                    GZIPInputStream in = new GZIPInputStream(is);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] tmp = new byte[4096];
                    int len;
                    while ( (len = in.read(tmp, 0, 4096)) !=  -1) {
                        out.write(tmp, 0, len);
                    }
                    // The array is taken before the streams are closed; a ByteArrayOutputStream
                    // keeps its contents after close, so this order does not change the result.
                    byte[] buf = out.toByteArray();
                    out.flush();
                    out.close();
                    in.close();
                    return buf;
                } else {
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    OutputStream out = new BufferedOutputStream(byteStream, 4096);
                    copyStream(is, out);
                    out.flush();
                    return byteStream.toByteArray();
                }
            } finally {
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies until end of stream in reads of up to 4096 bytes. It neither flushes nor closes
     * either stream, so callers must flush a buffered output and close both streams themselves.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }


    /**
     * Unlike the byte methods, this returns an empty string rather than null on a malformed URL,
     * timeout, other I/O failure or a status other than 200. Only the disabled case gives null.
     */
    public static String postJson(String url, String content) {
        if (!enabled.get()) {
            return null;
        }

        HttpURLConnection conn = null;
        OutputStream out = null;
        BufferedReader reader = null;
        String result = "";

        try {
            URL u = new URL(url);

            if (url.startsWith("https")) {
                conn = (HttpsURLConnection) NBSInstrumentation.openConnection(u.openConnection());
                SSLContext sslContext;

                try {
                    sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{new PlatformTrustManager()}, new SecureRandom());
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                    ((HttpsURLConnection) conn).setHostnameVerifier(new PlatformHostnameVerifier());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }
            } else {
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(u.openConnection());
            }

            // Only a 5000 ms connect timeout is set here, against the 30 000 ms used by the byte
            // methods.
            conn.setConnectTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Content-Type", "application/json");

            out = conn.getOutputStream();
            // content.getBytes() encodes with the platform default charset, not the UTF-8 writer
            // the other methods use.
            out.write(content.getBytes());
            out.flush();
            // getInputStream sends the request and throws for an HTTP error status, so that case
            // reaches the IOException handler before the 200 check runs.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            if (conn.getResponseCode() == 200) {
                String line = null;
                // readLine drops line terminators, so a multi-line reply comes back joined: a body
                // of a, newline, b yields "ab".
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected before the writer and reader are closed. Close errors
            // are only printed and do not change the returned result.
            if (conn != null) {
                conn.disconnect();
            }

            try {
                if (out != null) {
                    out.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


}
