/*
 * Stores cookies per exact HttpUrl for OkHttp. saveFromResponse overwrites the entry for a URL,
 * and loadForRequest returns the stored list or a new empty list.
 */
package com.cmcc.cmrcs.android.ui.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * In-memory cookie jar keyed by exact HttpUrl. Cookies go back only to the identical URL, each
 * response replaces that URL's list, and nothing outlives the process.
 */
class UrlCookieJar implements CookieJar {
    final OkHttpClientManager manager;
    /**
     * Keys are compared by HttpUrl equality, which covers the whole URL including the query, so
     * two URLs that differ only in the query have separate cookies.
     */
    private final HashMap<HttpUrl, List<Cookie>> cookieStore;

    UrlCookieJar(OkHttpClientManager manager) {
        this.manager = manager;
        this.cookieStore = new HashMap<>();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Each response's list replaces the earlier one for that URL, even when the new list is
        // empty.
        this.cookieStore.put(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = this.cookieStore.get(url);
        // An empty list means no cookies for this URL.
        return cookies != null ? cookies : new ArrayList<>();
    }
}
