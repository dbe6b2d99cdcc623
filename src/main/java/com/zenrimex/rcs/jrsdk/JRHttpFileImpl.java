/*
 * Wraps the engine's HTTP file transfer calls for upload, download, cancel, resume and refresh,
 * and turns the engine's notifications into callbacks posted to the main thread. The upload,
 * download, resume and refresh calls check the token, fill a parameter object and call MtcEngine.
 * On success they store the item in JRMessageStorage under its transId. onNotify later finds sent
 * items again by that transId, or builds fresh ones for received transfers, copies the reported
 * fields into them and hands them to the registered JRHttpFileCallback list. The constructor
 * registers with the engine, so notifications arrive as soon as an instance exists.
 */
package com.zenrimex.rcs.jrsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Turns engine notifications into JRHttpFileCallback calls, always posted to the main thread.
 */
class JRHttpFileImpl extends JRHttpFile implements MtcEngine.MtcNotifyListener {

    /**
     * The notify methods iterate this list on the main thread.
     */
    private ArrayList<JRHttpFileCallback> mCallbacks = new ArrayList<>();

    JRHttpFileImpl() {
        // From here on each instance gets every engine notification through onNotify, and nothing
        // in this class unregisters it.
        MtcEngine.getInstance().addCallback(this);
    }

    /**
     * Starts an upload and returns a SEND item, or null when the token is empty or the engine call
     * fails. The returned item is the same instance stored under its transId, so later
     * notifications for this upload change the object the caller holds.
     */
    @Override
    public JRMessageItem.HttpFileItem uploadFile(String path, String thumbPath, String fileType, int fileMediaDuration, Object cookie, String token, String receNumber) {
        JRLog.printf("Path: %s", path);
        // An empty or null token returns null before anything reaches the engine.
        if(TextUtils.isEmpty(token)) {
            JRLog.printf("Token空");
            return null;
        }
        JRMessageParam.HttpFileSend param = new JRMessageParam.HttpFileSend();
        param.filePath = path;
        param.thumbPath = thumbPath;
        param.fileType = fileType;
        // A duration of -1 means the duration is measured from the file at path.
        param.fileMediaDuration = fileMediaDuration == -1 ? MtcUtils.getMediaDuring(path) : fileMediaDuration;
        param.token = token;
        // The transId in this result identifies the transfer in every later call and notification.
        JRMessageResult result = MtcEngine.getInstance().uploadHttpFile(param);
        JRMessageItem.HttpFileItem item = null;
        if(result.isSucceed) {
            item = new JRMessageItem.HttpFileItem();
            item.fileTransId = result.transId;
            // The IMDN id equals the transId, matching what onNotify writes back.
            item.messageImdnId = result.transId;
            item.filePath = path;
            item.fileType = fileType;
            item.fileThumbPath = thumbPath;
            item.messageDirection = JRMessageConstants.Direction.SEND;
            // thumbSize is taken from the engine result, while the caller passes only the
            // thumbnail path.
            item.thumbSize = result.thumbSize;
            // The resolved duration is stored, so a caller's -1 is replaced by the measured value
            // rather than kept as -1.
            item.fileMediaDuration = param.fileMediaDuration;
            item.cookie = cookie;
            item.token = token;
            item.isThumb = false;
            item.receiverNumber = receNumber;
            // The sender is whatever number the client reports as current at the moment of upload.
            item.senderNumber = JRClient.getInstance().getCurrentNumber();
            item.timestamp = System.currentTimeMillis();
            item.messageChannelType = 3;

            // onNotify looks up sent items here. Without this entry, progress for the upload is
            // logged and dropped.
            JRMessageStorage.getInstance().addMessage(item.fileTransId, item);
        }
        return item;
    }

    /**
     * Checks the token and the cache directory, then asks the engine to write the location fields
     * into a timestamped text file under that directory.
     */
    @Override
    public JRMessageItem uploadLocation(String freeText, double latitude, double longitude, float radius, String label, Object cookie, String token) {
        if(TextUtils.isEmpty(token)) {
            JRLog.printf("Token空");
            return null;
        }
        // The location file is written under this cache directory, so it must be set first.
        if (TextUtils.isEmpty(MtcInternal.RCS_CACHE_DIR)) {
            JRLog.printf("path未传入");
            return null;
        }

        JRMessageParam.HttpGeoSend param = new JRMessageParam.HttpGeoSend();
        param.freeText = freeText;
        param.latitude = latitude;
        param.longitude = longitude;
        param.radius = radius;
        param.label = label;
        // 位置信息写入缓存目录下的文件
        String flPath = "LOC" + System.currentTimeMillis() + ".txt";
        // The name is only as unique as the millisecond, so two calls in the same millisecond get
        // the same path.
        String filePath = MtcInternal.RCS_CACHE_DIR + File.separator + flPath;
        param.filePath = filePath;
        JRMessageResult geoResult = MtcEngine.getInstance().createLocationFile(param);
        if (geoResult.isSucceed) {

        }

        return null;
    }

