/*
 * Stand-in for OkGo's request builder (see com.lzy.okgo.OkGo): headers, query/form parameters and
 * a JSON body, sent with OkHttp; the answer goes to the callback on the main thread.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected int retryCount = 0;
    /**
     * Neither cacheMode nor cacheKey is ever read in this stub, so nothing is cached, unlike OkGo,
     * which uses its cache as the CacheMode says.
     */
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        this.headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        this.params.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder buildRequest(HttpUrl url);

    private okhttp3.Request build() {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        okhttp3.Request.Builder builder = buildRequest(httpUrl);
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().getHeadersMap().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : headers.getHeadersMap().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /**
     * This stub never calls the callback's onStart, unlike OkGo, which calls it before the request
     * goes out.
     */
    public void execute(final StringCallback callback) {
        okhttp3.Request request;
        try {
            request = build();
        } catch (final RuntimeException e) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(Response.<String>error(null, null, e));
                    callback.onFinish();
                }
            });
            return;
        }
        send(request, callback, retryCount);
    }

    private void send(final okhttp3.Request request, final StringCallback callback, final int retriesLeft) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (retriesLeft > 0) {
                    send(request, callback, retriesLeft - 1);
                    return;
                }
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(Response.<String>error(null, null, e));
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response raw) throws IOException {
                final String body = raw.body() == null ? null : raw.body().string();
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every code outside 200-299 goes to onError here, unlike OkGo, which
                        // sends only 404 and codes from 500 up there.
                        if (raw.isSuccessful()) {
                            callback.onSuccess(Response.success(body, raw));
                        } else {
                            callback.onError(Response.error(body, raw, null));
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
