/*
 * Same pair as LoadingCallback under other names: showLoading takes a string resource id and
 * dismissLoading hides the dialog.
 */
package com.obvalin.onlinehall.base;

/**
 * Host of a screen that shows a loading dialog with a text.
 */
public interface LoadingView {
    void showLoading(int resId);

    void dismissLoading();
}
