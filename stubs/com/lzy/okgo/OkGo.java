/*
 * Stand-in for the OkGo HTTP library (com.lzy.net:okgo, not served by Maven Central): the members
 * the app calls, doing the requests with OkHttp (served). Common headers are added to every
 * request; the callback runs on the main thread.
 */
package com.lzy.okgo;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private OkHttpClient mOkHttpClient = new OkHttpClient();

    public static <T> OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        mOkHttpClient = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
