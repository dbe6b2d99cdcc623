/*
 * Serves video thumbnails from a memory-sized LruCache. On a miss it clears the ImageView and
 * starts a ThumbTask on the shared thread pool. The task tries the platform MINI_KIND thumbnail,
 * falls back to a frame from MediaMetadataRetriever, caches any result and passes it to
 * onPostExecute on the main thread. Callers must set the ImageView's tag to the path before
 * calling, or no result is ever shown.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads a video's thumbnail off the main thread and shows it in a list row's ImageView.
 * The row's ImageView carries the file path as its tag; a result is shown only while the tag
 * still names that file, so a recycled row never shows another file's thumbnail.
 */
public class VideoThumbLoaderAsync {
    private final LruCache<String, Bitmap> mCache;

    public VideoThumbLoaderAsync() {
        // One eighth of the maximum heap, in KB: a 256 MB heap gives 32768 KB of bitmaps.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes are in KB to match maxKb, so a bitmap under 1 KB counts as 0.
                return value.getByteCount() / 1024;
            }
        };
    }

    public void showVideoThumbByAsynctask(String path, ImageView imageView, int position) {
        if (path == null || imageView == null) {
            return;
        }
        // On a cache hit the bitmap is shown at once and no task starts.
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Cleared first so that a recycled row does not show the previous file's image while
        // loading.
        imageView.setImageDrawable(null);
        // Each uncached call starts its own task, even for a path already being loaded.
        new ThumbTask(path, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class ThumbTask extends AsyncTask<Void, Void, Bitmap> {
        private final String mPath;
        private final ImageView mImageView;

        ThumbTask(String path, ImageView imageView) {
            mPath = path;
            mImageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = android.media.ThumbnailUtils.createVideoThumbnail(mPath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap == null) {
                android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
                try {
                    retriever.setDataSource(mPath);
                    bitmap = retriever.getFrameAtTime();
                } catch (RuntimeException e) {
                    bitmap = null;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
            if (bitmap != null) {
                // Cached on the worker thread, so a later call finds it even if this row has
                // meanwhile moved to another path.
                mCache.put(mPath, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The tag check drops results for rows that have been rebound to another path.
            if (bitmap != null && mPath.equals(mImageView.getTag())) {
                mImageView.setImageBitmap(bitmap);
            }
        }
    }
}
