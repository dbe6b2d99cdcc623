/*
 * Describes one download from a url to a local path and carries its live state: status code, bytes
 * done and total size. Instances come only from Builder, which rejects a missing url or path, so
 * getId can always hash url. Status, progress and size are volatile, so a thread updating them and
 * a thread reading them each see the latest single value.
 */
package com.chinamobile.precall.downloader.domain;

/**
 * One download: url to path; its id is the url's hash. Status: 0 none, 1 preparing, 2 downloading, 3 waiting,
 * 4 paused, 5 completed, 6 failed.
 */
public class DownloadInfo {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;

    private final String url;
    private final String path;
    /**
     * Each field is volatile on its own. A status and progress read together may come from
     * different updates.
     */
    private volatile int status = STATUS_NONE;
    private volatile long progress;
    private volatile long size;

    private DownloadInfo(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public int getId() {
        // Uses String.hashCode of the url, so two records built from the same url have the same
        // id. DownloadManager.getDownloadById finds records by this id.
        return url.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public static class Builder {
        private String url;
        private String path;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public DownloadInfo build() {
            // Only null is rejected; an empty url or path passes this check.
            if (url == null || path == null) {
                throw new IllegalArgumentException("url and path are required");
            }
            return new DownloadInfo(url, path);
        }
    }
}
