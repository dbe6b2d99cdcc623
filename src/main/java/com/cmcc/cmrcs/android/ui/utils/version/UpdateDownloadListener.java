/*
 * UpdateManager posts these calls through its main-thread Handler: onStarted first, then one
 * onProgressChanged per new percent, then one of onFinished (with the byte count as a float) or
 * onFailure.
 */
package com.cmcc.cmrcs.android.ui.utils.version;

/**
 * Progress of the new version's package download (UpdateManager), reported on the main thread.
 */
public interface UpdateDownloadListener {
    void onStarted();

    /** progress in percent (0..100) of the whole package. */
    void onProgressChanged(int progress, String url);

    void onFinished(float completeSize, String url);

    /** progress reached before the failure, in percent. */
    void onFailure(int progress);
}
