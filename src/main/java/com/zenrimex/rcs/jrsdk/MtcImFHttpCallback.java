/*
 * Receives HTTP file-transfer events from the native module and turns each into a JRNotify that is
 * handed to MtcEngine.dealNotify. Upload and download progress goes through ftHttpUpdating,
 * success through ftHttpResultOK and failure through ftHttpResultFailed. In each of these a
 * boolean upload flag sets isSend and the state code, and the file metadata is read from
 * MtcImFthttp by the transfer id. Success and failure also remove the transfer's id from
 * MtcStorage, while refresh events build their own notifications. Location payloads get extra geo
 * fields, read through a separate info handle that is released once the fields have been read.
 */
package com.zenrimex.rcs.jrsdk;

import android.text.TextUtils;

import com.zenrimex.cmcc.app.lemon.MtcImFthttp;
import com.zenrimex.cmcc.app.lemon.callback.MtcImFtCb;

import java.io.File;

public class MtcImFHttpCallback implements MtcImFtCb.Callback {
    /**
     * Created lazily by getInstance; this same object is passed to MtcImFtCb.setCallback in init.
     */
    private static MtcImFHttpCallback mInstance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MtcImFHttpCallback getInstance() {
        if (mInstance == null) {
            mInstance = new MtcImFHttpCallback();
        }
        return mInstance;
    }

    /**
     * Registers this instance with MtcImFtCb so that native HTTP transfer events are delivered to
     * the overrides below; MtcInternal.initSDK calls it only when message support is enabled.
     */
    public void init() {
        MtcImFtCb.setCallback(this);
    }

    @Override
    public void mtcImCbFtHttpDownloading(int dwFtHttpId, int iRecvSize, int iTotalSize) {

        // Download progress: iRecvSize becomes the transferred size, and upload=false gives state
        // 6 and lets the notification be flagged as a thumbnail.
        ftHttpUpdating(dwFtHttpId, iRecvSize, iTotalSize, false);

    }

    @Override
    public void mtcImCbFtHttpDownloadOk(int dwFtHttpId, int iRecvSize, int iTotalSize) {
        JRLog.printf("http文件下载成功 %d", dwFtHttpId);
        // Download success is sent as state 8, after the transfer id is removed from the thumbnail
        // or original-file list in MtcStorage.
        ftHttpResultOK(dwFtHttpId, iRecvSize, iTotalSize, false);
    }

    @Override
    public void mtcImCbFtHttpDownloadFailed(int dwFtHttpId, int dwStatCode) {
        JRLog.printf("http文件下载失败 %d %d", dwFtHttpId, dwStatCode);
        // Download failure produces a message-type 18 notification with state 9 and the status
        // code.
        ftHttpResultFailed(dwFtHttpId, dwStatCode, false);
    }

    @Override
    public void mtcImCbFtHttpUploading(int dwFtHttpId, int iSentSize, int iTotalSize) {
        ftHttpUpdating(dwFtHttpId, iSentSize, iTotalSize, true);
    }

    @Override
    public void mtcImCbFtHttpUploadLast(int dwFtHttpId, int iSentSize, int iTotalSize) {
        // The last upload chunk is handled exactly like ordinary upload progress, so it yields a
        // state 1 update and not a result.
        ftHttpUpdating(dwFtHttpId, iSentSize, iTotalSize, true);
    }

    @Override
    public void mtcImCbFtHttpUploadOk(int dwFtHttpId, int iSentSize, int iTotalSize) {
        JRLog.printf("http文件上传成功 %d", dwFtHttpId);
        // Upload success yields state 3, and isThumb is false, so the id is removed from the
        // original-file list.
        ftHttpResultOK(dwFtHttpId, iSentSize, iTotalSize, true);
    }

    @Override
    public void mtcImCbFtHttpUploadFailed(int dwFtHttpId, int dwStatCode) {
        JRLog.printf("http文件上传失败 %d %d", dwFtHttpId, dwStatCode);
        ftHttpResultFailed(dwFtHttpId, dwStatCode, true);
    }

