/*
 * Two calls for a host's loading dialog: show it with the text of a string resource id, then
 * dismiss it.
 */
package com.obvalin.onlinehall.base;

/**
 * Host of a screen that shows a loading dialog with a text.
 */
public interface LoadingCallback {
    void showLoadingText(int resId);

    void dismissLoading();
}
