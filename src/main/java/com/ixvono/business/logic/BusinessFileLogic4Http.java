/*
 * Starts HTTP file transfers through the MtcImFthttp calls (uploads, downloads, thumbnail
 * downloads and resumed uploads and downloads) and keeps message rows in step with each transfer.
 * Service actions arrive in onReceiveAction, which routes them to sendFile, downloadFile,
 * resumeSend, resumeDownload or releaseFileTransmission. Those methods write or prepare a row,
 * then pass a Bundle and one of the TransfAction lambdas to work. work makes sure a recent auth
 * token is held, then runs the lambda, which starts the native transfer, writes the row status and
 * records the transfer id in mTaskCache. The cache maps transfer ids to native task ids so that a
 * later cancel can find the task, and onTransfFinish removes entries.
 */
package com.ixvono.business.logic;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.utils.ImageUtils;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.bean.MediaFile;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcIm;
import com.zenrimex.cmcc.app.lemon.MtcImCmcc;
import com.zenrimex.cmcc.app.lemon.MtcImFthttp;
import com.zenrimex.cmcc.app.lemon.MtcPartp;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.business.logic.common.FileCookie;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.util.RcsCliDb;
import com.ixvono.core.util.RcsUri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One shared instance holds the token, the time it was fetched and the task cache that every
 * transfer action reads and writes.
 */
public class BusinessFileLogic4Http extends BusinessBaseLogic {
    private static final String TAG = "BusinessFileLogic4Http";

    // token validity window in milliseconds
    private long TOKEN_LIMIT = 3000000;
    /**
     * Time in ms at which the current token was obtained, compared in work against TOKEN_LIMIT,
     * which is 3,000,000 ms or 50 minutes. It stays 0 until a fetch succeeds.
     */
    private long mTokenTime = 0;

    /**
     * Auth token passed to every native transfer call and copied into upload cookies. It is
     * written only from the token callbacks in the constructor and in work.
     */
    private String mToken;
    private static BusinessFileLogic4Http sFileLogic;
    private Context mContext;
    /**
     * Maps the transfer id from Mtc_ImFtHttpGetTransId to the native task id. Entries are added
     * when a transfer starts, read by releaseFileTransmission to cancel, and removed per key by
     * onTransfFinish. A new transfer with an existing id replaces the earlier entry.
     */
    private HashMap<String, Integer> mTaskCache = new HashMap<>();
    private ArrayList<MediaFile> mTaskQueueForSingle = new ArrayList<>();
    private ArrayList<MediaFile> mTaskQueueForGroup = new ArrayList<>();


    /**
     * Downloads a thumbnail for a message or rich-card item and writes only the thumbnail status:
     * 3 when the native call returns -1, otherwise 1. DATABASE_ID is used both as the message id
     * and as the sub-card id.
     */
    private TransfAction downloadThumbAction = (Bundle bundle) -> {
        FileCookie cookie = new FileCookie();
        boolean isCardMedia = bundle.getBoolean("IS_CARD_MEDIA");
        int databaseId = bundle.getInt("DATABASE_ID");
        int chatType = bundle.getInt("CHAT_TYPE");
        int thumbSize = bundle.getInt("FILE_TOTAL_SIZE");
        String url = bundle.getString("FILE_URL");
        String thumbPath = bundle.getString("FILE_THUMB_PATH");
        String thumbMime = bundle.getString("FILE_TYPE");
        cookie.chatType = chatType;
        cookie.databaseId = databaseId;
        cookie.subCardDatabaseId = databaseId;
        cookie.isCardMedia = isCardMedia;
        // A negative size is raised to 1 before the native call, so -1 becomes 1, while 0 passes
        // through unchanged.
        if (thumbSize < 0) {
            thumbSize = 1;
        }
        // No transfer id is passed, and the last flag is true here, whereas downloadAction passes
        // false.
        int taskId = MtcImFthttp.Mtc_ImFtHttpDownload(cookie, mToken, url, thumbPath, thumbMime, thumbSize, null, true);
        LogF.d(TAG, "downloadThumbAction: " + "url=" + url + ",path=" + thumbPath + ", thumbMieme=" + thumbMime + ", size=" + thumbSize);
        com.ixvono.business.model.Message msg = new com.ixvono.business.model.Message();
        msg.setId(databaseId);

        if (taskId == -1) {
            msg.setExtThumbStatus(3);
        } else {
            msg.setExtThumbStatus(1);
        }
        // Card media always update the sub-card table. Other rows are updated only for chat types
        // 1, 0 and 7, so any other chat type writes nothing.
        if (!isCardMedia) {
            if (chatType == 1) {
                GroupChatUtils.update(mContext, msg);
            } else if (chatType == 0 || chatType == 7) {
                MessageUtils.updateMessage(mContext, msg);
            }
        } else {
            MessageUtils.updateSubCardMessage(mContext, msg);
        }
    };

