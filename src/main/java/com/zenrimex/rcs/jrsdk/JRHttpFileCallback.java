/*
 * Listener for file-transfer events: progress updates, completion with success flags and a status
 * code, and refresh results.
 */
package com.zenrimex.rcs.jrsdk;

public interface JRHttpFileCallback {

    void onFileTransferUpdate(JRMessageItem.HttpFileItem item, boolean isThumb);

    void onFileTransferComplete(JRMessageItem.HttpFileItem item, boolean isSucceed, boolean isChunk, boolean isBody, int stat);

    void onFileRefreshComplete(JRMessageItem.HttpFileItem item, boolean isSucceed, int stat);
}
