/*
 * A process-wide holder of one intent: setIntent stores it, getIntent reads it and takeIntent
 * reads and clears it. A later setIntent replaces one that was not yet handled.
 */
package com.cmcc.cmrcs.android.data;

import android.content.Intent;

/**
 * Keeps the intent the app was opened with from a browser link, until the home screen has handled it.
 */
public class AppBrowserIntent {
    private static AppBrowserIntent sInstance;
    private Intent mIntent;

    public static synchronized AppBrowserIntent getInstance() {
        if (sInstance == null) {
            sInstance = new AppBrowserIntent();
        }
        return sInstance;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * Leaves the intent in place, so the same one is returned again until takeIntent or another
     * setIntent.
     */
    public Intent getIntent() {
        return mIntent;
    }

    /** The kept intent, once: it is cleared when taken. */
    public Intent takeIntent() {
        Intent intent = mIntent;
        mIntent = null;
        return intent;
    }
}
