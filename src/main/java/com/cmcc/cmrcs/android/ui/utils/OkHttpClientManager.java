/*
 * Holds one OkHttpClient for the app and uploads a file as a multipart form with extra form
 * fields. Bad input is rejected before any request is made. The request then runs on OkHttp's own
 * threads. Every outcome, success or failure, is posted to the main-thread handler, so the
 * callback runs on the UI thread. The callback must not be null, because every path calls it.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvono.common.utils.LogF;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One OkHttp client for the pages of the workbench (cookies kept in memory per URL, see
 * UrlCookieJar): uploads a local file as a multipart form with the page's parameters.
 * Results are reported on the main thread.
 */
public class OkHttpClientManager {
    private static final String TAG = "OkHttpClientManager";
    private static OkHttpClientManager sInstance;

    private final OkHttpClient mClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface UploadFileCallback {
        void onResponse(String result);

        void onFailure(String errorData);
    }

    private OkHttpClientManager(Context context) {
        // Calls get 15 seconds to connect and 60 seconds each to read and write.
        mClient = new OkHttpClient.Builder()
                .cookieJar(new UrlCookieJar(this))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpClientManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is taken so that the singleton holds no Activity.
            sInstance = new OkHttpClientManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * POSTs the file at path (form field "file") with params as further form fields; the reply
     * body goes to onResponse for a 2xx status, anything else to onFailure.
     */
    public void uploadFile(String url, String path, Map<String, String> params, final UploadFileCallback callback) {
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        // A null or empty url, an empty path, or a path that is not an existing regular file fails
        // at once with "invalid url or file".
        if (TextUtils.isEmpty(url) || file == null || !file.isFile()) {
            fail(callback, "invalid url or file");
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or value are skipped, not sent as empty fields.
                if (e.getKey() != null && e.getValue() != null) {
                    body.addFormDataPart(e.getKey(), e.getValue());
                }
            }
        }
        // The file is added after the params, as the form field "file" under its own file name,
        // with the generic binary type.
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request;
        try {
            // A malformed url makes the builder throw IllegalArgumentException, and its message is
            // reported as the failure.
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            fail(callback, e.getMessage());
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogF.e(TAG, "upload failed: " + e.getMessage());
                fail(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result;
                try {
                    // The body is read on OkHttp's thread, because reading it on the main thread
                    // is not allowed. A missing body counts as "".
                    result = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    LogF.e(TAG, "upload failed: " + e.getMessage());
                    // The response is closed on every path, which frees its connection.
                    response.close();
                    fail(callback, e.getMessage());
                    return;
                }
                // isSuccessful means a status from 200 to 299. Other statuses pass their body text
                // to onFailure.
                final boolean ok = response.isSuccessful();
                response.close();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onResponse(result);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts onFailure to the main thread, so a failure found on any thread reaches the callback on
     * the UI thread.
     */
    private void fail(final UploadFileCallback callback, final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }
}
