/*
 * Produces thumbnails in two ways: createThumb writes a cached JPEG file for a picture or a video
 * and returns its path, while createImageThumbnail returns an in-memory bitmap for lists. Both
 * picture paths go through decodeScaled, which reads only the bounds first and then decodes at a
 * power-of-two sample size. The cache file is named by the MD5 of getThumbMD5Key, so a thumbnail
 * is found again by recomputing that key from the file's current state.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thumbnails of pictures and videos, kept as JPEG files in the thumbnail dir under a name made from the source
 * path, its size and time (so a changed file gets a new thumbnail).
 */
public class ThumbnailUtils {
    private static final String TAG = "ThumbnailUtils";
    /** Longest side of a message thumbnail. */
    private static final int THUMB_SIZE = 320;
    /** MediaStore's MINI_KIND / MICRO_KIND sizes. */
    private static final int MINI_SIZE = 512;
    private static final int MICRO_SIZE = 96;

    /**
     * A missing file has a length and lastModified of 0, and a null path is concatenated as
     * "null", so a null path gives the key "null_0_0".
     */
    public static String getThumbMD5Key(String path) {
        File file = new File(path == null ? "" : path);
        return path + "_" + file.length() + "_" + file.lastModified();
    }

    /**
     * Makes (or reuses) the thumbnail file of a picture (isVideo false) or of a video's first frame; returns its
     * path, or null when the source can't be read.
     */
    public static String createThumb(String path, boolean isVideo) {
        if (!FileUtil.fileIsExists(path)) {
            return null;
        }
        File thumb = new File(FileUtil.getThumbnailDir(), MD5Util.getMD5(getThumbMD5Key(path)) + ".jpg");
        // A zero-length file counts as missing, so a thumbnail left empty by an earlier failed
        // write is made again rather than returned.
        if (thumb.exists() && thumb.length() > 0) {
            return thumb.getAbsolutePath();
        }
        Bitmap bitmap = isVideo
                ? android.media.ThumbnailUtils.createVideoThumbnail(path, android.provider.MediaStore.Images.Thumbnails.MINI_KIND)
                : decodeScaled(path, THUMB_SIZE);
        if (bitmap == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // Written as JPEG at quality 85. The finally block recycles the bitmap on every path,
            // so it must not be used after this method.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return thumb.getAbsolutePath();
        } catch (IOException e) {
            LogF.e(TAG, "createThumb " + path, e);
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * A picture scaled down for a list: kind 1 (mini, 512 px) or 3 (micro, 96 px, square-cropped when
     * cropSquare).
     */
    public static Bitmap createImageThumbnail(String path, int kind, boolean cropSquare) {
        // Every kind other than MICRO_KIND, including unknown values, gets the 512 size.
        int size = kind == android.provider.MediaStore.Images.Thumbnails.MICRO_KIND ? MICRO_SIZE : MINI_SIZE;
        Bitmap bitmap = decodeScaled(path, size);
        // Cropping happens only for MICRO_KIND with cropSquare set. Otherwise the decoded bitmap
        // is returned as is, with its longer side roughly between size and twice size, unless the
        // source is smaller.
        if (bitmap == null || !cropSquare || kind != android.provider.MediaStore.Images.Thumbnails.MICRO_KIND) {
            return bitmap;
        }
        // OPTIONS_RECYCLE_INPUT recycles the decoded bitmap, leaving only the size-by-size centre
        // crop.
        return android.media.ThumbnailUtils.extractThumbnail(bitmap, size, size,
                android.media.ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    private static Bitmap decodeScaled(String path, int maxSide) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // A zero width or height after the bounds pass means the file could not be read as an
        // image.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while halving once more still leaves the longer side at least
        // maxSide. Example: 4000 x 3000 with maxSide 320 goes 2000, 1000, 500 and then stops at
        // 250, so sample 8 decodes to 500 x 375.
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