    /**
     * Starts a download into filePath and returns a RECV item, or null on an empty token or an
     * engine failure. isThumb decides whether path, type and size go into the thumbnail fields or
     * the main-file fields, so one method serves both parts of a received file.
     */
    @Override
    public JRMessageItem downloadFile(String fileUrl, String filePath, int size, String fileType, boolean isThumb, String transId, String token) {
        JRLog.printf("url: %s, savePath: %s, transId: %s, thumb: %b", fileUrl, filePath, transId, isThumb);
        if(TextUtils.isEmpty(token)) {
            JRLog.printf("Token空");
            return null;
        }
        JRMessageParam.TransferHttpFile param = new JRMessageParam.TransferHttpFile();
        param.fileUrl = fileUrl;
        param.filePath = filePath;
        param.fileSize = size;
        param.fileType = fileType;
        param.isThumb = isThumb;
        param.token = token;
        JRMessageResult result = MtcEngine.getInstance().downloadHttpFile(param);
        JRMessageItem.HttpFileItem item = null;
        if(result.isSucceed) {
            item = new JRMessageItem.HttpFileItem();
            if(isThumb) {
                item.fileThumbPath = filePath;
                item.thumbType = fileType;
                item.thumbSize = size;
                item.url = fileUrl;
                item.isThumb = true;
            } else {
                item.filePath = filePath;
                item.fileType = fileType;
                item.fileSize = size;
                item.url = fileUrl;
                item.isThumb = false;
            }
            // The engine's transId, not a caller value, is the key for storage and for matching
            // later notifications.
            item.fileTransId = result.transId;
            item.messageDirection = JRMessageConstants.Direction.RECV;
            // For received files, onNotify builds a fresh item and reads only the thumbnail flag and
            // local paths from this stored one.
            JRMessageStorage.getInstance().addMessage(item.fileTransId, item);
        }
        return item;
    }
    /**
     * Releases the transfer identified by item.fileTransId, sending only that id and the thumbnail
     * flag. item must be non-null because its transId is read for the log first, and the stored
     * entry is not removed here.
     */
    @Override
    public boolean cancelFile(JRMessageItem.HttpFileItem item, boolean isThumb) {
        JRLog.printf("transId: %s, thumb: %b", item.fileTransId, isThumb);
        JRMessageParam.ReleaseHttpFile param = new JRMessageParam.ReleaseHttpFile();
        param.transId = item.fileTransId;
        param.isThumb = isThumb;
        JRMessageResult result = MtcEngine.getInstance().releaseHttpFile(param);
        return result.isSucceed;
    }

    /**
     * Does the same release as cancelFile for callers that hold only the transId.
     */
    @Override
    public boolean cancelFileWithTransId(String transId, boolean isThumb) {
        JRLog.printf("cancelFileWithTransId: %s, thumb: %b", transId, isThumb);
        JRMessageParam.ReleaseHttpFile param = new JRMessageParam.ReleaseHttpFile();
        param.transId = transId;
        param.isThumb = isThumb;
        JRMessageResult result = MtcEngine.getInstance().releaseHttpFile(param);
        return result.isSucceed;
    }

    /**
     * Resumes a transfer from the fields saved on the item and returns false on an empty token or
     * an engine failure. isThumb picks the thumbnail or main-file path, type, size and transferred
     * byte count.
     */
    @Override
    public boolean resumeFile(JRMessageItem.HttpFileItem item, boolean isThumb, String token) {
        JRLog.printf("transId: %s, thumb: %b", item.fileTransId, isThumb);
        if(TextUtils.isEmpty(token)) {
            JRLog.printf("Token空");
            return false;
        }
        JRMessageParam.ResumeHttpFile param = new JRMessageParam.ResumeHttpFile();
        // Any direction other than SEND, including an unset one, is sent to the engine as a
        // receive.
        param.isSend = item.messageDirection == JRMessageConstants.Direction.SEND;
        param.transId = item.fileTransId;
        if (isThumb) {
            param.filePath = item.fileThumbPath;
            param.fileType = item.thumbType;
            param.fileSize = item.thumbSize;
            param.transSize = item.thumbTransSize;
        } else {
            param.filePath = item.filePath;
            param.fileType = item.fileType;
            param.fileSize = item.fileSize;
            param.transSize = item.fileTransSize;
            // A negative duration means it is measured from filePath. Thumbnails send no duration.
            param.fileDuration = item.fileMediaDuration >= 0 ? item.fileMediaDuration : JRFileUtils.getMediaDuring(item.filePath);
        }
        param.token = token;
        param.thumb = isThumb;
        JRMessageResult result = MtcEngine.getInstance().resumeHttpFile(param);
        if(result.isSucceed) {
            // The item is stored again so send-side notifications resolve to this instance.
            JRMessageStorage.getInstance().addMessage(item.fileTransId, item);
        }
        return result.isSucceed;
    }

