package com.galratec.module_enterprise.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * A WebChromeClient that changes nothing, with the old file-chooser hook (openFileChooser, called
 * by WebViews before Android 5) next to onShowFileChooser. Extra chrome clients added to an
 * RcsWebView extend it.
 */
public class WebChromeClientAdapter extends WebChromeClient {

    /** The pre-Lollipop file chooser: give uploadMsg the picked file, or null when cancelled. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }
}
