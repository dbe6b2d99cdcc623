/*
 * Keeps one process-wide downloader that fetches each DownloadInfo into its path on a fixed thread
 * pool, resuming from the bytes already on disk with an HTTP Range request. download and resume
 * record the info by id and queue a fetch. pause and remove only change the status, which a
 * running fetch checks after each read, and remove also deletes the file. fetchAlone serializes
 * fetches of one id through a per-id lock. Status moves through WAIT, PREPARE_DOWNLOAD and
 * DOWNLOADING, then ends at COMPLETED or ERROR, or stops at PAUSED.
 */
package com.chinamobile.precall.downloader;

import android.content.Context;

import com.chinamobile.precall.downloader.callback.DownloadManager;
import com.chinamobile.precall.downloader.config.Config;
import com.chinamobile.precall.downloader.domain.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's one media downloader (hang-up show videos and audio); a paused download resumes where it stopped. */
public class DownloadService {
    private static Manager sManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        return getDownloadManager(context, null);
    }

    /** The downloader; a config replaces the settings of the one made before. */
    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        // The first call creates the manager with the given or a default Config. Later calls with
        // a config replace the settings and the pool, while a null config keeps the current ones.
        if (sManager == null) {
            sManager = new Manager(config == null ? new Config() : config);
        } else if (config != null) {
            sManager.setConfig(config);
        }
        return sManager;
    }

    private static final class Manager implements DownloadManager {
        private final Map<Integer, DownloadInfo> records = new ConcurrentHashMap<Integer, DownloadInfo>();
        private final ConcurrentHashMap<Integer, Object> locks = new ConcurrentHashMap<Integer, Object>();
        private volatile Config config;
        private ExecutorService executor;

        Manager(Config config) {
            setConfig(config);
        }

        /**
         * Shares the manager lock with start, so a fetch is never queued on a pool that is being
         * swapped. The old pool is shut down, which lets tasks already queued there finish.
         */
        synchronized void setConfig(Config config) {
            this.config = config;
            if (executor != null) {
                executor.shutdown();
            }
            executor = Executors.newFixedThreadPool(config.getDownloadThread(), r -> {
                Thread t = new Thread(r, "precall-download");
                t.setDaemon(true);
                return t;
            });
        }

        @Override
        public void download(DownloadInfo info) {
            // The record replaces any earlier info with the same id.
            records.put(info.getId(), info);
            start(info);
        }

        @Override
        public void pause(DownloadInfo info) {
            // A completed download stays completed. Otherwise a queued fetch returns at its first
            // check, and a running one stops after its next read.
            if (info.getStatus() != DownloadInfo.STATUS_COMPLETED) {
                info.setStatus(DownloadInfo.STATUS_PAUSED);
            }
        }

        @Override
        public void resume(DownloadInfo info) {
            records.put(info.getId(), info);
            // Completed and running downloads are not restarted; a second queued run of one id
            // waits for the per-id lock.
            if (info.getStatus() != DownloadInfo.STATUS_COMPLETED && info.getStatus() != DownloadInfo.STATUS_DOWNLOADING) {
                start(info);
            }
        }

        @Override
        public void remove(DownloadInfo info) {
            // PAUSED is set first, so a running fetch stops after its next read before the file is
            // deleted.
            info.setStatus(DownloadInfo.STATUS_PAUSED);
            records.remove(info.getId());
            new File(info.getPath()).delete();
        }

        @Override
        public DownloadInfo getDownloadById(int id) {
            return records.get(id);
        }

        private synchronized void start(final DownloadInfo info) {
            // WAIT is set before queuing, so a pause made before the task runs is seen by fetch's
            // first check.
            info.setStatus(DownloadInfo.STATUS_WAIT);
            executor.execute(() -> fetchAlone(info));
        }

        /** Runs one fetch at a time per download id. */
        private void fetchAlone(DownloadInfo info) {
            // putIfAbsent lets the first caller install its lock and gives later callers the
            // stored one; the locks are kept for the manager's life.
            Object lock = new Object();
            Object held = locks.putIfAbsent(info.getId(), lock);
            synchronized (held == null ? lock : held) {
                fetch(info);
            }
        }

        private void fetch(DownloadInfo info) {
            if (info.getStatus() == DownloadInfo.STATUS_PAUSED || info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                return;
            }
            info.setStatus(DownloadInfo.STATUS_PREPARE_DOWNLOAD);
            File file = new File(info.getPath());
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Bytes already on disk are the resume point; with no file it starts from 0.
            long have = file.exists() ? file.length() : 0;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                conn.setConnectTimeout(config.getConnectTimeout());
                conn.setReadTimeout(config.getReadTimeout());
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = conn.getResponseCode();
                // A 416 with bytes already on disk is taken to mean the whole file is present, so
                // size and progress are both set to those bytes.
                if (code == 416 && have > 0) {
                    info.setSize(have);
                    info.setProgress(have);
                    info.setStatus(DownloadInfo.STATUS_COMPLETED);
                    return;
                }
                boolean partial = code == HttpURLConnection.HTTP_PARTIAL;
                // Any non-2xx answer ends in ERROR and keeps the partial file for a later resume.
                if (code / 100 != 2) {
                    info.setStatus(DownloadInfo.STATUS_ERROR);
                    return;
                }
                // A 206 appends from the resume point, while a plain 200 means the Range was
                // ignored, so writing restarts at 0. Example: with 1000 bytes held, a 206 of
                // length 4000 gives size 5000 and writes from offset 1000.
                long start = partial ? have : 0;
                // An unknown content length (-1) counts as 0, so the size is then just the start
                // offset.
                info.setSize(start + Math.max(0, conn.getContentLength()));
                info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
                try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    // Truncating to the start offset drops any bytes past it, such as the whole
                    // file after a plain 200.
                    out.setLength(start);
                    out.seek(start);
                    byte[] buf = new byte[8192];
                    long done = start;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        // Pause is checked after each read and before writing; returning keeps the
                        // bytes written so far and leaves the status at PAUSED.
                        if (info.getStatus() == DownloadInfo.STATUS_PAUSED) {
                            return;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        info.setProgress(done);
                    }
                }
                // COMPLETED is set only after the stream ends without a pause.
                info.setStatus(DownloadInfo.STATUS_COMPLETED);
            } catch (IOException e) {
                info.setStatus(DownloadInfo.STATUS_ERROR);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
