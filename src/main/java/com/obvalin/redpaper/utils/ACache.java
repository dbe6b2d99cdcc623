/*
 * Each get call makes a new handle on the same cacheDir/ACache folder, creating the folder if it
 * is missing. clear deletes only the entries directly inside it.
 */
package com.obvalin.redpaper.utils;

import android.content.Context;

import java.io.File;

/**
 * Disk cache of the SDK screens: one file per key under <cacheDir>/ACache.
 */
public class ACache {
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void clear() {
        File[] files = mDir.listFiles();
        // listFiles gives null when the folder is missing or unreadable; delete does not remove a
        // subfolder that still holds files.
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
