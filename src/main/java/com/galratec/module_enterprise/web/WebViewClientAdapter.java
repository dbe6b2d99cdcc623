package com.galratec.module_enterprise.web;

import android.webkit.WebViewClient;

/**
 * A WebViewClient that changes nothing: extra clients added to an RcsWebView extend it and override
 * only the page events they follow (onPageStarted, onPageFinished...).
 */
public class WebViewClientAdapter extends WebViewClient {
}