    /**
     * Asks the engine to refresh an existing transfer using the item's hash, paths, type and size.
     * It returns false for an empty token or a rejected refresh, and item must be non-null because
     * its transId is logged first.
     */
    @Override
    public boolean refreshFile(JRMessageItem.HttpFileItem item, String token) {
        JRLog.printf("transId: %s", item.fileTransId);
        if(TextUtils.isEmpty(token)) {
            JRLog.printf("Token空");
            return false;
        }
        JRMessageParam.RefreshHttpFile param = new JRMessageParam.RefreshHttpFile();
        param.transId = item.fileTransId;
        param.token = token;
        param.hashValue = item.hashValue;
        param.filePath = item.filePath;
        param.fileType = item.fileType;
        param.fileSize = item.fileSize;
        param.thumbPath = item.fileThumbPath;
        JRMessageResult result = MtcEngine.getInstance().refreshHttpFile(param);
        if(result.isSucceed) {
            // Storing the item again lets a later send-side notification for this transId find
            // this instance.
            JRMessageStorage.getInstance().addMessage(item.fileTransId, item);
        }
        return result.isSucceed;
    }

    /**
     * Rebuilds a SEND item from plain values for callers that no longer hold the original, then
     * hands it to resumeFile. No size or transferred count is set, so resumeFile passes whatever
     * defaults a new HttpFileItem has.
     */
    @Override
    public boolean resumeUploadFileWithTransId(String transId, String filePath, String fileType, int fileMediaDuration, boolean isThumb, String token, Object cookie) {
        JRLog.printf("resumeUploadFileWithTransId: %s, thumb: %b", transId, isThumb);
        if(TextUtils.isEmpty(token)) {
            JRLog.printf("Token空");
            return false;
        }
        JRMessageItem.HttpFileItem item = new JRMessageItem.HttpFileItem();
        // This is computed from filePath even when isThumb is set, but resumeFile only reads it
        // for the main file.
        item.fileMediaDuration = fileMediaDuration >= 0 ? fileMediaDuration : JRFileUtils.getMediaDuring(filePath);
        item.fileTransId = transId;
        if(!isThumb) {
            item.filePath = filePath;
            item.fileType = fileType;
        } else {
            item.fileThumbPath = filePath;
            item.thumbType = fileType;
        }
        item.token = token;
        item.cookie = cookie;
        item.isThumb = isThumb;
        item.messageDirection = JRMessageConstants.Direction.SEND;
        // resumeFile checks the token again and, on success, stores this new item under transId.
        return resumeFile(item, isThumb, token);
    }

    /**
     * Rebuilds a RECV item for a download resume. It puts url, path, type and sizes into the
     * main-file or thumbnail fields according to isThumb, then hands the item to resumeFile.
     */
    @Override
    public boolean resumeDownloadFileWithTransId(String transId, String fileUrl, String filePath, String fileType, long fileSize, long transSize, int fileMediaDuration, boolean isThumb, String token, Object cookie) {
        JRLog.printf("resumeDownLoadFileWithTransId: %s, thumb: %b", transId, isThumb);
        if(TextUtils.isEmpty(token)) {
            JRLog.printf("Token空");
            return false;
        }
        JRMessageItem.HttpFileItem item = new JRMessageItem.HttpFileItem();
        // The duration is measured from the local path when the caller passes a negative value.
        item.fileMediaDuration = fileMediaDuration >= 0 ? fileMediaDuration : JRFileUtils.getMediaDuring(filePath);
        item.fileTransId = transId;
        if(!isThumb) {
            item.url = fileUrl;
            item.filePath = filePath;
            item.fileType = fileType;
            // Sizes must fit in an int. For example, 3000000000 wraps to a negative value here.
            item.fileTransSize = (int) transSize;
            item.fileSize = (int) fileSize;
        } else {
            item.thumbUrl = fileUrl;
            item.fileThumbPath = filePath;
            item.thumbType = fileType;
            // Thumbnail sizes are narrowed to int the same way as the main-file sizes above.
            item.thumbTransSize = (int) transSize;
            item.thumbSize = (int) fileSize;
        }
        item.token = token;
        item.cookie = cookie;
        item.isThumb = isThumb;
        // RECV makes resumeFile send isSend as false.
        item.messageDirection = JRMessageConstants.Direction.RECV;
        return resumeFile(item, isThumb, token);
    }

