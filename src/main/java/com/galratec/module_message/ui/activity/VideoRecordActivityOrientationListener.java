/*
 * Turns screen orientation changes into a degree value stored on the recording activity and keeps
 * the raw orientation enum alongside it.
 */
package com.galratec.module_message.ui.activity;

import com.cmcc.cmrcs.android.ui.utils.media.OrientationManager;

class VideoRecordActivityOrientationListener implements OrientationManager.OrientationListener {
    final VideoRecordActivity activity;

    VideoRecordActivityOrientationListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrientationChange(OrientationManager.ScreenOrientation screenOrientation) {
        activity.mScreenOrientation = screenOrientation;
        // Maps landscape to 0, reversed landscape to 180, portrait to 90 and reversed portrait to
        // 270; any other enum value leaves the previous degree unchanged, while mScreenOrientation
        // is still updated.
        switch (screenOrientation) {
            case LANDSCAPE:
                activity.orientation = 0;
                break;
            case REVERSED_LANDSCAPE:
                activity.orientation = 180;
                break;
            case PORTRAIT:
                activity.orientation = 90;
                break;
            case REVERSED_PORTRAIT:
                activity.orientation = 270;
                break;
        }
    }
}
