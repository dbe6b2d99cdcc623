/*
 * Holds at most one waiting file-input callback, either the old single-Uri kind or the Uri[] kind,
 * and hands it the picker's result. Each request first answers any earlier waiter with null, then
 * stores the new callback, then launches a chooser for ACTION_GET_CONTENT. onActivityResult, which
 * the host calls with every result, answers and clears whichever callback is set. A stored
 * callback is answered once and then cleared: with a Uri, or with null on cancel, when no picker
 * exists, on back, or when a newer request arrives.
 */
package com.galratec.module_enterprise.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers a page's &lt;input type="file"&gt;: opens the system picker (ACTION_GET_CONTENT for the
 * accepted type) from the host activity and hands the picked file back to the WebView when the
 * host forwards onActivityResult. A pick that never comes back (no picker, cancel, back key)
 * gives the page null, so the input can be used again.
 */
public class DefaultOpenFileChooserHandler {

    /** Request code of the picker; the host forwards every result, others are ignored. */
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x5A10;

    private final Activity mActivity;
    private final WebView mWebView;
    /**
     * Set only by openFileChooser and null when nothing waits. At most one of the two callback
     * fields is set at a time, because every request clears both first.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;

    public DefaultOpenFileChooserHandler(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The new callback replaces the field, so a still-waiting earlier input is given null
        // first; without that it would never be answered.
        cancelPending();
        mUploadMessage = uploadMsg;
        startPicker(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        cancelPending();
        mFilePathCallback = filePathCallback;
        String type = "*/*";
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0
                && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
            type = fileChooserParams.getAcceptTypes()[0];
        }
        startPicker(type);
        // Returning true tells the WebView that this handler keeps the callback and will answer
        // it.
        return true;
    }

    private void startPicker(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        try {
            mActivity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // With no activity to handle the Intent no result will ever arrive, so the waiting
            // callback gets null at once.
            cancelPending();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return;
        }
        // A cancel, any other result code, or a missing Intent counts as no file, which is null.
        Uri result = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        if (mFilePathCallback != null) {
            // The Uri[] callback gets a one-element array, or null rather than an empty array when
            // nothing was picked.
            mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            mFilePathCallback = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * Gives a still waiting page null so its file input works again; the back key is left to the
     * caller (always false).
     */
    public boolean onBackPressed() {
        cancelPending();
        return false;
    }

    private void cancelPending() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }
}
