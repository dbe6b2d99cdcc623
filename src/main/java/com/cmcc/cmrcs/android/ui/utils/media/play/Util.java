/*
 * Picks a size from the list a Camera reports. Sizes must match an aspect ratio within
 * ASPECT_TOLERANCE, and the choice falls back to any size when none matches. The preview choice
 * aims at the display's shorter side as a height; the snapshot choice takes the largest width.
 * Both return null for a null or empty list.
 */
package com.cmcc.cmrcs.android.ui.utils.media.play;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Camera size choices for video recording.
 */
public class Util {
    /**
     * Allowed gap between width/height and targetRatio. For example, 1280x720 gives 1.77778 and
     * matches a 16/9 target, while a 4:3 size (1.333) does not.
     */
    private static final double ASPECT_TOLERANCE = 0.001;

    /**
     * The preview size of the given aspect ratio whose height is closest to the screen's shorter
     * side; if no size has that ratio, the one closest in height.
     */
    public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes, double targetRatio) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(display);
        // The shorter display side is the target height whichever way the screen is turned; a
        // 1080x2340 display gives 1080.
        int targetHeight = Math.min(display.x, display.y);
        Camera.Size optimal = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            // Strict < keeps the first of equally close sizes. With a target of 1080, 1920x1080
            // (difference 0) beats 1280x720 (difference 360).
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimal = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // No size has the ratio, so the size is chosen by height alone and the ratio is ignored.
        if (optimal == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimal;
    }

    /**
     * The widest picture size of the given aspect ratio (for snapshots while recording); if no
     * size has that ratio, the widest one.
     */
    public static Camera.Size getOptimalVideoSnapshotPictureSize(List<Camera.Size> sizes, double targetRatio) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size optimal = null;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            // Among matching sizes only width decides; with a 4:3 target, 4032x3024 wins over
            // 1600x1200.
            if (optimal == null || size.width > optimal.width) {
                optimal = size;
            }
        }
        if (optimal == null) {
            for (Camera.Size size : sizes) {
                if (optimal == null || size.width > optimal.width) {
                    optimal = size;
                }
            }
        }
        return optimal;
    }
}
