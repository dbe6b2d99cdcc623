/*
 * Takes file-related service requests (sending a file, sending audio, downloading, and resuming a
 * send or download) and runs each one against the file wrapper from SdkWrapperManager. Each
 * request arrives through onReceiveAction as a SendServiceMsg whose Bundle carries the parameters.
 * Send paths first insert a Message row and write the new row id back into that same Bundle, then
 * hand the Bundle to a TransfAction that starts the transfer. Every started transfer stores its
 * handle in RcsImServiceBinder.sFileTransfIdMap under its transfer id, and the message row's
 * status is then updated through GroupChatUtils for group chats or MessageUtils otherwise.
 */
package com.ixvono.business.logic;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.utils.ImageUtils;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.zenrimex.cmcc.app.lemon.MtcMedia;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.Message;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.juphoonwrapper.IFileWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.util.RcsCliDb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance that routes registered action codes to the upload, download and resume
 * handlers below; every handler shares mContext and mFileWrapper.
 */
public class BusinessFileLogicX extends BusinessBaseLogic {
    /**
     * Created lazily on the first getInstance call and then reused for the life of the process.
     */
    private static BusinessFileLogicX INSTANCE;
    private static final String TAG = "BusinessFileLogicX";
    private Context mContext;
    private String mToken;
    private long TOKEN_LIMIT = 3 * 1000 * 1000;
    private long mTokenTime = 0;
    /**
     * Entry point for all transfer calls; it is fetched once in the constructor, so every handler
     * talks to the same wrapper object.
     */
    private IFileWrapper mFileWrapper;
    /**
     * Action codes this logic subscribes to; initActionListener registers each one with the base
     * class, and onReceiveAction then switches on the same codes.
     */
    private static List<Integer> sActions = new ArrayList<>();

    static {
        sActions.add(151);
        sActions.add(156);
        sActions.add(157);
        sActions.add(159);
        sActions.add(158);
    }

    /**
     * Kept private so that getInstance is the only way to obtain an instance; the context comes
     * from the running RcsService.
     */
    private BusinessFileLogicX() {
        mContext = RcsService.getService();
        mFileWrapper = SdkWrapperManager.getFileWrapper();
    }

