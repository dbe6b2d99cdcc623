/*
 * Declares the file-transfer API: uploading files and locations, downloading, and resuming,
 * refreshing or cancelling a transfer either by its item or by its transaction id. Callers reach
 * it only through getInstance, which builds one JRHttpFileImpl on first use. Listeners are added
 * and removed with addCallback and removeCallback.
 */
package com.zenrimex.rcs.jrsdk;

import java.util.HashMap;

public abstract class JRHttpFile {
    /**
     * Created on the first getInstance call and reused after that, so every caller shares one
     * implementation and its callbacks.
     */
    private static JRHttpFile sInstance;

    /**
     * Public and mutable, and shared by every caller through the singleton.
     */
    public HashMap<Integer, String> mCachedMap = new HashMap<>();

    public static JRHttpFile getInstance() {
        if(sInstance == null) {
            sInstance = new JRHttpFileImpl();
        }
        return sInstance;
    }

    public abstract JRMessageItem uploadFile(String path, String thumbPath, String fileType, int fileMediaDuration, Object cookie, String token, String number);

    public abstract JRMessageItem uploadLocation(String text, double latitude, double longitude, float radius, String label, Object cookie, String token);

    /**
     * Pairs with resumeFile, but identifies the transfer by its transaction id and takes its file
     * details as arguments instead of an item.
     */
    public abstract boolean resumeUploadFileWithTransId(String transId, String filePath, String fileType, int duration, boolean isThumb, String token, Object cookie);

    public abstract boolean refreshFileWithTransId(String transId, String filePath, String fileType, long fileSize, String hashValue, String thumb, String token, Object cookie);

    public abstract boolean resumeDownloadFileWithTransId(String transId, String fileUrl, String filePath, String fileType, long fileSize, long transSize, int fileMediaDuration, boolean isThumb, String token, Object cookie);

    public abstract JRMessageItem downloadFile(String fileUrl, String filePath, int size, String fileType, boolean isThumb, String transId, String token);

    public abstract boolean cancelFile(JRMessageItem.HttpFileItem item, boolean isThumb);

    /**
     * The transaction-id form of cancelFile. Both report success as a boolean rather than an item.
     */
    public abstract boolean cancelFileWithTransId(String transId, boolean isThumb);

    public abstract boolean resumeFile(JRMessageItem.HttpFileItem item, boolean isThumb, String token);

    public abstract boolean refreshFile(JRMessageItem.HttpFileItem item, String token);

    public abstract void addCallback(JRHttpFileCallback callback);

    public abstract void removeCallback(JRHttpFileCallback callback);
}
