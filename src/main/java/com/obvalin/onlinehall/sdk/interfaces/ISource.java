/*
 * Groups async load callbacks: one returns data, one returns data plus ad data, and both report
 * failure as a string.
 */
package com.obvalin.onlinehall.sdk.interfaces;

public interface ISource {
    public interface LoadDataCallback<T> {
        void onResponse(T data);

        void onFailue(String result);
    }

    public interface LoadAdDataCallback<T,X> {
        void onResponse(T data,X adData);

        void onFailue(String result);
    }
}
