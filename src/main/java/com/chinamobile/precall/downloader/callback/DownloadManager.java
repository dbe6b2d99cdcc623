/*
 * Contract for a background media downloader. Callers pass a DownloadInfo to download, pause,
 * resume or remove, and can look the record up later by its int id.
 */
package com.chinamobile.precall.downloader.callback;

import com.chinamobile.precall.downloader.domain.DownloadInfo;

/** Downloads media files in the background; records are found again by id (the url's hash). */
public interface DownloadManager {
    void download(DownloadInfo downloadInfo);

    void pause(DownloadInfo downloadInfo);

    void resume(DownloadInfo downloadInfo);

    void remove(DownloadInfo downloadInfo);

    /** The record of id, null when there is none. */
    DownloadInfo getDownloadById(int id);
}
