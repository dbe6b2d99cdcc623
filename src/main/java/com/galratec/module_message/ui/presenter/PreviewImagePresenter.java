/*
 * compressImage picks the target name and starts a thread that runs compress, which reads the
 * picture's size, decodes it at a power-of-two scale, writes JPEG to a temporary file and renames
 * it into place. The listener is called on that worker thread, not on the caller's.
 */
package com.galratec.module_message.ui.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixvono.common.utils.LogF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures too big to show or send as they are (over 20 MiB) get a preview-size copy next to
 * them; this names that copy and makes it.
 */
public class PreviewImagePresenter {

    private static final String TAG = "PreviewImagePresenter";
    /** The copy's longer side, in pixels. */
    private static final int PREVIEW_MAX_SIDE = 2048;
    private static final String PREVIEW_SUFFIX = "_preview.jpg";

    /** Hears when a preview copy is written (or could not be). */
    public interface CompressListener {
        void onCompressed(String previewPath, boolean success);
    }

    /** Where the preview-size copy of a picture lives (beside it). */
    public static String getPreviewImagePath(String imagePath) {
        return imagePath + PREVIEW_SUFFIX;
    }

    /**
     * Writes the preview-size copy of srcPath to destPath (null: getPreviewImagePath) on a
     * background thread; listener (may be null) hears the outcome.
     */
    public static void compressImage(final String srcPath, final String destPath, final CompressListener listener) {
        final String target = TextUtils.isEmpty(destPath) ? getPreviewImagePath(srcPath) : destPath;
        new Thread("PreviewImageCompress") {
            @Override
            public void run() {
                boolean ok = compress(srcPath, target);
                if (listener != null) {
                    listener.onCompressed(target, ok);
                }
            }
        }.start();
    }

    static boolean compress(String srcPath, String target) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read, no pixels; a file that is not a decodable
        // picture leaves the sizes at or below zero and fails here.
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        options.inSampleSize = 1;
        // The scale doubles while the halved longer side stays at least 2048: an 8000x6000 picture
        // goes to 2, since 8000/4 is 2000, and decodes at 4000x3000; a 3000-pixel side stays at
        // scale 1.
        while (longer / (options.inSampleSize * 2) >= PREVIEW_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        // Writing to target.tmp and renaming afterwards means the target name only ever holds a
        // finished file; the rename result is what is returned.
        File tmp = new File(target + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            LogF.e(TAG, "cannot write " + target + ": " + e.getMessage());
            return false;
        } finally {
            bitmap.recycle();
        }
        return tmp.renameTo(new File(target));
    }
}
