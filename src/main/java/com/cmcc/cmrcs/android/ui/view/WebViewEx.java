/*
 * Adds nothing to WebView: its three constructors only pass their arguments on, so it behaves like
 * WebView and can be declared in XML layouts.
 */
package com.cmcc.cmrcs.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView for its own H5 pages (wallet authorisation and the like).
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