    /**
     * The null check has no lock, so the first call decides which instance every later caller
     * receives.
     */
    public static BusinessFileLogicX getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BusinessFileLogicX();
        }
        return INSTANCE;
    }

    /**
     * Registers every code in sActions, in list order, so that matching SendServiceMsg objects
     * reach onReceiveAction.
     */
    @Override
    public void initActionListener() {
        for (int action : sActions) {
            addActionListener(action);
        }
    }

    /**
     * One transfer step that reads everything it needs from the Bundle it is given; the five
     * anonymous fields below implement it.
     */
    interface TransfAction {
        void act(Bundle data);
    }

    /**
     * Runs the action synchronously on the caller's thread, so a handler's database update is
     * finished before work returns.
     */
    private void work(Bundle data, TransfAction action) {
        action.act(data);
    }

    /**
     * Dispatches on msg.action; any code without a case is ignored silently.
     */
    @Override
    public void onReceiveAction(SendServiceMsg msg) {
        int action = msg.action;
        switch (action) {
            case 151:
                sendFile(msg);
                break;
            case 5:
                sendLocation(msg);
                break;
            case 157:
                downloadFile(msg);
                break;
            case 156:
                sendAudio(msg);
                break;
            case 158:
                resumeSend(msg);
                break;
            case 159:
                resumeDownload(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a path's extension to a MIME type, defaulting to application/octet-stream; for example
     * "photo.PNG" is lowercased to ".png" and yields "image/jpeg", and "a.mov" yields "video/mp4".
     */
    public static String getMimeByFileName(String filePath) {
        String type = "application/octet-stream";
        // Lowercasing makes the match case-insensitive; the postfix compared here includes the
        // leading dot.
        String postfix = FileUtil.getFilePostfix(filePath).toLowerCase();
        switch (postfix) {
            case ".mp4":
            case ".3gp":
            case ".mpg":
            case ".mov":
            case ".m4v":
                type = "video/mp4";
                break;
            case ".vcf":
                type = "text/x-vcard";
                break;
            case ".gif":
                type = "image/gif";
                break;
            case ".jpg":
            case ".png":
            case ".jpeg":
            case ".bmp":
                type = "image/jpeg";
                break;
        }

        return type;
    }

    /**
     * Picks a message type code from the MIME family and the direction: isSend takes priority over
     * isCarbonCopy, and a received, non-carbon-copy item gets the third value. For example
     * ("image/jpeg", true, false) gives 18, ("image/gif", false, true) gives 102, and
     * ("audio/amr", false, false) gives 33.
     */
    public static int getMessageTypeByMime(String type, boolean isSend, boolean isCarbonCopy) {
        int messageType;
        switch (type) {
            case "text/x-vcard":
            case "text/vcard":
                if (isSend) {
                    messageType = 114;
                } else if (isCarbonCopy) {
                    messageType = 118;
                } else {
                    messageType = 113;
                }
                break;
            case "video/mp4":
            case "video/mpeg":
            case "video/avi":
            case "video/x-matroska":
            case "video/x-ms-wmv":
            case "video/3gpp2":
            case "video/3gpp":
            case "video/x-ms-asf":
            case "video/mp2p":
            case "video/mp2ts":
                if (isSend) {
                    messageType = 50;
                } else if (isCarbonCopy) {
                    messageType = 54;
                } else {
                    messageType = 49;
                }
                break;
            case "image/jpeg":
            case "image/bmp":
            case "image/png":
            case "image/jpg":
                if (isSend) {
                    messageType = 18;
                } else if (isCarbonCopy) {
                    messageType = 22;
                } else {
                    messageType = 17;
                }
                break;
            case "image/gif":
                if (isSend) {
                    messageType = 98;
                } else if (isCarbonCopy) {
                    messageType = 102;
                } else {
                    messageType = 97;
                }
                break;
            case "audio/amr":
                if (isSend) {
                    messageType = 34;
                } else if (isCarbonCopy) {
                    messageType = 38;
                } else {
                    messageType = 33;
                }
                break;

            // Any MIME type not listed above, including application/octet-stream, falls into this
            // generic file family (66, 72 or 65).
            default:
                if (isSend) {
                    messageType = 66;
                } else if (isCarbonCopy) {
                    messageType = 72;
                } else {
                    messageType = 65;
                }
                break;
        }

        return messageType;
    }

    /**
     * Resumes an interrupted upload from a saved offset range. It chooses the sender resume call
     * by chat type, then writes status 1 to the row when the call is accepted and status 4 when it
     * fails.
     */
    private TransfAction resumeSendAction = new TransfAction() {
        @Override
        public void act(Bundle data) {
            data.getString("TOKEN");

            int msgId = data.getInt("DATABASE_ID");
            String filepath = data.getString("FILE_NAME");
            String thumbPath = data.getString("FILE_THUMB_PATH");
            int fileDuration = data.getInt("FILE_DURATION");
            int chatType = data.getInt("CHAT_TYPE");
            String destAddress = data.getString("FILE_ADDRESS");
            String mimetype = data.getString("FILE_TYPE");
            String transferid = data.getString("FILE_TRANSFER_ID");
            String imdnid = data.getString("IMDN_MESSAG_ID");
            long startOff = data.getLong("START_OFF_SET");
            long endOff = data.getLong("STOP_OFF_SET");
            byte[] thumbData = null;
            if (!TextUtils.isEmpty(thumbPath)) {
                thumbData = ImageUtils.getByteArrayFromFile(thumbPath);
            }
            // A negative start offset is clamped to 0, so the resume begins at the start of the
            // file. Both offsets are narrowed to int for the wrapper, so values above
            // Integer.MAX_VALUE do not pass through unchanged.
            if (startOff < 0) startOff = 0;
            LogF.d(TAG, "resumeSendAction: " + startOff + "/" + endOff);
            int cookie = msgId;
            int fileHandle;
            // Chat type 1 uses the X variant, which also needs the group's identify value looked
            // up from destAddress. Chat type 5 uses the U variant, and every other type uses the
            // plain call.
            if (chatType == 1) {
                GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, destAddress);
                String identifyid = groupInfo.getIdentify();
                fileHandle = mFileWrapper.rcsImFileResumeBySenderX(cookie, "", identifyid, destAddress, transferid,
                        imdnid, filepath, mimetype, (int) startOff, (int) endOff, fileDuration, thumbData);
            } else if (chatType == 5) {
                fileHandle = mFileWrapper.rcsImFileResumeBySenderU(cookie, "", destAddress, transferid,
                        imdnid, filepath, mimetype, (int) startOff, (int) endOff, fileDuration, thumbData);
            } else {
                fileHandle = mFileWrapper.rcsImFileResumeBySender(cookie, "", destAddress, transferid,
                        imdnid, filepath, mimetype, (int) startOff, (int) endOff, fileDuration, thumbData);
            }
            Message msg = new Message();
            msg.setId(msgId);
            // A return of -1 marks a failed call, and in that case no handle is stored.
            if (fileHandle == -1) {         //接口调用失败
                msg.setStatus(4);
            } else {
                // The handle is keyed by the existing transfer id, so a later resume of the same
                // transfer overwrites the earlier entry.
                RcsImServiceBinder.sFileTransfIdMap.put(transferid, fileHandle);
                msg.setStatus(1);
            }

            if (chatType == 1) {
                GroupChatUtils.update(mContext, msg);
            } else {
                MessageUtils.updateMessage(mContext, msg);
            }
        }
    };

    /**
     * Resumes an interrupted download through the receiver resume calls. On failure it also sends
     * action 180 with the transfer id to the app through BusinessFileLogic, in addition to writing
     * status 4 to the row.
     */
    private TransfAction resumeDownloadAction = new TransfAction() {
        @Override
        public void act(Bundle data) {
            data.getString("TOKEN");

            int msgId = data.getInt("DATABASE_ID");
            String filepath = data.getString("FILE_NAME");
            int chatType = data.getInt("CHAT_TYPE");
            String destAddress = data.getString("FILE_ADDRESS");
            // A missing FILE_TYPE falls back to application/octet-stream here, whereas the
            // send-side resume passes it through as given.
            String mimetype = data.getString("FILE_TYPE", "application/octet-stream");
            String transferid = data.getString("FILE_TRANSFER_ID");
            long startOff = data.getLong("START_OFF_SET");
            long endOff = data.getLong("STOP_OFF_SET");

            if (startOff < 0) startOff = 0;
            int cookie = msgId;
            int fileHandle;
            if (chatType == 1) {
                GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, destAddress);
                String identifyid = groupInfo.getIdentify();
                fileHandle = mFileWrapper.rcsImFileResumeByRecverX(cookie, "", identifyid, destAddress, transferid, filepath, mimetype, (int) startOff, (int) endOff);
            } else {
                fileHandle = mFileWrapper.rcsImFileResumeByRecver(cookie, "", destAddress, transferid, filepath, mimetype, (int) startOff, (int) endOff);
            }
            Message msg = new Message();
            msg.setId(msgId);
            if (fileHandle == -1) {
                msg.setStatus(4);

                Bundle bundleToApp = new Bundle();
                bundleToApp.putInt("action", 180);
                bundleToApp.putString("FILE_TRANSFER_ID", transferid);
                BusinessFileLogic.getInstence().sendMsgToApp(bundleToApp);
            } else {
                RcsImServiceBinder.sFileTransfIdMap.put(transferid, fileHandle);
                msg.setStatus(1);
            }
            if (chatType == 1) {
                GroupChatUtils.update(mContext, msg);
            } else {
                MessageUtils.updateMessage(mContext, msg);
            }
        }
    };

    /**
     * Starts a new upload for a row that sendFile has already inserted. On success it reads back
     * the transfer id, IMDN message id, conversation id and contribution id from the handle and
     * stores them on the row.
     */
    private TransfAction uploadAction = new TransfAction() {
        @Override
        public void act(Bundle data) {
            data.getString("TOKEN");

            int msgId = data.getInt("DATABASE_ID");
            String filepath = data.getString("FILE_NAME");
            String thumbPath = data.getString("FILE_THUMB_PATH");
            int fileDuration = data.getInt("FILE_DURATION");
            int chatType = data.getInt("CHAT_TYPE");
            String destAddress = data.getString("FILE_ADDRESS");
            String mimetype = data.getString("FILE_TYPE");

            int cookie = msgId;
            Message msg = new Message();
            msg.setId(msgId);
            byte[] thumbData = null;
            if (!TextUtils.isEmpty(thumbPath)) {
                thumbData = ImageUtils.getByteArrayFromFile(thumbPath);
            }

            int fileHandle;
            // Chat types 1, 5 and 3 use the X, U and P variants; any other value uses the plain
            // call. Only the X variant needs the group identify value.
            if (chatType == 1) {
                GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, destAddress);
                String identifyid = groupInfo.getIdentify();
                fileHandle = mFileWrapper.rcsImFileTrsfCThumbX(cookie, "", identifyid, destAddress, filepath, mimetype, fileDuration, thumbData);
            } else if (chatType == 5) {
                fileHandle = mFileWrapper.rcsImFileTrsfCThumbU(cookie, destAddress, filepath, mimetype, fileDuration, thumbData);
            } else if (chatType == 3) {
                // The P variant is given a sip: URI; for example "12345" becomes "sip:12345", and
                // an address that already starts with sip: is left unchanged.
                if (!destAddress.startsWith("sip:")) {
                    destAddress = "sip:" + destAddress;
                }
                fileHandle = mFileWrapper.rcsImFileTrsfCThumbP(cookie, destAddress, filepath, mimetype, fileDuration, thumbData);
            } else {
                fileHandle = mFileWrapper.rcsImFileTrsfCThumb(cookie, destAddress, filepath, mimetype, fileDuration, thumbData);
            }
            // Status 3 marks a failed upload start; the transfer-related ids are only read when a
            // real handle exists.
            if (fileHandle == -1) {        //接口调用失败
                msg.setStatus(3);
            } else {
                // These getters are called right after the handle is created; the transfer id they
                // return becomes both the map key and the row's ext short url.
                String transId = mFileWrapper.rcsImFileGetTrsfId(fileHandle);
                String imdnMsgId = mFileWrapper.rcsImFileGetImdnMsgId(fileHandle);
                String convId = mFileWrapper.rcsImFileGetConvId(fileHandle);
                String contbuId = mFileWrapper.rcsImFileGetContId(fileHandle);
                RcsImServiceBinder.sFileTransfIdMap.put(transId, fileHandle);
                msg.setStatus(1);
                msg.setExtShortUrl(transId);
                msg.setMsgId(imdnMsgId);
                msg.setConversationId(convId);
                msg.setContributionId(contbuId);
            }

            // Chat type 3 is not written back anywhere, which matches sendFile inserting no row
            // for that type.
            if (chatType == 1) {
                GroupChatUtils.update(mContext, msg);
            } else if (chatType != 3) {
                MessageUtils.updateMessage(mContext, msg);
            }
        }
    };

    /**
     * Uploads a voice message. A .wav file is first converted to .amr, and the MESSAGE_DETAIL text
     * is sent as UTF-8 bytes in the thumbnail slot.
     */
    private TransfAction uploadAudioAction = new TransfAction() {
        @Override
        public void act(Bundle data) {
            data.getString("TOKEN");

            int msgId = data.getInt("DATABASE_ID");
            String filepath = data.getString("FILE_NAME");
            String lyrics = data.getString("MESSAGE_DETAIL");
            int fileDuration = data.getInt("FILE_DURATION");
            int chatType = data.getInt("CHAT_TYPE");
            String destAddress = data.getString("FILE_ADDRESS");
            String mimetype = data.getString("FILE_TYPE");

            int cookie = msgId;
            Message msg = new Message();
            msg.setId(msgId);
            byte[] thumbData = null;
            // An empty or missing text leaves thumbData null. UTF-8 is always supported, so the
            // catch branch cannot be reached in practice.
            if (!TextUtils.isEmpty(lyrics)) {
                try {
                    thumbData = lyrics.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            int ret = 0;
            // The extension check is case-insensitive; for example "note.WAV" gets an amr path
            // from changeFilePostfix, and that path is passed to the converter.
            if (filepath.toLowerCase().endsWith(".wav")) {
                String amrPath = FileUtil.changeFilePostfix(filepath, "amr");
                ret = MtcMedia.Mtc_MediaFileWavToAmr(filepath, amrPath);
                // A converter result of 1 is treated as failure. In that case the original wav is
                // kept, and ret forces the handle to -1 below.
                if (ret == 1) {
                    msg.setStatus(3);
                } else {
                    // On any other result the wav is deleted, and the row's name, size and path
                    // are switched to the amr file, so the stored record now points at the
                    // converted file instead of the recorded one.
                    File file = new File(filepath);
                    if (file.exists()) {
                        file.delete();
                    }
                    file = new File(amrPath);
                    msg.setExtFileName(file.getName());
                    msg.setExtFileSize(file.length());
                    msg.setExtFilePath(amrPath);
                    filepath = amrPath;
                }
            }

            // There is no P branch here, so chat type 3 takes the plain call together with every
            // other type except 1 and 5.
            int fileHandle;
            if (ret == 1) {
                fileHandle = -1;
            } else if (chatType == 1) {
                GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, destAddress);
                String identifyid = groupInfo.getIdentify();
                fileHandle = mFileWrapper.rcsImFileTrsfCThumbX(cookie, "", identifyid, destAddress, filepath, mimetype, fileDuration, thumbData);
            } else if (chatType == 5) {
                fileHandle = mFileWrapper.rcsImFileTrsfCThumbU(cookie, destAddress, filepath, mimetype, fileDuration, thumbData);
            } else {
                fileHandle = mFileWrapper.rcsImFileTrsfCThumb(cookie, destAddress, filepath, mimetype, fileDuration, thumbData);
            }

            if (fileHandle == -1) {        //接口调用失败
                msg.setStatus(3);
            } else {
                String transId = mFileWrapper.rcsImFileGetTrsfId(fileHandle);
                String imdnMsgId = mFileWrapper.rcsImFileGetImdnMsgId(fileHandle);
                String convId = mFileWrapper.rcsImFileGetConvId(fileHandle);
                String contbuId = mFileWrapper.rcsImFileGetContId(fileHandle);
                RcsImServiceBinder.sFileTransfIdMap.put(transId, fileHandle);
                msg.setStatus(1);
                msg.setExtShortUrl(transId);
                msg.setMsgId(imdnMsgId);
                msg.setConversationId(convId);
                msg.setContributionId(contbuId);
            }

            if (chatType == 1) {
                GroupChatUtils.update(mContext, msg);
            } else {
                MessageUtils.updateMessage(mContext, msg);
            }
        }
    };

    /**
     * Starts a download by fetching the file over MSRP into a newly created local path. It records
     * the path on the row and always reports the outcome to the app with action 172.
     */
    private TransfAction downloadAction = new TransfAction() {
        @Override
        public void act(Bundle data) {
            data.getString("TOKEN");

            int msgId = data.getInt("DATABASE_ID");
            data.getString("FILE_URL");
            String transferId = data.getString("FILE_TRANSFER_ID");
            int chatType = data.getInt("CHAT_TYPE");
            String destAddress = data.getString("FILE_ADDRESS");
            int messageType = data.getInt("MESSAGE_TYPE");

            String fileName = data.getString("FILE_NAME");
            // The save location depends on both the file name and the MESSAGE_TYPE from the
            // Bundle, and the file is created before the fetch begins.
            String savePath = FileUtil.createFilePathAndCrateFile(fileName, messageType);

            int cookie = msgId;
            int fileHandle;
            if (chatType == 1) {
                GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, destAddress);
                String identifyid = groupInfo.getIdentify();
                // The fetch is always requested with "text/plain" here, whatever the actual file
                // type is.
                fileHandle = mFileWrapper.rcsImFileFetchViaMsrpX(cookie, "", identifyid, destAddress, transferId, savePath, "text/plain");
            } else {
                fileHandle = mFileWrapper.rcsImFileFetchViaMsrp(cookie, destAddress, transferId, savePath, "text/plain");
            }

            Message msg = new Message();
            msg.setId(msgId);
            msg.setExtFilePath(savePath);
            // On failure the app receives action 180 first, and then action 172 below, which
            // carries status 3.
            if (fileHandle == -1) {
                //接口调用失败
                msg.setStatus(3);

                Bundle bundleToApp = new Bundle();
                bundleToApp.putInt("action", 180);
                bundleToApp.putString("FILE_TRANSFER_ID", transferId);
                BusinessFileLogic.getInstence().sendMsgToApp(bundleToApp);
            } else {
                RcsImServiceBinder.sFileTransfIdMap.put(transferId, fileHandle);
                msg.setStatus(1);
            }
            if (chatType == 1) {
                GroupChatUtils.update(mContext, msg);
            } else {
                MessageUtils.updateMessage(mContext, msg);
            }

            //把文件的获取路径通知给应用层
            Bundle bundleToApp = new Bundle();
            // This notice is sent whether or not the fetch started; MSG_STATUS is 1 after a
            // started fetch and 3 after a failed one.
            bundleToApp.putInt("action", 172);
            bundleToApp.putString("FILE_TRANSFER_ID", transferId);
            bundleToApp.putString("FILE_TRANSFER_FILE_PATH", msg.getExtFilePath());
            bundleToApp.putInt("MSG_STATUS", msg.getStatus());
            BusinessFileLogic.getInstence().sendMsgToApp(bundleToApp);
        }
    };

    private void sendLocation(SendServiceMsg msg) {

    }

    /**
     * Saves an outgoing voice message as a row and then uploads it. The MIME type is forced to
     * audio/amr, so the row type is always 34 whatever the file extension is.
     */
    private void sendAudio(final SendServiceMsg msg) {
        Bundle data = msg.bundle;
        String filepath = data.getString("FILE_NAME");
        data.getString("FILE_THUMB_PATH");
        int fileDuration = data.getInt("FILE_DURATION");
        int chatType = data.getInt("CHAT_TYPE");
        String destAddress = data.getString("FILE_ADDRESS");
        String lyrics = data.getString("MESSAGE_DETAIL");
        String person = data.getString("MESSAGE_PERSON");
        int msgId = data.getInt("DATABASE_ID", -1);
        // The forced MIME type is also written into the Bundle, because uploadAudioAction reads
        // FILE_TYPE from there.
        String mimetype = "audio/amr";     //上传的只有amr
        data.putString("FILE_TYPE", mimetype);

        Message savemsg = new Message();
        savemsg.setId(msgId);
        savemsg.setSendAddress(RcsCliDb.getUserName());
        savemsg.setDate((System.currentTimeMillis()));
        savemsg.setTimestamp(System.currentTimeMillis());
        savemsg.setAddress(destAddress);
        savemsg.setExtFilePath(filepath);
        savemsg.setPerson(person);
        savemsg.setBody(lyrics);
        //文件状态直接持久化
        savemsg.setStatus(1);
        // The duration is stored in whole seconds using integer division; for example 12500 ms
        // gives "12".
        savemsg.setExtSizeDescript(fileDuration / 1000 + "");
        savemsg.setType(getMessageTypeByMime(mimetype, true, false));
        File file = new File(filepath);
        savemsg.setExtFileName(file.getName());
        savemsg.setExtFileSize(file.length());
        Uri uri;
        if (chatType == 1) {
            GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, destAddress);
            String identifyid = groupInfo.getIdentify();
            savemsg.setIdentify(identifyid);
            uri = GroupChatUtils.insert(mContext, savemsg);
        } else {
            uri = MessageUtils.insertMessage(mContext, savemsg);
        }
        // The id of the inserted row replaces any DATABASE_ID from the request, so the upload step
        // updates the row that was just created.
        msgId = MessageUtils.getIdFromUri(uri);
        data.putInt("DATABASE_ID", msgId);
        work(data, uploadAudioAction);
    }

    /**
     * Saves an outgoing file as a row and then uploads it. A vcard's text becomes the body, and a
     * JPEG or GIF larger than 20 MiB is stored with its thumbnail only and is not uploaded.
     */
    private void sendFile(SendServiceMsg msg) {
        Bundle data = msg.bundle;
        String filepath = data.getString("FILE_NAME");
        String thumbPath = data.getString("FILE_THUMB_PATH");
        int fileDuration = data.getInt("FILE_DURATION");
        int chatType = data.getInt("CHAT_TYPE");
        String destAddress = data.getString("FILE_ADDRESS");
        String person = data.getString("MESSAGE_PERSON");
        int msgId = data.getInt("DATABASE_ID", -1);
        String mimetype = data.getString("FILE_TYPE");

        Message savemsg = new Message();
        savemsg.setId(msgId);
        savemsg.setSendAddress(RcsCliDb.getUserName());
        savemsg.setDate((System.currentTimeMillis()));
        savemsg.setTimestamp(System.currentTimeMillis());
        savemsg.setExtFilePath(filepath);
        savemsg.setExtThumbPath(thumbPath);
        savemsg.setPerson(person);

        // An empty FILE_NAME leaves the name and size unset, and the file object still points at
        // an empty path.
        File file = new File("");
        if (!TextUtils.isEmpty(filepath)) {
            file = new File(filepath);
            savemsg.setExtFileName(file.getName());
            savemsg.setExtFileSize(file.length());
        }
        savemsg.setStatus(1);
        savemsg.setExtSizeDescript(fileDuration / 1000 + "");
        // The derived MIME type is written back into the Bundle, so that uploadAction passes the
        // same type to the wrapper.
        if (TextUtils.isEmpty(mimetype)) {
            mimetype = getMimeByFileName(filepath);
            data.putString("FILE_TYPE", mimetype);
        }
        savemsg.setType(getMessageTypeByMime(mimetype, true, false));
        boolean needSend = true;
        // Type 114 is an outgoing vcard. Each line is appended with "\n", so the lines
        // "BEGIN:VCARD" and "END:VCARD" give the body "BEGIN:VCARD\nEND:VCARD\n". If reading
        // fails, the error is only printed, the body stays unset and the send continues.
        if (savemsg.getType() == 114) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String lyrics = "";
                String temp = "";
                while ((temp = reader.readLine()) != null) {
                    lyrics += temp;
                    lyrics += "\n";
                }

                savemsg.setBody(lyrics);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (savemsg.getType() == 18 || savemsg.getType() == 98) {
            if (file != null) {
                // The limit is 20 * 1024 * 1024 = 20971520 bytes; a file of exactly that size is
                // still sent.
                long size = file.length();
                if (size > 20 * 1024 * 1024) {
                    needSend = false;
                } else {
                    needSend = true;
                }
                //大于20M的图片只保存缩略图，不上传
                if (!needSend) {
                    // The oversized image is kept as a local-only row with status 10. Its path and
                    // size now refer to the thumbnail, and the size is 0 when there is no
                    // thumbnail path.
                    savemsg.setStatus(10);
                    savemsg.setExtFilePath(thumbPath);
                    savemsg.setExtFileSize(TextUtils.isEmpty(thumbPath) ? 0 : new File(thumbPath).length());
                }
            }
        }

        Uri uri;
        if (chatType == 1) {
            GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, destAddress);
            String identifyid = groupInfo.getIdentify();
            savemsg.setIdentify(identifyid);
            savemsg.setAddress(destAddress);
            savemsg.setBoxType(8);
            uri = GroupChatUtils.insert(mContext, savemsg);
        } else if (chatType == 3) {
            // Chat type 3 gets box type 32 but no database insert, so uri stays null.
            savemsg.setAddress(NumberUtils.getNumForStore(destAddress));
            savemsg.setBoxType(32);
            uri = null;
        } else if (chatType == 5) {
            savemsg.setAddress(NumberUtils.getNumForStore(destAddress));
            savemsg.setBoxType(131072);
            uri = MessageUtils.insertMessage(mContext, savemsg);
        } else {
            savemsg.setAddress(NumberUtils.getNumForStore(destAddress));
            savemsg.setBoxType(1);
            uri = MessageUtils.insertMessage(mContext, savemsg);
        }
        // The row id comes from the insert uri. When needSend is false the id is not used, so an
        // oversized image has its row saved but starts no transfer.
        msgId = MessageUtils.getIdFromUri(uri);
        if (needSend) {
            data.putInt("DATABASE_ID", msgId);
            work(data, uploadAction);
        }
    }

    //下载
    private synchronized void downloadFile(SendServiceMsg msg) {
        // Synchronized, so two download requests on this instance cannot check the transfer state
        // at the same time. The state is read from rcsImFileGetTransState for the transfer id, and
        // only the values 0 and 4 start a new fetch.
        Bundle data = msg.bundle;
        int databaseId = data.getInt("DATABASE_ID");
        String transId = data.getString("FILE_TRANSFER_ID");
        int chatType = data.getInt("CHAT_TYPE");

        int fileHandle = mFileWrapper.rcsImFileGetTransState(transId);
        LogF.i("BusinessFileLogicX", "downloadFile: transId:" + transId + ", databaseId: " + databaseId + ", transState: " + fileHandle);
        // For any other state no fetch is started; the row is only set to status 1.
        if (fileHandle == 0 || fileHandle == 4) {
            work(data, downloadAction);
        } else {
            Message savemsg = new Message();
            savemsg.setId(databaseId);
            savemsg.setStatus(1);
            if (chatType == 1) {
                GroupChatUtils.update(mContext, savemsg);
            } else {
                MessageUtils.updateMessage(mContext, savemsg);
            }
        }
    }

    /**
     * Fills in a missing FILE_TYPE from the file name before the state check, so resumeSendAction
     * reads a non-empty type from the Bundle.
     */
    private void resumeSend(SendServiceMsg msg) {
        Bundle data = msg.bundle;
        int databaseId = data.getInt("DATABASE_ID");
        String transId = data.getString("FILE_TRANSFER_ID");
        int chatType = data.getInt("CHAT_TYPE");
        String mimetype = data.getString("FILE_TYPE");
        String filepath = data.getString("FILE_NAME");

        if (TextUtils.isEmpty(mimetype)) {
            mimetype = BusinessFileLogicX.getMimeByFileName(filepath);
            data.putString("FILE_TYPE", mimetype);
        }

        // Only transfer states 0 and 4 resume the upload. For any other state the row is set to
        // status 1, except for chat type 3, which has no row.
        int fileHandle = mFileWrapper.rcsImFileGetTransState(transId);
        if (fileHandle == 0 || fileHandle == 4) {
            work(data, resumeSendAction);
        } else {
            Message savemsg = new Message();
            savemsg.setId(databaseId);
            savemsg.setStatus(1);
            if (chatType == 1) {
                GroupChatUtils.update(mContext, savemsg);
            } else if (chatType != 3) {
                MessageUtils.updateMessage(mContext, savemsg);
            }
        }
    }

    /**
     * Works like downloadFile but resumes from the saved offsets instead of starting a new fetch,
     * and it is not synchronized.
     */
    private void resumeDownload(SendServiceMsg msg) {
        Bundle data = msg.bundle;
        int databaseId = data.getInt("DATABASE_ID");
        String transId = data.getString("FILE_TRANSFER_ID");
        int chatType = data.getInt("CHAT_TYPE");

        int fileHandle = mFileWrapper.rcsImFileGetTransState(transId);
        if (fileHandle == 0 || fileHandle == 4) {
            work(data, resumeDownloadAction);
        } else {
            Message savemsg = new Message();
            savemsg.setId(databaseId);
            savemsg.setStatus(1);
            if (chatType == 1) {
                GroupChatUtils.update(mContext, savemsg);
            } else {
                MessageUtils.updateMessage(mContext, savemsg);
            }
        }
    }
}
