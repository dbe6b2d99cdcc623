/*
 * Routes HTTP file transfer events from native code to one registered Callback held in a static
 * field. The native side reports each event through mtcImFtCbCallback as an event code plus
 * integer arguments. The dispatcher maps the code to one interface method and passes on only the
 * arguments that event uses. setCallback both stores the listener and turns native registration on
 * or off, so a non-null callback must be set before events are expected.
 */
package com.zenrimex.cmcc.app.lemon.callback;

public class MtcImFtCb {

    /**
     * These codes must match the values native code passes as what; 0 to 8 each select one
     * Callback method.
     */
    private static final int CALLBACK_IM_FTHTTP_DOWNLOADING = 0;
    private static final int CALLBACK_IM_FTHTTP_DOWNLOAD_OK = 1;
    private static final int CALLBACK_IM_FTHTTP_DOWNLOAD_FAILED = 2;
    private static final int CALLBACK_IM_FTHTTP_UPLOADING = 3;
    private static final int CALLBACK_IM_FTHTTP_UPLOAD_LAST = 4;
    private static final int CALLBACK_IM_FTHTTP_UPLOAD_OK = 5;
    private static final int CALLBACK_IM_FTHTTP_UPLOAD_FAILED = 6;
    private static final int CALLBACK_IM_FTHTTP_REFRESH_OK = 7;
    private static final int CALLBACK_IM_FTHTTP_REFRESH_FAILED = 8;

    public static interface Callback {
        void mtcImCbFtHttpDownloading(int fileid, int offset, int len);
        void mtcImCbFtHttpDownloadOk(int fileid, int offset, int len);
        void mtcImCbFtHttpDownloadFailed(int fileid, int cause);
        
        void mtcImCbFtHttpUploading(int fileid, int offset, int len);
        void mtcImCbFtHttpUploadLast(int fileid, int offset, int len);
        void mtcImCbFtHttpUploadOk(int fileid, int msgId, int fileLen);
        void mtcImCbFtHttpUploadFailed(int fileid, int cause);
        
        void mtcImCbFtHttpRefreshOk(int fileid);
        void mtcImCbFtHttpRefreshFailed(int fileid, int cause);
    }
    
    private static native void initCallback();
    private static native void destroyCallback();
    
    /**
     * A single listener is shared by the whole process, and a later setCallback replaces the
     * earlier one.
     */
    private static Callback sCallback = null;
    
    /**
     * initCallback runs only when going from no callback to one, so swapping one non-null callback
     * for another keeps the native registration. Passing null calls destroyCallback on every call.
     */
    public static void setCallback(Callback callback) {
        if (callback != null) {
            if (sCallback == null) {
                initCallback();
            }
        } else {
            destroyCallback();
        }

        sCallback = callback;
    }
    
    /**
     * For example, what=5 with arg1=7, arg2=42, arg3=1024 calls mtcImCbFtHttpUploadOk(7, 42, 1024)
     * as file id, message id and file length. The failed events read arg2 as the cause and ignore
     * arg3, and refresh OK uses only arg1.
     */
    private static void mtcImFtCbCallback(int what, int arg1, int arg2, int arg3, boolean arg4) {
        switch (what) {
            case CALLBACK_IM_FTHTTP_DOWNLOADING:
                sCallback.mtcImCbFtHttpDownloading(arg1, arg2, arg3);
                break;
            
            case CALLBACK_IM_FTHTTP_DOWNLOAD_OK:
                sCallback.mtcImCbFtHttpDownloadOk(arg1, arg2, arg3);
                break;
                
            case CALLBACK_IM_FTHTTP_DOWNLOAD_FAILED:
                sCallback.mtcImCbFtHttpDownloadFailed(arg1, arg2);
                break;
                
            case CALLBACK_IM_FTHTTP_UPLOADING:
                sCallback.mtcImCbFtHttpUploading(arg1, arg2, arg3);
                break;
                
            case CALLBACK_IM_FTHTTP_UPLOAD_LAST:
                sCallback.mtcImCbFtHttpUploadLast(arg1, arg2, arg3);
                break;
                
            case CALLBACK_IM_FTHTTP_UPLOAD_OK:
                sCallback.mtcImCbFtHttpUploadOk(arg1, arg2, arg3);
                break;
                
            case CALLBACK_IM_FTHTTP_UPLOAD_FAILED:
                sCallback.mtcImCbFtHttpUploadFailed(arg1, arg2);
                break;
                
            case CALLBACK_IM_FTHTTP_REFRESH_OK:
                sCallback.mtcImCbFtHttpRefreshOk(arg1);
                break;
                
            case CALLBACK_IM_FTHTTP_REFRESH_FAILED:
                sCallback.mtcImCbFtHttpRefreshFailed(arg1, arg2);
                break;
                
            // Unknown event codes are dropped silently.
            default:
                break;
        }
    }
}