    /**
     * Unlike the transfer paths, totalSize comes from Mtc_ImFtHttpGetSize and not from a callback
     * argument, no transferred size or state is set, and isRefresh lets receivers tell this event
     * apart from upload and download results.
     */
    @Override
    public void mtcImCbFtHttpRefreshOk(int dwFtHttpId) {

        JRLog.printf("refresh成功 %d", dwFtHttpId);

        JRNotify notify = JRNotify.createWithMessage(16);
        notify.message.httpFileUpdate.totalSize = MtcImFthttp.Mtc_ImFtHttpGetSize(dwFtHttpId);
        notify.message.httpFileUpdate.fileUrl = MtcImFthttp.Mtc_ImFtHttpGetUrl(dwFtHttpId);
        notify.message.httpFileUpdate.fileTransId = MtcImFthttp.Mtc_ImFtHttpGetTransId(dwFtHttpId);
        notify.message.httpFileUpdate.fileType = MtcImFthttp.Mtc_ImFtHttpGetType(dwFtHttpId);
        notify.message.httpFileUpdate.thumbUrl = MtcImFthttp.Mtc_ImFtHttpGetThumbUrl(dwFtHttpId);
        notify.message.httpFileUpdate.fileName = MtcImFthttp.Mtc_ImFtHttpGetName(dwFtHttpId);
        notify.message.httpFileUpdate.fileValidity = MtcImFthttp.Mtc_ImFtHttpGetValidity(dwFtHttpId);
        notify.message.httpFileUpdate.thumbValidity = MtcImFthttp.Mtc_ImFtHttpGetThumbValidity(dwFtHttpId);
        notify.message.httpFileUpdate.hashValue = MtcImFthttp.Mtc_ImFtHttpGetHashValue(dwFtHttpId);
        notify.message.httpFileUpdate.thumbType = MtcImFthttp.Mtc_ImFtHttpGetThumbType(dwFtHttpId);
        notify.message.httpFileUpdate.thumbSize = MtcImFthttp.Mtc_ImFtHttpGetThumbSize(dwFtHttpId);
        notify.message.httpFileUpdate.content = MtcImFthttp.Mtc_ImFtHttpGetFileInfoXml(dwFtHttpId);
        notify.message.httpFileUpdate.isSucceed = true;
        notify.message.httpFileUpdate.isRefresh = true;

        // TextUtils.equals accepts a null fileType and then returns false, so the geo block is
        // simply skipped.
        if (TextUtils.equals(notify.message.httpFileUpdate.fileType, "application/vnd.gsma.rcspushlocation+xml")) {
            JRLog.printf("地理位置消息传输完成");
            int gId = MtcImFthttp.Mtc_ImFtHttpGetGInfoId(dwFtHttpId);
            MtcImFthttp.Mtc_FtHttpGsGInfoGetType(gId); // type
            // The label is read only when the info reports one; otherwise geoLabel keeps the
            // default it had after createWithMessage.
            if (MtcImFthttp.Mtc_FtHttpGsGInfoHasLabel(gId)) {
                notify.message.httpFileUpdate.geoLabel = MtcImFthttp.Mtc_FtHttpGsGInfoGetLabel(gId);
            }
            notify.message.httpFileUpdate.geoFreeText = MtcImFthttp.Mtc_FtHttpGsGInfoGetFreeText(gId);
            notify.message.httpFileUpdate.geoLongitude = MtcImFthttp.Mtc_FtHttpGsGInfoGetLongitude(gId);
            notify.message.httpFileUpdate.geoLatitude = MtcImFthttp.Mtc_FtHttpGsGInfoGetLatitude(gId);
            notify.message.httpFileUpdate.geoRadius = MtcImFthttp.Mtc_FtHttpGsGInfoGetRadius(gId);
            // The geo info handle is released only after every geo field has been copied into the
            // notification.
            MtcImFthttp.Mtc_FtHttpGsGInfoRelease(gId);
        }

        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbFtHttpRefreshFailed(int dwFtHttpId, int dwStatCode) {
        // A failed refresh reads no file data at all; receivers get only isSucceed false,
        // isRefresh true and the status code.
        JRLog.printf("refresh失败 %d %d", dwFtHttpId, dwStatCode);
        JRNotify notify = JRNotify.createWithMessage(16);
        notify.message.httpFileUpdate.isSucceed = false;
        notify.message.httpFileUpdate.isRefresh = true;
        notify.message.httpFileUpdate.statCode = dwStatCode;
        MtcEngine.getInstance().dealNotify(notify);
    }

    /**
     * Shared by both directions: upload=true gives isSend true and state 1, and upload=false gives
     * isSend false and state 6. iSentSize holds the received size when downloading.
     */
    private void ftHttpUpdating(int iFtHttpId, int iSentSize, int iTotalSize, boolean upload) {
        JRNotify notify = JRNotify.createWithMessage(16);
        notify.message.httpFileUpdate.fileTransId = MtcImFthttp.Mtc_ImFtHttpGetTransId(iFtHttpId);
        notify.message.httpFileUpdate.totalSize = iTotalSize;
        notify.message.httpFileUpdate.transfSize = iSentSize;
        notify.message.httpFileUpdate.fileUrl = MtcImFthttp.Mtc_ImFtHttpGetUrl(iFtHttpId);
        notify.message.httpFileUpdate.thumbUrl = MtcImFthttp.Mtc_ImFtHttpGetThumbUrl(iFtHttpId);
        notify.message.httpFileUpdate.fileType = MtcImFthttp.Mtc_ImFtHttpGetType(iFtHttpId);
        notify.message.httpFileUpdate.fileValidity = MtcImFthttp.Mtc_ImFtHttpGetValidity(iFtHttpId);
        notify.message.httpFileUpdate.thumbValidity = MtcImFthttp.Mtc_ImFtHttpGetThumbValidity(iFtHttpId);
        notify.message.httpFileUpdate.hashValue = MtcImFthttp.Mtc_ImFtHttpGetHashValue(iFtHttpId);
        notify.message.httpFileUpdate.thumbType = MtcImFthttp.Mtc_ImFtHttpGetThumbType(iFtHttpId);
        notify.message.httpFileUpdate.thumbSize = MtcImFthttp.Mtc_ImFtHttpGetThumbSize(iFtHttpId);
        notify.message.httpFileUpdate.fileName = MtcImFthttp.Mtc_ImFtHttpGetName(iFtHttpId);
        notify.message.httpFileUpdate.content = MtcImFthttp.Mtc_ImFtHttpGetFileInfoXml(iFtHttpId);
        // Thumbnails are only flagged on downloads; because of the short-circuit,
        // Mtc_ImFtHttpHasThumb is not called for uploads.
        notify.message.httpFileUpdate.isThumb = !upload && MtcImFthttp.Mtc_ImFtHttpHasThumb(iFtHttpId);
        notify.message.httpFileUpdate.isSend = upload;
        notify.message.httpFileUpdate.state = upload
                ? 1
                : 6;
        MtcEngine.getInstance().dealNotify(notify);
    }

    /**
     * Fills the same file fields as the progress path, with state 3 for upload and 8 for download.
     * It then clears the session id in MtcStorage and dispatches the notification last.
     */
    private void ftHttpResultOK(int iFtHttpId, int iSentSize, int iTotalSize, boolean upload) {
        JRNotify notify = JRNotify.createWithMessage(16);
        notify.message.httpFileUpdate.fileTransId = MtcImFthttp.Mtc_ImFtHttpGetTransId(iFtHttpId);
        notify.message.httpFileUpdate.totalSize = iTotalSize;
        notify.message.httpFileUpdate.transfSize = iSentSize;
        notify.message.httpFileUpdate.fileUrl = MtcImFthttp.Mtc_ImFtHttpGetUrl(iFtHttpId);
        notify.message.httpFileUpdate.thumbUrl = MtcImFthttp.Mtc_ImFtHttpGetThumbUrl(iFtHttpId);
        notify.message.httpFileUpdate.fileType = MtcImFthttp.Mtc_ImFtHttpGetType(iFtHttpId);
        notify.message.httpFileUpdate.fileValidity = MtcImFthttp.Mtc_ImFtHttpGetValidity(iFtHttpId);
        notify.message.httpFileUpdate.thumbValidity = MtcImFthttp.Mtc_ImFtHttpGetThumbValidity(iFtHttpId);
        notify.message.httpFileUpdate.hashValue = MtcImFthttp.Mtc_ImFtHttpGetHashValue(iFtHttpId);
        notify.message.httpFileUpdate.thumbType = MtcImFthttp.Mtc_ImFtHttpGetThumbType(iFtHttpId);
        notify.message.httpFileUpdate.thumbSize = MtcImFthttp.Mtc_ImFtHttpGetThumbSize(iFtHttpId);
        notify.message.httpFileUpdate.fileName = MtcImFthttp.Mtc_ImFtHttpGetName(iFtHttpId);
        notify.message.httpFileUpdate.content = MtcImFthttp.Mtc_ImFtHttpGetFileInfoXml(iFtHttpId);
        notify.message.httpFileUpdate.isThumb = !upload && MtcImFthttp.Mtc_ImFtHttpHasThumb(iFtHttpId);
        notify.message.httpFileUpdate.isSend = upload;
        notify.message.httpFileUpdate.state = upload
                ? 3
                : 8;

        if (TextUtils.equals(notify.message.httpFileUpdate.fileType, "application/vnd.gsma.rcspushlocation+xml")) {
            JRLog.printf("地理位置消息传输完成");
            int gId = MtcImFthttp.Mtc_ImFtHttpGetGInfoId(iFtHttpId);
            MtcImFthttp.Mtc_FtHttpGsGInfoGetType(gId); // type
            if (MtcImFthttp.Mtc_FtHttpGsGInfoHasLabel(gId)) {
                notify.message.httpFileUpdate.geoLabel = MtcImFthttp.Mtc_FtHttpGsGInfoGetLabel(gId);
            }
            notify.message.httpFileUpdate.geoFreeText = MtcImFthttp.Mtc_FtHttpGsGInfoGetFreeText(gId);
            notify.message.httpFileUpdate.geoLongitude = MtcImFthttp.Mtc_FtHttpGsGInfoGetLongitude(gId);
            notify.message.httpFileUpdate.geoLatitude = MtcImFthttp.Mtc_FtHttpGsGInfoGetLatitude(gId);
            notify.message.httpFileUpdate.geoRadius = MtcImFthttp.Mtc_FtHttpGsGInfoGetRadius(gId);
            MtcImFthttp.Mtc_FtHttpGsGInfoRelease(gId);

            // The transfer cookie must be an Integer, because it is cast and used as the key into
            // JRHttpFile.mCachedMap. The cached local file it maps to is deleted once the location
            // transfer succeeds, and only if the path is non-empty and the file exists.
            if (MtcImFthttp.Mtc_ImFtHttpGetCookie(iFtHttpId)!=null){
                int cookie = (Integer) MtcImFthttp.Mtc_ImFtHttpGetCookie(iFtHttpId);
                String cachePath = JRHttpFile.getInstance().mCachedMap.get(cookie);
                if (!TextUtils.isEmpty(cachePath) && new File(cachePath).exists()) {
                    new File(cachePath).delete();
                }
            }
        }

        // Picks the MtcStorage list to clean. For example, a download whose transfer has a
        // thumbnail removes from the thumbnail list, while any upload always removes from the
        // original-file list because isThumb is false for uploads.
        if (notify.message.httpFileUpdate.isThumb) {
            JRLog.printf("缩略图 fileTransId: %s", notify.message.httpFileUpdate.fileTransId);
            MtcStorage.getInstance().removeHttpFileThumbSessId(notify.message.httpFileUpdate.fileTransId);
        } else {
            JRLog.printf("原文件 fileTransId: %s", notify.message.httpFileUpdate.fileTransId);
            MtcStorage.getInstance().removeHttpFileSessId(notify.message.httpFileUpdate.fileTransId);
        }

        MtcEngine.getInstance().dealNotify(notify);

    }

    private void ftHttpResultFailed(int iFtHttpId, int iStatCode, boolean upload) {
        // Failures use message type 18, not 16, and carry only the transfer id, state (4 for
        // upload, 9 for download), status code, direction and file type.
        JRNotify notify = JRNotify.createWithMessage(18);
        notify.message.httpFileUpdate.fileTransId = MtcImFthttp.Mtc_ImFtHttpGetTransId(iFtHttpId);
        notify.message.httpFileUpdate.state = upload
                ? 4
                : 9;
        notify.message.httpFileUpdate.isThumb = !upload && MtcImFthttp.Mtc_ImFtHttpHasThumb(iFtHttpId);
        notify.message.httpFileUpdate.statCode = iStatCode;
        notify.message.httpFileUpdate.isSend = upload;
        notify.message.httpFileUpdate.fileType = MtcImFthttp.Mtc_ImFtHttpGetType(iFtHttpId);

        if (notify.message.httpFileUpdate.isThumb) {
            JRLog.printf("缩略图 fileTransId: %s", notify.message.httpFileUpdate.fileTransId);
            MtcStorage.getInstance().removeHttpFileThumbSessId(notify.message.httpFileUpdate.fileTransId);
        } else {
            JRLog.printf("原文件 fileTransId: %s", notify.message.httpFileUpdate.fileTransId);
            MtcStorage.getInstance().removeHttpFileSessId(notify.message.httpFileUpdate.fileTransId);
        }

        // Dispatch happens after the storage cleanup, so receivers see the session id already
        // removed.
        MtcEngine.getInstance().dealNotify(notify);
    }
}
