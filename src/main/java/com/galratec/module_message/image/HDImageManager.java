/*
 * Two static probes of an image file by path. Each opens the file afresh and returns a neutral
 * value when the path is empty or the file cannot be read.
 */
package com.galratec.module_message.image;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What a picture file is: its format (from its header) and its EXIF orientation.
 */
public final class HDImageManager {

    private HDImageManager() {
    }

    public static ImageHeaderParser.ImageType getImageType(String path) {
        if (TextUtils.isEmpty(path)) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        try (InputStream in = new FileInputStream(path)) {
            // Glide's parser reads the leading bytes of the stream to tell the format, and
            // try-with-resources closes the file on every path.
            return new DefaultImageHeaderParser().getType(in);
        } catch (IOException e) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }

    /** The EXIF orientation (ExifInterface.ORIENTATION_*); ORIENTATION_NORMAL when unknown. */
    public static int getOrientationByExif(String path) {
        if (TextUtils.isEmpty(path)) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            // A file without the orientation tag yields the default passed here,
            // ORIENTATION_NORMAL.
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
