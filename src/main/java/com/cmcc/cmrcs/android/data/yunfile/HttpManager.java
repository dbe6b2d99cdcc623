/*
 * A lazily created singleton holding one OkHttpClient, so all downloads share its connection pool
 * and timeouts (15 s connect, 30 s read).
 */
package com.cmcc.cmrcs.android.data.yunfile;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP side of the cloud-file downloads: a GET from a byte offset (Range) whose reply goes to the
 * task's callback.
 */
public class HttpManager {
    /**
     * volatile so that the double-checked creation publishes a fully built instance to other
     * threads.
     */
    private static volatile HttpManager sInstance;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static HttpManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpManager();
                }
            }
        }
        return sInstance;
    }

    /** Asks for url from byte start on (the whole file when start is 0). */
    public void startDownLoad(long start, String url, Callback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        // A start of 0 or below sends no Range header. For example 2048 sends "bytes=2048-",
        // asking for everything from that byte on.
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        // enqueue returns at once, and the callback is called later on an OkHttp thread.
        mClient.newCall(builder.build()).enqueue(callback);
    }
}
