/*
 * Turns the sensor's device angle in degrees into one of four screen orientations and calls the
 * listener only when that choice changes. OrientationEventListener delivers onOrientationChanged
 * once the listener is enabled. The last choice is kept in mScreenOrientation, which stays null
 * until the first known reading.
 */
package com.cmcc.cmrcs.android.ui.utils.media;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held (from the orientation sensor) and reports the screen
 * orientation it matches whenever that changes, e.g. to record video the right way up.
 */
public class OrientationManager extends OrientationEventListener {

    public enum ScreenOrientation {
        LANDSCAPE, REVERSED_LANDSCAPE, PORTRAIT, REVERSED_PORTRAIT
    }

    public interface OrientationListener {
        void onOrientationChange(ScreenOrientation screenOrientation);
    }

    private final OrientationListener mListener;
    private ScreenOrientation mScreenOrientation;

    /** sensorRate: one of the SensorManager.SENSOR_DELAY_* rates. */
    public OrientationManager(Context context, int sensorRate, OrientationListener listener) {
        super(context, sensorRate);
        mListener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // No angle is known when the device lies flat, so the last orientation is kept and nothing
        // is reported.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        ScreenOrientation now;
        // Three 80-degree bands are centred on 100, 180 and 260, and everything else (300 to 360
        // and 0 to 60) is portrait. A shared edge such as 140 goes to the first band that matches,
        // so 140 gives REVERSED_LANDSCAPE. For example, 250 gives LANDSCAPE, while 30 or 330 give
        // PORTRAIT.
        if (orientation >= 60 && orientation <= 140) {
            now = ScreenOrientation.REVERSED_LANDSCAPE;
        } else if (orientation >= 140 && orientation <= 220) {
            now = ScreenOrientation.REVERSED_PORTRAIT;
        } else if (orientation >= 220 && orientation <= 300) {
            now = ScreenOrientation.LANDSCAPE;
        } else {
            now = ScreenOrientation.PORTRAIT;
        }
        // Because mScreenOrientation starts null, the first known reading is always reported.
        if (now != mScreenOrientation) {
            mScreenOrientation = now;
            if (mListener != null) {
                mListener.onOrientationChange(now);
            }
        }
    }

    public ScreenOrientation getScreenOrientation() {
        return mScreenOrientation;
    }
}
