/*
 * Sends one broadcast per call and keeps no state between calls, so any code holding a Context can
 * report a share's outcome at any time.
 */
package com.chinamobile.rcs.share.manager;

import android.content.Context;
import android.content.Intent;

import com.ixvono.common.utils.LogF;

/**
 * Tells the app that handed a share to this one (a system or SDK share) how it ended: a broadcast
 * of {@link #ACTION_SHARE_RESULT} with the result code ({@link #CODE_SENT} when the content was
 * sent) and this app's package, for the sharing side to listen to.
 */
public class ShareResultUtils {

    private static final String TAG = "ShareResultUtils";

    public static final String ACTION_SHARE_RESULT = "com.chinamobile.rcs.share.action.SHARE_RESULT";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_FROM_PACKAGE = "from_package";
    /** The shared content was sent to the chosen chat. */
    public static final int CODE_SENT = 40001;

    /**
     * Does nothing when the context is null. The sender's package comes from the given context, so
     * an activity and the application context give the same value.
     */
    public static void sendShareResult(Context context, int resultCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_SHARE_RESULT);
        intent.putExtra(EXTRA_RESULT_CODE, resultCode);
        intent.putExtra(EXTRA_FROM_PACKAGE, context.getPackageName());
        LogF.d(TAG, "share result " + resultCode);
        context.sendBroadcast(intent);
    }
}
