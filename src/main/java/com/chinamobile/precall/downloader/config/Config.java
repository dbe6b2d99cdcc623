/*
 * Mutable settings with defaults: two downloads at once, one thread per download, and 10000 for
 * each timeout. Setters store values directly; only the two thread counts are clamped.
 */
package com.chinamobile.precall.downloader.config;

/** Settings of the media downloader. */
public class Config {
    private int downloadThread = 2;
    private int eachDownloadThread = 1;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    /** How many downloads run at once. */
    public void setDownloadThread(int downloadThread) {
        // Values below 1 are stored as 1, so the count is never 0 or negative; for example, 0 or
        // -3 both become 1.
        this.downloadThread = Math.max(1, downloadThread);
    }

    /** Threads per download (kept for the settings; one stream per file is used). */
    public void setEachDownloadThread(int eachDownloadThread) {
        this.eachDownloadThread = Math.max(1, eachDownloadThread);
    }

    public void setConnectTimeout(int connectTimeout) {
        // Stored unchanged. Unlike the thread counts, there is no lower bound.
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getDownloadThread() {
        return downloadThread;
    }

    public int getEachDownloadThread() {
        return eachDownloadThread;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
