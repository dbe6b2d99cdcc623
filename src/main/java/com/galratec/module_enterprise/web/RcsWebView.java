/*
 * Installs its own dispatching clients in WebView once, at construction, and turns the public
 * setters into plain field assignments, so the platform only ever talks to DispatchClient and
 * DispatchChromeClient. These forward each callback to the main client in
 * mMainClient/mMainChromeClient. For page start, finish, errors, progress and title they then also
 * forward to each extra client, in the order the clients were added. URL overriding, SSL errors
 * and console messages reach only the main client, and callbacks not overridden here reach none.
 * The extra lists are copied before each loop, so a client may remove itself during a callback.
 */
package com.galratec.module_enterprise.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbench's WebView. Beside the one client set with setWebViewClient/setWebChromeClient (the
 * page host's), other parts (the JS bridge) add their own clients with addWebViewClient /
 * addWebChromeClient; page start/finish and progress/title reach all of them. The file chooser
 * goes to the first client that takes it (the added ones first, then the host's).
 */
public class RcsWebView extends WebView {

    private final List<WebViewClient> mExtraClients = new ArrayList<>();
    private final List<WebChromeClient> mExtraChromeClients = new ArrayList<>();
    /**
     * Starts as a do-nothing client so the dispatchers never need a null check.
     */
    private WebViewClient mMainClient = new WebViewClient();
    private WebChromeClient mMainChromeClient = new WebChromeClient();

    public RcsWebView(Context context) {
        super(context);
        init();
    }

    public RcsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RcsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // super must be used here, because the overridden setters below only store the main client
        // and never reach WebView.
        super.setWebViewClient(new DispatchClient());
        super.setWebChromeClient(new DispatchChromeClient());
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // A null argument installs a default client instead of clearing the field, which keeps
        // every dispatch call non-null.
        mMainClient = client == null ? new WebViewClient() : client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mMainChromeClient = client == null ? new WebChromeClient() : client;
    }

    public void addWebViewClient(WebViewClient client) {
        // A client added twice (by equals) is kept once, so it gets each event once. Null is
        // ignored.
        if (client != null && !mExtraClients.contains(client)) {
            mExtraClients.add(client);
        }
    }

    public void removeWebViewClient(WebViewClient client) {
        mExtraClients.remove(client);
    }

    public void addWebChromeClient(WebChromeClient client) {
        if (client != null && !mExtraChromeClients.contains(client)) {
            mExtraChromeClients.add(client);
        }
    }

    public void removeWebChromeClient(WebChromeClient client) {
        mExtraChromeClients.remove(client);
    }

    private class DispatchClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the main client decides whether a URL load is taken over; extra clients are
            // never asked.
            return mMainClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mMainClient.onPageStarted(view, url, favicon);
            // Looping over a copy means a client that adds or removes clients inside the callback
            // cannot cause a ConcurrentModificationException.
            for (WebViewClient c : new ArrayList<>(mExtraClients)) {
                c.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mMainClient.onPageFinished(view, url);
            for (WebViewClient c : new ArrayList<>(mExtraClients)) {
                c.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            // The SslErrorHandler goes to the main client alone, so only one client answers it.
            mMainClient.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mMainClient.onReceivedError(view, errorCode, description, failingUrl);
            for (WebViewClient c : new ArrayList<>(mExtraClients)) {
                c.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    private class DispatchChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mMainChromeClient.onProgressChanged(view, newProgress);
            for (WebChromeClient c : new ArrayList<>(mExtraChromeClients)) {
                c.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mMainChromeClient.onReceivedTitle(view, title);
            for (WebChromeClient c : new ArrayList<>(mExtraChromeClients)) {
                c.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
            return mMainChromeClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Extra clients are asked in order, and the first one that returns true owns the
            // callback. The main client is asked only if none of them does; a plain
            // WebChromeClient returns false.
            for (WebChromeClient c : new ArrayList<>(mExtraChromeClients)) {
                if (c.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                    return true;
                }
            }
            return mMainChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        /** The pre-Lollipop hook, found by name by old WebViews. */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Only the first extra client that is a WebChromeClientAdapter gets the old-style
            // request, and the search stops there.
            for (WebChromeClient c : mExtraChromeClients) {
                if (c instanceof WebChromeClientAdapter) {
                    ((WebChromeClientAdapter) c).openFileChooser(uploadMsg, acceptType, capture);
                    return;
                }
            }
            // When no such client exists, the callback gets null so the page's file input is not
            // left waiting.
            if (uploadMsg != null) {
                uploadMsg.onReceiveValue(null);
            }
        }
    }
}
