/*
 * A lazily created singleton wraps one LruCache keyed by string, whose budget and entry sizes are
 * both in KB. put keeps the first bitmap stored for a key, and get falls back to a default given
 * by the caller.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded thumbnails, an eighth of the heap, sized by bytes.
 */
public class BitmapUtils {
    private static BitmapUtils sInstance;
    private final LruCache<String, Bitmap> mCache;

    private BitmapUtils() {
        // With a 256 MB max heap: 262,144 KB / 8 = 32,768 KB for the cache.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sized in KB to match the budget; a bitmap under 1 KB counts as 0.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapUtils getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapUtils();
        }
        return sInstance;
    }

    public void putBitmapToMemCache(String key, Bitmap bitmap) {
        // An existing entry is never replaced; a second put for the same key does nothing.
        if (key != null && bitmap != null && mCache.get(key) == null) {
            mCache.put(key, bitmap);
        }
    }

    /** The cached bitmap, or defaultBitmap when none. */
    public Bitmap getBitmapFromMemCache(String key, Bitmap defaultBitmap) {
        Bitmap bitmap = key == null ? null : mCache.get(key);
        return bitmap != null ? bitmap : defaultBitmap;
    }
}
