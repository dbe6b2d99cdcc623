/*
 * Lists image paths from MediaStore on a background thread and hands them back on the main thread.
 * getReccent starts a new thread on every call. queryRecent reads up to RECENT_LIMIT rows, newest
 * added first, and a Handler on the main looper delivers the list.
 */
package com.ixvono.business.contact.photoselector;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** Reads the device's pictures (MediaStore) for the picture pickers. */
public class PhotoSelector {

    /** At most this many recent pictures are listed. */
    static final int RECENT_LIMIT = 300;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public PhotoSelector(Context context) {
        // Keeps the application context where there is one, so a context passed in is not held for
        // the lifetime of the thread.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The most recent pictures, newest first, read off the main thread and delivered on it. */
    public void getReccent(final AlbumListener.OnLocalPhotoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AlbumPicture> photos = queryRecent();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener the query still runs and its result is dropped.
                        if (listener != null) {
                            listener.onPhotoLoaded(photos);
                        }
                    }
                });
            }
        }, "PhotoSelector").start();
    }

    private List<AlbumPicture> queryRecent() {
        List<AlbumPicture> photos = new ArrayList<>();
        Cursor c = null;
        try {
            // Only the DATA column is asked for, so getString(0) is the file path. The SIZE > 0
            // condition leaves out empty entries.
            c = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // The size test comes last, so the cursor moves one row past the limit without reading
            // it. Rows with a null path are skipped and do not count toward the limit.
            while (c != null && c.moveToNext() && photos.size() < RECENT_LIMIT) {
                String path = c.getString(0);
                if (path != null) {
                    photos.add(new AlbumPicture(path));
                }
            }
        } catch (RuntimeException e) {
            // no media provider or no permission: nothing to list
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return photos;
    }
}