    /**
     * Rebuilds an item from plain values and hands it to refreshFile. Here thumb is the thumbnail
     * path, and direction is left at its default.
     */
    @Override
    public boolean refreshFileWithTransId(String transId, String filePath, String fileType, long fileSize, String hashValue, String thumb, String token, Object cookie) {
        JRLog.printf("refreshFileWithTransId: %s", transId);
        if(TextUtils.isEmpty(token)) {
            JRLog.printf("Token空");
            return false;
        }
        JRMessageItem.HttpFileItem item = new JRMessageItem.HttpFileItem();
        item.fileTransId = transId;
        item.token = token;
        item.hashValue = hashValue;
        item.filePath = filePath;
        item.fileType = fileType;
        item.fileSize = fileSize;
        item.fileThumbPath = thumb;
        item.cookie = cookie;
        return refreshFile(item, token);
    }

    @Override
    public void addCallback(JRHttpFileCallback callback) {
        if(!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(JRHttpFileCallback callback) {
        // Removing a callback that was never added does nothing.
        if(mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
    }
    /**
     * Drops everything except notification type 2. Message type 16 becomes a progress, completion
     * or refresh report, and message type 18 becomes a failed completion. Both branches find the
     * item by transId: sent items from storage, received items rebuilt by newRecvItem. A sent
     * notification whose item was never stored is logged and dropped. Callbacks are always posted
     * to the main thread, whichever thread calls this.
     */
    @Override
    public void onNotify(final JRNotify notify) {
        if (notify == null || notify.type != 2) {
            return;
        }
        final JRNotify.Message message = notify.message;
        if(message.type == 16) {
            JRMessageItem.HttpFileItem item;
            if(message.httpFileUpdate.isSend) {
                // Sent items must already be stored by upload or resume. Received items start
                // empty on every notification apart from the thumbnail flag and local paths stored
                // by download or resume, so other fields this message does not carry stay at their
                // defaults.
                item = (JRMessageItem.HttpFileItem)JRMessageStorage.getInstance().getMessage(message.httpFileUpdate.fileTransId);
            } else {
                item = newRecvItem(message.httpFileUpdate.fileTransId);
            }
            // Geo fields are copied only when free text is present.
            if (item != null && !TextUtils.isEmpty(message.httpFileUpdate.geoFreeText)) {
                item.geoFreeText = message.httpFileUpdate.geoFreeText;
                item.geoLatitude = message.httpFileUpdate.geoLatitude;
                item.geoLongitude = message.httpFileUpdate.geoLongitude;
                item.geoRadius = message.httpFileUpdate.geoRadius;
                item.geoLabel = message.httpFileUpdate.geoLabel;
            }
            if(item == null) {
                JRLog.printf("发送的item不存在 %s ", message.httpFileUpdate.fileTransId);
                return;
            }

            // The IMDN id is reset to the transId on every update, matching what uploadFile set at
            // the start.
            item.messageImdnId = message.httpFileUpdate.fileTransId;
            item.content = message.httpFileUpdate.content;
            item.url = message.httpFileUpdate.fileUrl;
            item.fileTransId = message.httpFileUpdate.fileTransId;
            item.fileType = message.httpFileUpdate.fileType;
            item.thumbValidity = message.httpFileUpdate.thumbValidity;
            item.fileValidity = message.httpFileUpdate.fileValidity;
            item.fileName = message.httpFileUpdate.fileName;
            // A size of zero means no size information, so the earlier stored values are kept.
            if (message.httpFileUpdate.transfSize != 0) {
                item.fileTransSize = message.httpFileUpdate.transfSize;
            }
            if (message.httpFileUpdate.totalSize != 0) {
                item.fileSize = message.httpFileUpdate.totalSize;
            }
            item.hashValue = message.httpFileUpdate.hashValue;
            // Direction follows the notification, so a received item, which starts with no
            // direction, gets RECV here.
            item.messageDirection = message.httpFileUpdate.isSend ? JRMessageConstants.Direction.SEND : JRMessageConstants.Direction.RECV;
            // This state decides below whether the update is reported as a completion or as
            // progress.
            item.messageState = message.httpFileUpdate.state;

            // Refresh results always go to onFileRefreshComplete, whatever the state.
            if(message.httpFileUpdate.isRefresh) {
                notifyHttpFileRefreshComplete(item, message.httpFileUpdate.isSucceed, message.httpFileUpdate.statCode);
            } else {
                // States 3 and 8 are reported as a successful completion with stat 0. Every other
                // state goes out as a progress update.
                if(item.messageState == 3 || item.messageState == 8) {
                    notifyHttpFileTransformComplete(item, true, 0);
                } else {
                    notifyHttpFileUpdate(item);
                }
            }
        } else if(message.type == 18) {
            JRMessageItem.HttpFileItem item;
            if(message.httpFileUpdate.isSend) {
                // A sent failure reuses the stored item, so it keeps every field from earlier
                // updates. A received failure comes from newRecvItem and has only the stored flag
                // and paths besides what is set below.
                item = (JRMessageItem.HttpFileItem)JRMessageStorage.getInstance().getMessage(message.httpFileUpdate.fileTransId);
            } else {
                item = newRecvItem(message.httpFileUpdate.fileTransId);
            }
            if(item == null) {
                JRLog.printf("发送的item不存在 %s ", message.httpFileUpdate.fileTransId);
                return;
            }
            // Only the id and state are refreshed. The failure is reported with the engine's
            // statCode.
            item.messageImdnId = message.httpFileUpdate.fileTransId;
            item.messageState = message.httpFileUpdate.state;
            notifyHttpFileTransformComplete(item, false, message.httpFileUpdate.statCode);
        }
    }

    // A fresh received item that keeps the thumbnail flag and local paths stored by download or resume.
    private static JRMessageItem.HttpFileItem newRecvItem(String transId) {
        JRMessageItem.HttpFileItem item = new JRMessageItem.HttpFileItem();
        // When nothing is stored under transId, or the stored entry is not an HttpFileItem, the
        // new item keeps its defaults for the flag and both paths.
        JRMessageItem stored = JRMessageStorage.getInstance().getMessage(transId);
        if (stored instanceof JRMessageItem.HttpFileItem) {
            item.isThumb = ((JRMessageItem.HttpFileItem) stored).isThumb;
            item.filePath = ((JRMessageItem.HttpFileItem) stored).filePath;
            item.fileThumbPath = ((JRMessageItem.HttpFileItem) stored).fileThumbPath;
        }
        return item;
    }

    //通知HTTP消息状态变化
    private void notifyHttpFileUpdate(final JRMessageItem.HttpFileItem item){
        // Each call makes a Handler on the main looper, and posts to one looper run in order. So
        // updates reach callbacks in the order onNotify produced them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The runnable reads item when it runs. For sent transfers onNotify keeps changing
                // that same stored instance, so callbacks see the fields as they are at delivery.
                JRLog.printf("http update:" + item.messageImdnId);
                // Iterating a copy lets a callback add or remove callbacks during dispatch without
                // a ConcurrentModificationException.
                for(JRHttpFileCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onFileTransferUpdate(item, item.isThumb);
                }
            }
        });
    }

    /**
     * Delivers a final result. onNotify passes true with stat 0 for states 3 and 8 of type 16, and
     * false with the engine's statCode for type 18.
     */
    private void notifyHttpFileTransformComplete(final JRMessageItem.HttpFileItem item, final boolean isSucceed, final int stat) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JRLog.printf("http transform上报结果: %b", isSucceed);
                for(JRHttpFileCallback callback : new ArrayList<>(mCallbacks)) {
                    // isChunk is item.isThumb and isBody is its negation.
                    callback.onFileTransferComplete(item, isSucceed, item.isThumb, !item.isThumb, stat);
                }
            }
        });
    }

    /**
     * Delivers refresh results whatever the state, passing through the engine's isSucceed and
     * statCode unchanged.
     */
    private void notifyHttpFileRefreshComplete(final JRMessageItem.HttpFileItem item, final boolean isSucceed, final int stat) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JRLog.printf("http refresh上报结果: %b", isSucceed);
                for(JRHttpFileCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onFileRefreshComplete(item, isSucceed, stat);
                }
            }
        });
    }

}
