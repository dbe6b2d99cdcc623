/*
 * Turns a JavaScript function name and string arguments into a "javascript:" URL and loads it in a
 * WebView, so native code can call page scripts. Only a weak reference to the view is kept, so
 * once the view is collected, calls are dropped without error.
 */
package com.galratec.module_enterprise.web;

import android.webkit.WebView;

import androidx.annotation.RestrictTo;

import com.ixvono.common.utils.LogF;

import java.lang.ref.WeakReference;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class JsInvoker implements JsInterface {

    private static final String TAG = "JsInvoker";

    private static final String JS_SCHEME = "javascript:";
    /**
     * Weak so this invoker never keeps a destroyed view alive; getWebView and invokeJs both see
     * null after collection.
     */
    private WeakReference<RcsWebView> mWebView;

    public JsInvoker(RcsWebView webView) {
        this.mWebView = new WeakReference<>(webView);
    }

    public RcsWebView getWebView() {
        return mWebView == null ? null : mWebView.get();
    }

    @Override
    public final void invokeJs(String functionName, String... param) {
        final StringBuilder sb = new StringBuilder();
        sb.append(JS_SCHEME);
        sb.append(functionName).append("(");
        boolean isHasParam = false;
        if (param != null && param.length > 0) {
            isHasParam = true;
            for (String p : param) {
                sb.append("'");
                // escape so the value stays inside the single-quoted JS string literal
                sb.append(p == null ? null : p.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\x25")
                        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029"));
                sb.append("'");
                sb.append(",");
            }
        }
        // Only removes the comma left after the last quoted argument, so a call without arguments
        // keeps its "(".
        if (isHasParam) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(")");
        if (mWebView != null) {
            WebView webView = mWebView.get();
            if (webView != null) {
                // Posting runs loadUrl on the view's own thread, so callers may invoke from any
                // thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String jsStr = sb.toString();
                        LogF.i(TAG, "invokeJs: " + jsStr);
                        webView.loadUrl(jsStr);
                    }
                });
            }
        }
    }
}