    /**
     * Full file download. Reloads the stored row for its URL, name, size and short-URL transfer
     * id, creates the local file, starts the download and writes the path, status and new id back.
     * When the row is not found (msg is null), nothing happens.
     */
    private TransfAction downloadAction = (bundle) -> {
        FileCookie cookie = new FileCookie();
        boolean isCardMedia = bundle.getBoolean("IS_CARD_MEDIA");
        int chatType = bundle.getInt("CHAT_TYPE");
        int databaseId = bundle.getInt("DATABASE_ID", -1);
        int subCardDatabaseId = bundle.getInt("SUB_CARD_DATABASE_ID", -1);
        com.ixvono.business.model.Message msg;
        if (!isCardMedia) {
            if (chatType == 1) {
                msg = GroupChatUtils.getMessage(mContext, databaseId);
            } else {
                msg = MessageUtils.getMessage(mContext, databaseId);
            }
        } else {
            // For card media the sub-card row is read by SUB_CARD_DATABASE_ID and converted to a
            // Message, so the steps below treat both kinds alike.
            com.ixvono.business.model.SubCardMessage subCardMessage = MessageUtils.getSubCardMessage(mContext, subCardDatabaseId);
            msg = com.ixvono.business.model.SubCardMessage.SubCardMessageToMessage(subCardMessage);
        }
        if (msg != null) {
            String url = msg.getExtFileUrl();
            String fileName = msg.getExtFileName();
            String fileMime = BusinessFileLogicX.getMimeByFileName(fileName);
            long fileSize = msg.getExtFileSize();
            String transId = msg.getExtShortUrl();
            // The path is built from the file name and message type, and the file is created on
            // disk before the download starts.
            String filePath = FileUtil.createFilePathAndCrateFile(fileName, msg.getType());
            cookie.chatType = chatType;
            cookie.databaseId = databaseId;
            cookie.isCardMedia = isCardMedia;
            cookie.subCardDatabaseId = subCardDatabaseId;

            msg.setExtFilePath(filePath);
            // Passes the stored short URL as the transfer id and false as the last flag, unlike
            // the thumbnail download.
            int taskId = MtcImFthttp.Mtc_ImFtHttpDownload(cookie, mToken, url, filePath, fileMime, (int) fileSize, transId, false);

            if (taskId == -1) {
                msg.setStatus(3);
            } else {
                msg.setStatus(1);

                // 保存task信息
                String newTransId = MtcImFthttp.Mtc_ImFtHttpGetTransId(taskId);
                // The id read back from the new task replaces the stored short URL and keys the
                // cache entry, so a later cancel must carry this new id.
                msg.setExtShortUrl(newTransId);
                mTaskCache.put(newTransId, taskId);
            }
            if (!isCardMedia) {
                if (cookie.chatType == 1) {
                    GroupChatUtils.update(mContext, msg);
                }else {
                    MessageUtils.updateMessage(mContext, msg);
                }
            }else {
                MessageUtils.updateSubCardMessage(mContext,msg);
            }

            // The app is notified with action 172, carrying the transfer id read from the row
            // before the download and the new file path.
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 172);
            bundleApp.putString("FILE_TRANSFER_ID", transId);
            bundleApp.putString("FILE_TRANSFER_FILE_PATH", msg.getExtFilePath());
            BusinessFileLogic.getInstence().sendMsgToApp(bundleApp);
        }
    };

    /**
     * Starts an upload of FILE_NAME. sendFile has already inserted the row, so only the id, status
     * and transfer id are written here.
     */
    private TransfAction uploadAction = (Bundle bundle) -> {
        String address = bundle.getString("CHATBOT_ADDRESS");
        String mimeType = bundle.getString("FILE_TYPE");
        int chatType = bundle.getInt("CHAT_TYPE");
        int databaseId = bundle.getInt("DATABASE_ID");
        String filePath = bundle.getString("FILE_NAME");
        String thumbPath = bundle.getString("FILE_THUMB_PATH");
        int duration = bundle.getInt("FILE_DURATION");
        byte[] pData = null;
        // With no thumbnail path, pData stays null and the upload starts without thumbnail bytes.
        if (!TextUtils.isEmpty(thumbPath)) {
            pData = ImageUtils.getByteArrayFromFile(thumbPath);
        }
        FileCookie cookie = new FileCookie();
        cookie.address = address;
        cookie.chatType = chatType;
        cookie.token = mToken;
        cookie.databaseId = databaseId;
        int ftHttpId = MtcImFthttp.Mtc_ImFtHttpUpload(cookie, mToken, filePath, mimeType, duration, pData);
        com.ixvono.business.model.Message msg = new com.ixvono.business.model.Message();
        msg.setId(databaseId);

        if (ftHttpId == -1) {
            msg.setStatus(3);
        } else {
            // 记录Id
            String transId = MtcImFthttp.Mtc_ImFtHttpGetTransId(ftHttpId);
            msg.setExtShortUrl(transId);
            mTaskCache.put(transId, ftHttpId);
            msg.setStatus(1);
        }

        // Chat type 3 has no stored row because sendFile inserts none for it, so nothing is
        // updated. Every type other than 1 and 3 goes to the one-to-one table.
        if (chatType == 1) {
            GroupChatUtils.update(mContext, msg);
        }else if (chatType == 3) {
        }else {
            MessageUtils.updateMessage(mContext, msg);
        }
    };

    /**
     * Resumes an upload from the FILE_TRANSFER_ID in the bundle. It does the same status and cache
     * bookkeeping as uploadAction but sends no thumbnail.
     */
    private TransfAction resumeSendAction = (Bundle bundle) -> {
        String address = bundle.getString("CHATBOT_ADDRESS");
        String mimeType = bundle.getString("FILE_TYPE");
        int chatType = bundle.getInt("CHAT_TYPE");
        int databaseId = bundle.getInt("DATABASE_ID");
        String filePath = bundle.getString("FILE_NAME");
        int duration = bundle.getInt("FILE_DURATION");
        String transId = bundle.getString("FILE_TRANSFER_ID");
        FileCookie cookie = new FileCookie();
        cookie.address = address;
        cookie.chatType = chatType;
        cookie.token = mToken;
        cookie.databaseId = databaseId;
        int ftHttpId = MtcImFthttp.Mtc_ImFtHttpResumeUp(cookie, mToken, filePath, mimeType, transId, duration);
        com.ixvono.business.model.Message msg = new com.ixvono.business.model.Message();
        msg.setId(databaseId);
        if (ftHttpId == -1) {
            msg.setStatus(3);
        } else {
            msg.setStatus(1);
            // 记录Id
            String newTransId = MtcImFthttp.Mtc_ImFtHttpGetTransId(ftHttpId);
            msg.setExtShortUrl(newTransId);
            mTaskCache.put(newTransId, ftHttpId);
        }
        if (chatType == 1) {
            GroupChatUtils.update(mContext, msg);
        }else if (chatType == 3) {
        } else {
            MessageUtils.updateMessage(mContext, msg);
        }
    };

    /**
     * Resumes a download from the byte count already stored on the row up to the file size,
     * reading both from the message or sub-card row.
     */
    private TransfAction resumeDownloadAction = (Bundle bundle) -> {
        int chatType = bundle.getInt("CHAT_TYPE");
        int databaseId = bundle.getInt("DATABASE_ID");
        boolean isCardMedia = bundle.getBoolean("IS_CARD_MEDIA");
        int subCardDatabaseId = bundle.getInt("SUB_CARD_DATABASE_ID", -1);
        com.ixvono.business.model.Message msg;
        if (!isCardMedia) {
            if (chatType == 1) {
                msg = GroupChatUtils.getMessage(mContext, databaseId);
            } else {
                msg = MessageUtils.getMessage(mContext, databaseId);
            }
        } else {
            com.ixvono.business.model.SubCardMessage subCardMessage = MessageUtils.getSubCardMessage(mContext, subCardDatabaseId);
            msg = com.ixvono.business.model.SubCardMessage.SubCardMessageToMessage(subCardMessage);
        }
        if (msg != null) {
            String filePath = msg.getExtFilePath();
            String mimeType = msg.getExtFileType();
            long iStopOffset = msg.getExtFileSize();
            long iStartOffset = msg.getExtDownSize();
            String url = msg.getExtFileUrl();
            String transId = msg.getExtShortUrl();
            // A negative stored downloaded size is treated as a start at byte 0.
            if (iStartOffset < 0) {
                iStartOffset = 0;
            }
            FileCookie cookie = new FileCookie();
            cookie.chatType = chatType;
            cookie.databaseId = databaseId;
            cookie.isCardMedia = isCardMedia;
            cookie.subCardDatabaseId = subCardDatabaseId;
            // The file size is passed both as the stop offset and as the next argument. For
            // example, a 10000-byte file with 4000 bytes stored gives start 4000 and stop 10000.
            int ftHttpId = MtcImFthttp.Mtc_ImFtHttpResumeDown(cookie, mToken, url, filePath, mimeType, (int) iStartOffset, (int) iStopOffset, (int) iStopOffset, transId);

            if (ftHttpId == -1) {
                // This path writes status 4 when the call returns -1, where the other actions
                // write 3. writeTokenFailStatus keeps the same split.
                msg.setStatus(4);
            } else {

                // 记录Id
                String newTransId = MtcImFthttp.Mtc_ImFtHttpGetTransId(ftHttpId);
                msg.setExtShortUrl(newTransId);
                mTaskCache.put(newTransId, ftHttpId);
                msg.setStatus(1);
            }
            if (!isCardMedia) {
                if (chatType == 1) {
                    GroupChatUtils.update(mContext, msg);
                }else if (chatType == 3) {
                } else {
                    MessageUtils.updateMessage(mContext, msg);
                }
            }else {
                MessageUtils.updateSubCardMessage(mContext,msg);
            }
        }
    };

    /**
     * Action codes that initActionListener registers with the base class.
     */
    private static List<Integer> sActions = new ArrayList<>();

    static {
        sActions.add(160);
        sActions.add(161);
        sActions.add(162);
        sActions.add(163);
        sActions.add(164);
        sActions.add(165);
    }


    /**
     * One transfer step that work runs once a token is held. It receives the same Bundle that work
     * has added TOKEN to.
     */
    interface TransfAction {
        void act(Bundle bundle);
    }


    /**
     * Requests a token as soon as the instance is built. On success mToken and mTokenTime are set.
     * On failure only an error is logged, leaving mToken empty so that the first call to work
     * fetches again. The cost-time log measures only the time until getRcsAuth returns.
     */
    private BusinessFileLogic4Http() {
        mContext = RcsService.getService();
        long timeStart = System.currentTimeMillis();
        AuthWrapper mAuthWrapper = AuthWrapper.getInstance(mContext);
        mAuthWrapper.getRcsAuth(new AuthWrapper.RequestTokenListener() {
            @Override
            public void onSuccess(String token) {
                LogF.d(TAG, "getToken, FirstTime ,onSuccess : " + (System.currentTimeMillis() - timeStart)
                        + "," + Thread.currentThread());
                mToken = token;
                mTokenTime = System.currentTimeMillis();
            }

            @Override
            public void onSuccess(String account, String pass) {
            }

            @Override
            public void onFail(int errorCode) {
                LogF.e(TAG, "getToken error: " + errorCode);
            }
        });
        LogF.i(TAG, "getToken, FirstTime ,cost time : " + (System.currentTimeMillis() - timeStart)
                + "," + Thread.currentThread());
    }

    /**
     * Builds the instance on first use, which also triggers the first token request.
     */
    public static BusinessFileLogic4Http getInstence() {
        if (sFileLogic == null) {
            sFileLogic = new BusinessFileLogic4Http();
        }
        return sFileLogic;
    }

    @Override
    public void initActionListener() {

        // Registers each code in sActions so that onReceiveAction receives it.
        for (Integer action : sActions) {
            addActionListener(action);
        }
    }

    @Override
    public void onReceiveAction(SendServiceMsg msg) {
        // Routes by action code; any code without a branch here is ignored.
        int action = msg.action;

        if (action == 160) {
            sendFile(msg);

        } else if (action == 161) {
            downloadFile(msg);

        } else if (action == 163) {
            resumeDownload(msg);

        } else if (action == 162) {
            resumeSend(msg);

        } else if (action == 164) {
            releaseFileTransmission(msg);

        }
    }

    /**
     * Runs the action at once when the token is non-empty and younger than TOKEN_LIMIT; otherwise
     * it fetches a new token first. For example, with mTokenTime 1,000,000 and now 4,100,000 the
     * age is 3,100,000 ms, which is over the limit, so a fetch happens. Either path puts the token
     * into the bundle under TOKEN, although the actions read mToken directly.
     */
    private void work(Bundle bundle, TransfAction action) {
        if (TextUtils.isEmpty(mToken) || System.currentTimeMillis() - mTokenTime > TOKEN_LIMIT) {
            AuthWrapper mAuthWrapper = AuthWrapper.getInstance(mContext);
            mAuthWrapper.getRcsAuth(new AuthWrapper.RequestTokenListener() {
                @Override
                public void onSuccess(String token) {
                    LogF.i(TAG, "getToken, FirstTime ,onSuccess : " + Thread.currentThread());
                    mToken = token;
                    bundle.putString("TOKEN", mToken);
                    mTokenTime = System.currentTimeMillis();
                    // The action runs only from onSuccess. onFail writes a failure status to the
                    // row instead of starting the transfer.
                    action.act(bundle);
                }

                @Override
                public void onSuccess(String account, String pass) {
                }

                @Override
                public void onFail(int errorCode) {
                    LogF.e(TAG, "getToken error: " + errorCode);
                    writeTokenFailStatus(bundle, action);
                }
            });
        } else {
            bundle.putString("TOKEN", mToken);
            action.act(bundle);
        }


    }

    /**
     * Writes a failure status when no token could be obtained, using the same codes and tables as
     * the actions: 4 for a resumed download, 3 for the others. A thumbnail download writes nothing
     * here.
     */
    private void writeTokenFailStatus(Bundle bundle, TransfAction action) {
        if (action == downloadThumbAction) {
            return;
        }
        com.ixvono.business.model.Message msg = new com.ixvono.business.model.Message();
        msg.setStatus(action == resumeDownloadAction ? 4 : 3);
        int chatType = bundle.getInt("CHAT_TYPE");
        // For card media only the sub-card row is written, keyed by SUB_CARD_DATABASE_ID with -1
        // when it is absent.
        if (bundle.getBoolean("IS_CARD_MEDIA")) {
            msg.setId(bundle.getInt("SUB_CARD_DATABASE_ID", -1));
            MessageUtils.updateSubCardMessage(mContext, msg);
        } else {
            msg.setId(bundle.getInt("DATABASE_ID", -1));
            // Chat type 3 writes no row; every other type except 1 goes to the one-to-one table.
            if (chatType == 1) {
                GroupChatUtils.update(mContext, msg);
            } else if (chatType != 3) {
                MessageUtils.updateMessage(mContext, msg);
            }
        }
    }

    /**
     * Removes the cache entry for a finished transfer, so a later cancel for that id finds nothing
     * and does nothing.
     */
    public void onTransfFinish(String key) {
        mTaskCache.remove(key);
    }

    private void releaseFileTransmission(SendServiceMsg msg) {
        Bundle bundle = msg.bundle;
        String strTransId = bundle.getString("FILE_TRANSFER_ID");
        // An unknown or already removed id gives null, and the cancel is skipped.
        Integer id = mTaskCache.get(strTransId);

        if (id != null) {
            MtcImFthttp.Mtc_ImFtHttpCancel(id);
        }

    }

    public void sendFileQueue(SendServiceMsg sendServiceMsg) {

    }

    /**
     * Sets the row to status 1 before the token check, so it is marked in progress while work may
     * still be waiting for a token. The download itself runs in downloadAction.
     */
    public void downloadFile(SendServiceMsg sendServiceMsg) {
        Bundle bundle = sendServiceMsg.bundle;
        boolean isCardMedia = bundle.getBoolean("IS_CARD_MEDIA");
        int chatType = bundle.getInt("CHAT_TYPE");
        int databaseId = bundle.getInt("DATABASE_ID", -1);
        int subCardDatabaseId = bundle.getInt("SUB_CARD_DATABASE_ID", -1);
        com.ixvono.business.model.Message msg = new com.ixvono.business.model.Message();
        msg.setStatus(1);
        if (!isCardMedia) {
            msg.setId(databaseId);
            if (chatType == 1) {
                GroupChatUtils.update(mContext, msg);
            } else {
                MessageUtils.updateMessage(mContext, msg);
            }
        } else {
            //富媒体卡片
            msg.setId(subCardDatabaseId);
            MessageUtils.updateSubCardMessage(mContext,msg);
        }
        work(bundle, downloadAction);
    }

    /**
     * Builds and inserts the outgoing message row from the bundle and the file on disk. It then
     * writes the new row id into the bundle for uploadAction.
     */
    private void sendFile(SendServiceMsg sendServiceMsg) {
        Bundle bundle = sendServiceMsg.bundle;
        String filePath = bundle.getString("FILE_NAME");
        String thumbPath = bundle.getString("FILE_THUMB_PATH");
        int duration = bundle.getInt("FILE_DURATION");

        int chatType = bundle.getInt("CHAT_TYPE");
        String address = bundle.getString("FILE_ADDRESS");
        String person = bundle.getString("MESSAGE_PERSON");
        int databaseId = bundle.getInt("DATABASE_ID", -1);
        String mimeType = bundle.getString("FILE_TYPE");

        // A missing mime type is derived from the file name and written back to the bundle, so
        // uploadAction reads the same value.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = BusinessFileLogicX.getMimeByFileName(filePath);
            bundle.putString("FILE_TYPE", mimeType);
        }

        File file = new File(filePath);
        Uri msgUri;
        com.ixvono.business.model.Message msg = new com.ixvono.business.model.Message();
        msg.setType(BusinessFileLogicX.getMessageTypeByMime(mimeType, true, false));
        msg.setId(databaseId);
        msg.setSendAddress(RcsCliDb.getUserName());

        msg.setDate(System.currentTimeMillis());
        msg.setTimestamp(System.currentTimeMillis());
        msg.setExtFileName(file.getName());
        msg.setExtFileSize(file.length());
        msg.setExtFilePath(filePath);
        msg.setExtThumbPath(thumbPath);
        // Integer division by 1000 drops the remainder; for example, 65400 is stored as "65".
        msg.setExtSizeDescript("" + (duration / 1000));
        msg.setPerson(person);
        msg.setStatus(1);

        // For message type 114 the file text is read into the body, with each line followed by a
        // newline. On a read error the body is left unset and the send continues.
        if (msg.getType() == 114) {
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                String text = "";
                String readLine = "";
                while ((readLine = bufferedReader.readLine()) != null) {
                    text += readLine + "\n";
                }
                msg.setBody(text);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (chatType == 1) {
            // A group row needs the group's identity, which is looked up by address.
            String identity = GroupChatUtils.getGroupInfo(mContext, address).getIdentify();
            msg.setIdentify(identity);
            msg.setAddress(address);
            msgUri = GroupChatUtils.insert(mContext, msg);
        } else if(chatType == 3) {
            msg.setAddress(NumberUtils.getNumForStore(address));
            msgUri = null;
        } else {
            // Type 7 keeps the address as given; other one-to-one types normalise it with
            // getNumForStore.
            if (chatType == 7) {
                msg.setAddress(address);
            } else {
                msg.setAddress(NumberUtils.getNumForStore(address));
            }
            msgUri = MessageUtils.insertMessage(mContext, msg);
        }

        // The DATABASE_ID from the bundle is replaced by the id of the row just inserted.
        databaseId = MessageUtils.getIdFromUri(msgUri);

        bundle.putInt("DATABASE_ID", databaseId);
        // 发送文件
        work(bundle, uploadAction);
    }

    /**
     * Sends content through the native call for the chat type and sets status 3 only when the
     * result is -1. Type 3 sends nothing and leaves result at -1. Only types 1, 0 and 7 are
     * updated, so failures for types 3 and 5 change no row.
     */
    public void sendFileContent(String content, String address, int chatType, int databaseId) {

        int result = -1;
        if (chatType == 1) {
            String groupIdentify = "";
            String groupChatId = "";
            // The group identity and group chat id are passed as empty strings.
            result = MtcImCmcc.Mtc_ImCmccGrpPMsgSend(databaseId, groupIdentify, groupChatId, 10, content, 0, 2, "");

        } else if(chatType == 5) {
            String[] addressArray = address.split(";");
            // 创建参与者列表
            int pPartpLst = MtcPartp.Mtc_PartpLstCreate(2);
            // Each semicolon-separated number is formatted and added to the list as a participant
            // URI.
            for (int index = 0; index < addressArray.length; index++) {
                addressArray[index] = NumberUtils.formatPhone(addressArray[index]);
                // 添加参与者到列表
                MtcPartp.Mtc_PartpLstAddPartp(pPartpLst, null, RcsUri.Rcs_UriFormatX(addressArray[index], false));
            }

            // 批量消息发送时，GroupChatId不填写
            String groupChatId = "";

            // The participant list is deleted right after this send returns.
            result = MtcIm.Mtc_ImPMsgUniSend(databaseId,address,pPartpLst,content, 29,groupChatId,"");

            // 删除参与者列表
            MtcPartp.Mtc_PartpLstDelete(pPartpLst);

        } else if (chatType != 3) {
            //公众号
            if (chatType == 7) {
                result = MtcIm.Mtc_ImPMsgSendChatBot(databaseId, address, content, 29, null, null);
            } else {
                String uri;

                // The address "@pc" is sent to the URI from Mtc_CliDbGetPcImpu instead of a
                // formatted phone number.
                if ("@pc".equals(address)) {
                    uri = MtcCliDb.Mtc_CliDbGetPcImpu();
                } else {
                    uri = RcsUri.Rcs_UriFormatX(NumberUtils.formatPhone(address), false);
                }

                result = MtcIm.Mtc_ImPMsgUniSend(databaseId, uri, 0, content, 29, "", "");
            }
        }

        LogF.d(TAG, "sendFileContent: address:" + address + ",databaseId=" + databaseId + ", result=" + result);
        com.ixvono.business.model.Message msg = new com.ixvono.business.model.Message();
        msg.setId(databaseId);
        if (result == -1) {
            msg.setStatus(3);
            if (chatType == 1) {
                GroupChatUtils.update(mContext, msg);
            } else if (chatType == 0 || chatType == 7) {
                MessageUtils.updateMessage(mContext, msg);
            }
        }
    }

    /**
     * Thumbnail download for a message that is not a rich card.
     */
    public void downloadThumb(int databaseId, int chatType,
                              String url, String thumbPath, String thumbMime, int thumbSize) {
        downloadThumb(false,databaseId,chatType,url,thumbPath,thumbMime,thumbSize);
    }

    /**
     * Packs the arguments under the keys that downloadThumbAction reads. The same databaseId
     * serves as the message id or the sub-card id.
     */
    public void downloadThumb(boolean isRichCardThumb, int databaseId, int chatType,
                              String url, String thumbPath, String thumbMime, int thumbSize) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_CARD_MEDIA",isRichCardThumb);
        bundle.putInt("CHAT_TYPE", chatType);
        bundle.putInt("DATABASE_ID", databaseId);
        bundle.putInt("FILE_TOTAL_SIZE", thumbSize);
        bundle.putString("FILE_URL", url);
        bundle.putString("FILE_TYPE", thumbMime);
        bundle.putString("FILE_THUMB_PATH", thumbPath);
        work(bundle, downloadThumbAction);
    }

    /**
     * Checks the native transfer state first. Only state 2 resumes through resumeSendAction; any
     * other state just writes status 1 to the row without starting a transfer.
     */
    private void resumeSend(SendServiceMsg sendServiceMsg) {
        Bundle bundle = sendServiceMsg.bundle;
        int databaseId = bundle.getInt("DATABASE_ID");
        int chatType = bundle.getInt("CHAT_TYPE");
        String transId = bundle.getString("FILE_TRANSFER_ID");
        String filePath = bundle.getString("FILE_NAME");
        String mimeType = bundle.getString("FILE_TYPE");

        if (TextUtils.isEmpty(mimeType)) {
            mimeType = BusinessFileLogicX.getMimeByFileName(filePath);
            bundle.putString("FILE_TYPE", mimeType);
        }

        int state = MtcImFthttp.Mtc_ImFtHttpGetTransState(transId);

        if (state == 2) {
            work(bundle, resumeSendAction);
        } else {
            com.ixvono.business.model.Message msg = new com.ixvono.business.model.Message();
            msg.setId(databaseId);
            msg.setStatus(1);
            if (chatType == 1) {
                GroupChatUtils.update(mContext, msg);
            }else if (chatType == 3) {
            } else {
                MessageUtils.updateMessage(mContext, msg);
            }
        }
    }


    /**
     * Same state-2 check as resumeSend. Any other state writes status 1 to the message or sub-card
     * row instead of resuming.
     */
    private void resumeDownload(SendServiceMsg sendServiceMsg) {
        Bundle bundle = sendServiceMsg.bundle;
        boolean isCardMedia = bundle.getBoolean("IS_CARD_MEDIA");
        int chatType = bundle.getInt("CHAT_TYPE");
        int databaseId = bundle.getInt("DATABASE_ID", -1);
        int subCardDatabaseId = bundle.getInt("SUB_CARD_DATABASE_ID", -1);
        String transId = bundle.getString("FILE_TRANSFER_ID");
        int state = MtcImFthttp.Mtc_ImFtHttpGetTransState(transId);

        if (state == 2) {
            work(bundle, resumeDownloadAction);
        } else {
            com.ixvono.business.model.Message msg = new com.ixvono.business.model.Message();
            msg.setId(databaseId);
            msg.setStatus(1);
            if (!isCardMedia) {
                if (chatType == 1) {
                    GroupChatUtils.update(mContext, msg);
                } else if (chatType == 3) {
                } else {
                    MessageUtils.updateMessage(mContext, msg);
                }
            } else {
                // Card media switch the id to the sub-card id before the update.
                msg.setId(subCardDatabaseId);
                MessageUtils.updateSubCardMessage(mContext,msg);
            }
        }
    }
}
