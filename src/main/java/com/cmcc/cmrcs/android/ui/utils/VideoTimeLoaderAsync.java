/*
 * Reads each video's duration with MediaMetadataRetriever on the shared thread pool and formats it
 * once with formatDuration. The text is kept in a ConcurrentHashMap so that later rows show it at
 * once. The TextView's tag must be set to the path before the call, because onPostExecute only
 * writes while the tag matches. The cache has no size bound and lasts as long as this loader.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads a video's duration off the main thread and shows it as "mm:ss" (or "h:mm:ss") in a list
 * row's TextView. The TextView carries the file path as its tag; a result is shown only while the
 * tag still names that file.
 */
public class VideoTimeLoaderAsync {
    /**
     * Concurrent map because worker threads write while the main thread reads.
     */
    private final Map<String, String> mCache = new ConcurrentHashMap<>();

    public void showVideoTimeByAsynctask(String path, TextView textView, int position) {
        if (path == null || textView == null) {
            return;
        }
        String cached = mCache.get(path);
        if (cached != null) {
            textView.setText(cached);
            return;
        }
        // Cleared so a recycled row does not show another video's time while loading.
        textView.setText("");
        new TimeTask(path, textView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    static String formatDuration(long millis) {
        // Negative durations count as 0, and milliseconds are truncated. Example: 3725400 ms is
        // 3725 s, which gives "1:02:05"; 65000 ms gives "01:05".
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private class TimeTask extends AsyncTask<Void, Void, String> {
        private final String mPath;
        private final TextView mTextView;

        TimeTask(String path, TextView textView) {
            mPath = path;
            mTextView = textView;
        }

        @Override
        protected String doInBackground(Void... voids) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mPath);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Missing duration metadata gives no text and no cache entry, so the next call
                // tries again.
                if (duration == null) {
                    return null;
                }
                String text = formatDuration(Long.parseLong(duration));
                mCache.put(mPath, text);
                return text;
            } catch (RuntimeException e) {
                // Covers a bad path in setDataSource and a non-numeric duration, since
                // NumberFormatException is a RuntimeException.
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        protected void onPostExecute(String text) {
            if (text != null && mPath.equals(mTextView.getTag())) {
                mTextView.setText(text);
            }
        }
    }
}
