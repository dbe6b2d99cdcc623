/*
 * A process-wide singleton that runs each download on its own thread. startDownloads sets
 * mDownloading under the lock and spawns that thread. download resumes from the end of the file,
 * writes in 16 KB chunks and posts every callback to the main thread. stopDownload sets mStopped
 * and cancels the current okhttp Call, which download publishes in mCall under the same lock.
 * mDownloading is cleared when a download ends either way, so a new start is accepted only after
 * that.
 */
package com.cmcc.cmrcs.android.ui.utils.version;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvono.common.utils.LogF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new version's package to a file, one download at a time. A download stopped part
 * way goes on from the bytes already in the file when started again (HTTP Range).
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * partly built instance.
     */
    private static volatile UpdateManager sInstance;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by the download thread and read from any thread without the lock, hence volatile.
     */
    private volatile boolean mDownloading;
    private volatile boolean mStopped;
    /**
     * Guarded by this object's lock. It is set just before execute and cleared in the finally
     * block.
     */
    private Call mCall;

    public static UpdateManager getInstance() {
        if (sInstance == null) {
            synchronized (UpdateManager.class) {
                if (sInstance == null) {
                    sInstance = new UpdateManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    /**
     * Starts downloading url into filePath unless a download is running. fileLength is the
     * package size announced by the version check, or -1 when unknown (the server's length is used).
     */
    public synchronized void startDownloads(final String url, final String filePath,
                                            final UpdateDownloadListener listener, final long fileLength) {
        // A call made while a download runs, or with an empty url or path, is dropped without any
        // listener call.
        if (mDownloading || TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return;
        }
        mDownloading = true;
        // Cleared here so that a stop left over from an earlier run does not end the new one at
        // once.
        mStopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, filePath, listener, fileLength);
            }
        }, "update-download").start();
    }

    public synchronized void stopDownload() {
        // If no Call exists yet, the flag alone ends the loop after its first read. If one exists,
        // cancel makes a blocked execute or read throw an IOException. Either way the listener
        // gets onFailure.
        mStopped = true;
        if (mCall != null) {
            mCall.cancel();
        }
    }

    private void download(final String url, String filePath, final UpdateDownloadListener listener, long fileLength) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The bytes already on disk are the resume offset. If the announced full size is already
        // reached, the file is treated as stale and the download restarts from zero; for example,
        // fileLength 1000 with a 1000-byte file gives done 0.
        long done = file.exists() ? file.length() : 0;
        if (fileLength > 0 && done >= fileLength) {
            done = 0;
            file.delete();
        }
        // Declared outside the try so the failure callback can report the last percent reached.
        int progress = 0;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStarted();
            }
        });
        Request.Builder builder = new Request.Builder().url(url);
        if (done > 0) {
            // Asks only for the rest of the file; with 400 bytes on disk the header is
            // "bytes=400-".
            builder.header("Range", "bytes=" + done + "-");
        }
        Response response = null;
        FileOutputStream out = null;
        try {
            Call call;
            synchronized (this) {
                call = mClient.newCall(builder.build());
                mCall = call;
            }
            response = call.execute();
            if (!response.isSuccessful()) {
                // 416 means the requested range lies past the end of the server's file, so the
                // partial file is deleted and the next start begins at zero. Any non-2xx code
                // still fails this attempt.
                if (response.code() == 416) {
                    file.delete();
                }
                throw new IOException("HTTP " + response.code());
            }
            // The file is appended to only when a range was requested and the server answered 206.
            // A 200 carries the whole body, so the file is overwritten and counting restarts at
            // zero.
            boolean append = done > 0 && response.code() == 206;
            if (!append) {
                done = 0;
            }
            ResponseBody body = response.body();
            // The announced size is preferred. Otherwise the total is the bytes kept plus the body
            // length, e.g. 400 + 600 = 1000. An unknown length gives -1, and then no progress is
            // reported.
            long total = fileLength > 0 ? fileLength
                    : (body.contentLength() > 0 ? done + body.contentLength() : -1);
            out = new FileOutputStream(file, append);
            InputStream in = body.byteStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            int lastProgress = -1;
            while ((n = in.read(buffer)) != -1) {
                // The stop flag is checked after each read returns, so at most one more chunk is
                // read, and that chunk is not written.
                if (mStopped) {
                    throw new IOException("stopped");
                }
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // Capped at 100 in case more bytes arrive than announced; 250 of 1000 bytes
                    // gives 25. Only a change in the whole percent posts a callback, so there is
                    // at most one per value.
                    progress = (int) Math.min(100, done * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        // Copied into a final local because the posted Runnable runs later on the
                        // main thread.
                        final int p = progress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgressChanged(p, url);
                            }
                        });
                    }
                }
            }
            // Closed before onFinished is posted, so every byte has been handed to the file and
            // the handle released before the listener is told.
            out.close();
            out = null;
            // Cleared before posting, so a listener may start another download from onFinished.
            mDownloading = false;
            // Counts the bytes written in this run plus those kept from before.
            final float size = done;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinished(size, url);
                }
            });
        } catch (IOException e) {
            // Every IOException ends here, whether from an HTTP error, a cancel, a stop, or a
            // network or disk failure. Each is reported as onFailure with the last percent
            // reached, and the partial file is left for the next start except after a 416.
            LogF.e(TAG, "download failed: " + e.getMessage());
            mDownloading = false;
            final int p = progress;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(p);
                }
            });
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
            // Cleared under the lock so that a later stopDownload finds no Call to cancel.
            synchronized (this) {
                mCall = null;
            }
        }
    }

    /**
     * Every listener call goes through here, so callbacks run on the main thread in the order they
     * were posted.
     */
    private void post(Runnable r) {
        mMainHandler.post(r);
    }
}
