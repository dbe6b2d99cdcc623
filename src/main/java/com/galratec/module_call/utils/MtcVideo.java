/*
 * Computes where the local camera preview sits over the remote video, then applies it.
 * setLocalViewLocal turns a wanted top-left point, the video size and the screen size into a
 * rectangle. setViewRect writes that rectangle into a view's FrameLayout parameters as its size
 * and margins.
 */
package com.galratec.module_call.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Placement of the local camera preview over the remote video.
 */
public class MtcVideo {
    /** A rectangle in the call screen's pixels. */
    public static class ST_MTC_RECT {
        /**
         * Left edge, top edge, width and height in pixels; the fields are public and can be
         * changed after construction.
         */
        public int iX;
        public int iY;
        public int iWidth;
        public int iHeight;

        public ST_MTC_RECT(int x, int y, int width, int height) {
            iX = x;
            iY = y;
            iWidth = width;
            iHeight = height;
        }
    }

    /** Part of the screen width the small preview takes. */
    private static final float PREVIEW_WIDTH_RATIO = 0.28f;

    /**
     * The small preview at (x, y): a quarter-ish of the screen's width, with the video's aspect ratio, kept inside
     * the screen.
     */
    public static ST_MTC_RECT setLocalViewLocal(int x, int y, int videoWidth, int videoHeight, int screenWidth,
                                               int screenHeight) {
        // The width is 28% of the screen width and at least 1 px, e.g. a screen 1080 px wide gives
        // 302 px.
        int w = Math.max(1, (int) (screenWidth * PREVIEW_WIDTH_RATIO));
        // The height keeps the video's ratio, e.g. 302 × 640 / 480 = 402 for a 480×640 video;
        // unknown sizes fall back to 3:4 portrait, which also gives 402 here.
        int h = videoWidth > 0 && videoHeight > 0 ? w * videoHeight / videoWidth : w * 4 / 3;
        // The point is clamped so the preview stays on screen: a larger x is pulled back to
        // screenWidth - w, and negative values become 0. When the preview is wider or taller than
        // the screen, 0 wins.
        int left = Math.max(0, Math.min(x, screenWidth - w));
        int top = Math.max(0, Math.min(y, screenHeight - h));
        return new ST_MTC_RECT(left, top, w, h);
    }

    /** Sizes and places view at rect inside its FrameLayout. */
    public static void setViewRect(View view, ST_MTC_RECT rect) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Existing FrameLayout parameters are reused so their gravity is kept; any other kind is
        // replaced by new FrameLayout parameters.
        FrameLayout.LayoutParams flp = lp instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) lp
                : new FrameLayout.LayoutParams(rect.iWidth, rect.iHeight);
        flp.width = rect.iWidth;
        flp.height = rect.iHeight;
        // Margins act as the position only when the view is aligned to the top start of its
        // FrameLayout.
        flp.leftMargin = rect.iX;
        flp.topMargin = rect.iY;
        view.setLayoutParams(flp);
    }
}
