/*
 * Sends files for the service through the file wrapper and keeps an ordered send queue of images.
 * Action 155 inserts one message row per item, appends the items to mOrderMsgs and, if the queue
 * was empty, sends the head. The head stays in the list while its transfer runs.
 * sendNextImageFileOfOrderList(id) removes it and sends the next one; this file calls it after a
 * failed send, and mTimer calls it 60 seconds after a send starts. Action 266 sends a
 * card-exchange file and reports action 282 or 283 to the app. Action 175 releases a transfer
 * looked up in the string-to-int id map in RcsImServiceBinder, which successful queue sends fill.
 */
package com.ixvono.business.logic;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.text.TextUtils;

import com.chinamobile.app.utils.ImageUtils;
import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.ixvono.business.aidl.ReceiveServiceMsg;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.business.model.Message;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.BeanUtils;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.business.util.RcsMessageUtils;
import com.ixvono.business.util.Type;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.Threads.HandlerThreadFactory;
import com.ixvono.core.juphoonwrapper.IFileWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.util.RcsCliDb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class can not be extended.
 */
public class BusinessFileLogic extends BusinessBaseLogic {
    private static BusinessFileLogic sFileLogic = null;
    private IFileWrapper mFileWrapper;
    private Context mContext;
    private static List<Integer> sActions = new ArrayList<>();
    private static final String TAG = "BusinessFileLogic";

    static {
        sActions.add(155);
        sActions.add(175);
        sActions.add(266);

    }

    /**
     * Creates the single instance on the first call. The constructor reads the file wrapper and
     * the service context only then.
     */
    public static BusinessFileLogic getInstence() {
        if (null == sFileLogic) {
            sFileLogic = new BusinessFileLogic();
        }
        return sFileLogic;
    }

    private BusinessFileLogic() {
        mFileWrapper = SdkWrapperManager.getFileWrapper();
        mContext = RcsService.getService();
    }

    @Override
    public void initActionListener() {
        // Registers each of 155, 175 and 266 with the base class.
        for (int action : sActions) {
            addActionListener(action);
        }
    }

    @Override
    public void onReceiveAction(SendServiceMsg msg) {
        int action = msg.action;
        // Actions outside the three cases do nothing, and the int returned by rcsImFileRelease is
        // dropped.
        switch (action) {
            case 155:
                rcsImFileTrsfCThumbOrderImages(msg);
                break;
            case 266:
                rcsImFileTrsfCThumbAgreeCardExchange(msg);
                break;
            case 175:
                rcsImFileRelease(msg);
                break;
        }
    }

    /**
     * Send queue shared by the handler-thread tasks and the timer. Element 0 is the item being
     * sent, and only sendNextImageFileOfOrderList(int) removes it. Collections.synchronizedList
     * locks on the list itself, which is the same lock that onFinish takes.
     */
    public List<SendServiceMsg> mOrderMsgs = Collections.synchronizedList(new ArrayList<SendServiceMsg>());

    /**
     * 依次排队的选择图片的方法
     */
    private void rcsImFileTrsfCThumbOrderImages(final SendServiceMsg msg) {
        LogF.i(TAG, "csImFileTrsfCThumbOrderImages!");
        HandlerThreadFactory.getHandlerThread("yuliao_Background_HandlerThread").post(new Runnable() {

            @Override
            public void run() {
                // Inserting first replaces each item's USER_ID with the id of its new row, so the
                // later send updates that row.
                ArrayList<SendServiceMsg> msgs = msg.bundle.getParcelableArrayList("FILE_TRANSFER_ORDER_ITEM_LIST");
                int insertCount = doExcuterFileTrsfInsertMsgs(msgs);
                if (insertCount > 0) {
                    mOrderMsgs.addAll(msgs);
                }
                LogF.d(TAG, "rcsImFileTrsfCThumbOrderImages, " + mOrderMsgs.size() + "/" + msgs.size());
                // After addAll, the queue is no larger than this batch only if it was empty
                // before, so a send starts only when none is running. Example: 2 queued plus a
                // batch of 3 gives 5 > 3, so the chain already running reaches the new items; an
                // empty queue plus 3 gives 3 <= 3, and the first item is sent. A failed insert
                // (count 0) adds nothing.
                if (insertCount > 0 && mOrderMsgs.size() <= msgs.size()) {// 队列中没有正在发送的数据时才开始发送
                    sendNextImageFileOfOrderList();// 发送队列中的第一条
                } else {
                    LogF.d(TAG, "rcsImFileTrsfCThumbOrderImages, not start!");
                }
            }
        });
    }

    public void sendNextImageFileOfOrderList(final int id) {
        HandlerThreadFactory.getHandlerThread("yuliao_Background_HandlerThread").post(new Runnable() {

            @Override
            public void run() {
                // The timer is cancelled whichever branch runs. Only a head whose USER_ID matches
                // is removed; if items remain, the next send restarts the timer.
                mTimer.cancel();
                if (mOrderMsgs.size() > 0 && mOrderMsgs.get(0).bundle.getInt("USER_ID") == id) {
                    mOrderMsgs.remove(0);
                    if (mOrderMsgs.size() > 0) {
                        sendNextImageFileOfOrderList();
                    }
                } else {
                    LogF.d(TAG, "sendNextImageFileOfOrderList: " + id + " is not mOrderMsg[0]");
                }
            }
        });
    }

    /**
     * Fallback that advances the queue 60000 ms (6000 * 10) after a send starts, unless
     * sendNextImageFileOfOrderList(int) cancels it first. The tick interval equals the whole
     * duration, and onTick does nothing.
     */
    private final CountDownTimer mTimer = new CountDownTimer(6000 * 10, 6000 * 10) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            synchronized (mOrderMsgs) {
                if (mOrderMsgs.size() > 0) {
                    // Passing the head's own id makes the match in
                    // sendNextImageFileOfOrderList(int) succeed, so a head that never completed is
                    // dropped.
                    sendNextImageFileOfOrderList(mOrderMsgs.get(0).bundle.getInt("USER_ID"));
                }
            }
        }
    };

    /**
     * Sends queue element 0 without removing it, so the queue must be non-empty when this is
     * called. The timer starts before anything else, which lets even a send that stalls later be
     * moved past.
     */
    private void sendNextImageFileOfOrderList() {
        mTimer.start();
        SendServiceMsg msg = mOrderMsgs.get(0);
        int action = msg.action;
        int id = msg.bundle.getInt("USER_ID");
        int duration = (int) msg.bundle.getLong("FILE_DURATION");
        String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        String pcFileName = msg.bundle.getString("FILE_NAME");
        String msgPerson = msg.bundle.getString("MESSAGE_PERSON");
        String thumbPath = msg.bundle.getString("FILE_THUMB_PATH");

        String pcFileType;
        // Action 153 items are typed as a system file whatever their name.
        if (action == 153) {
            pcFileType = RcsMessageUtils.getFileType(".system");
        } else {
            pcFileType = RcsMessageUtils.getFileType(pcFileName);
        }

        final Message message = new Message();
        message.setId(id);
        message.setExtThumbPath(thumbPath);
        message.setExtFilePath(pcFileName);
        if (!TextUtils.isEmpty(msgPerson)) {
            message.setPerson(msgPerson);
        }

        // The file size is set on this update only if the file exists on disk.
        File f = new File(pcFileName);
        if (f.exists()) {
            message.setExtFileSize(f.length());
        }

        boolean isBigImgFile = FileUtil.isBigImageFile(pcFileName);
        int dwTrsfId;
        byte[] pData = ImageUtils.getByteArrayFromFile(thumbPath);
        // Big image files are not transferred. The id stays -1, so the row first gets status 3 and
        // then status 10 below, with the thumbnail path and the thumbnail byte count in place of
        // the original file.
        if (isBigImgFile) {
            dwTrsfId = -1;
        } else {
            // A participant URI containing ';' uses the U variant of the thumbnail transfer call.
            if (pcUri.contains(";")) {
                dwTrsfId = mFileWrapper.rcsImFileTrsfCThumbU(id, pcUri, pcFileName, pcFileType, duration,
                        pData);
            } else {
                dwTrsfId = mFileWrapper.rcsImFileTrsfCThumb(id, pcUri, pcFileName, pcFileType, duration,
                        pData);
            }
        }

        if (dwTrsfId == -1) {
            message.setStatus(3);
            LogF.d(TAG, "rcsImFileTrsfCThumbOrder send pcUri: fail:" + pcUri + " FilePath:" + pcFileName + "cookie:" + id);
        } else {
            String strTransId = mFileWrapper.rcsImFileGetTrsfId(dwTrsfId);
            // Stored so that rcsImFileRelease can map FILE_TRANSFER_ID back to the wrapper id. The
            // same string becomes the row's short URL, which the release step uses to find the
            // rows to mark.
            RcsImServiceBinder.sFileTransfIdMap.put(strTransId, dwTrsfId);
            String msgId = mFileWrapper.rcsImFileGetImdnMsgId(dwTrsfId);
            String confid = mFileWrapper.rcsImFileGetConvId(dwTrsfId);
            String contId = mFileWrapper.rcsImFileGetContId(dwTrsfId);

            message.setExtShortUrl(strTransId);
            message.setMsgId(msgId);
            message.setConversationId(confid);
            message.setContributionId(contId);
            msg.bundle.putString("FILE_TRANSFER_ID", strTransId);
            LogF.d(TAG, "rcsImFileTrsfCThumbOrder send pcUri:" + pcUri + " FilePath:" + pcFileName + "cookie:" + id
                    + "_" + strTransId);
        }

        if (isBigImgFile) {
            message.setStatus(10);
            message.setExtFilePath(thumbPath);
            message.setExtFileSize(pData.length);
        }
        MessageUtils.updateMessage(mContext, message);

        // The caller's callback receives an empty result, and a RemoteException is only logged.
        if (null != msg.callBack) {
            try {
                msg.callBack.onActionResult(new ReceiveServiceMsg());
            } catch (RemoteException e) {
                LogF.e(TAG, e.getMessage());
            }
        }
        // A failed or skipped send advances the queue at once. A started send waits for
        // sendNextImageFileOfOrderList(int) or the timer.
        if (dwTrsfId == -1) {
            sendNextImageFileOfOrderList(id);
        }
    }

    /*calls exchang send card */
    private void rcsImFileTrsfCThumbAgreeCardExchange(final SendServiceMsg msg) {
        // The callback stores the thumbnail path on the message row whose id is USER_ID, then
        // sends with the fixed cookie 2147483645 rather than that id.
        doExcuteFileTrsfAgreeCardExchange(msg, new FileTrsfCallback() {

            @Override
            public int excuteMethod(Object cookie, String pcUri, String pcFileName,
                                    String pcFileType, int duration, SendServiceMsg msg) {
                String thumbPath = msg.bundle.getString("FILE_THUMB_PATH");
                int id = (Integer) cookie;
                Message message = new Message();
                message.setId(id);
                message.setExtThumbPath(thumbPath);
                MessageUtils.updateMessage(mContext, message);
                int dwTrsfId;
                byte[] pData = ImageUtils.getByteArrayFromFile(thumbPath);
                if (pcUri.contains(";")) {
                    dwTrsfId = mFileWrapper.rcsImFileTrsfCThumbU(2147483645, pcUri,
                            pcFileName, pcFileType, duration, pData);
                } else {
                    // Logs the thumbnail bytes as unpadded, sign-extended hex; for example, byte
                    // 10 gives "a" and byte -1 gives "ffffffff". This runs only on the branch
                    // without ';'.
                    StringBuilder sb = new StringBuilder();
                    for (byte b : pData) {
                        sb.append(Integer.toHexString(b));
                    }
                    LogF.d(TAG, "pData:" + sb.toString());
                    dwTrsfId = mFileWrapper.rcsImFileTrsfCThumb(2147483645, pcUri,
                            pcFileName, pcFileType, duration, pData);
                }
                return dwTrsfId;
            }

        });
    }

    private void doExcuteFileTrsfAgreeCardExchange(SendServiceMsg msg,
                                                   FileTrsfCallback callback) {
        int action = msg.action;
        int id = msg.bundle.getInt("USER_ID");
        int duration = (int) msg.bundle.getLong("FILE_DURATION");
        String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        String pcFileName = msg.bundle.getString("FILE_NAME");
        String pcSubject = msg.bundle.getString("FILE_TRANSFER_SUBJECT");
        String applicantCardBody = msg.bundle.getString("CARS_EXCHANGE_CARDCONTEENTSTRING");
        String fileName = FileUtil.getFileName(pcFileName);//获取文件名
        String fileNameTail = FileUtil.getFilePostfix(pcFileName);//获取文件后缀
        long fileSize = FileUtil.getFileSize(pcFileName);
        String pcFileType;
        int type;
        String myCradbody = "";
        // Action 153 gives type 66 (card exchange) and a system file type; any other action is
        // typed by the file extension.
        if (action == 153) {
            type = 66;// 66是交换名片
            pcFileType = RcsMessageUtils.getFileType(".system");
        } else {
            type = Type.getRichMediaType(fileNameTail, false);// 获取type
            pcFileType = RcsMessageUtils.getFileType(pcFileName);
        }
        LogF.d(TAG, "fileName: " + fileName + " type: " + type
                + " pcFileType: " + pcFileType + " pcSubject: " + pcSubject);
        // The text before the APPLYVCARD: marker becomes myCradbody only when the split yields
        // exactly two pieces. Example: "ABCAPPLYVCARD:XYZ" gives "ABC". "ABCAPPLYVCARD:" splits
        // into one piece, because trailing empty strings are dropped, so the empty default stays.
        if (pcSubject != null && pcSubject.contains("APPLYVCARD:")) {
            String[] splitString = pcSubject.split("APPLYVCARD:");
            if (splitString != null && splitString.length == 2) {
                myCradbody = splitString[0];
            }
        }
        int dwTrsfId = callback.excuteMethod(id, pcUri, pcFileName,
                pcFileType, duration, msg);
        msg.bundle.putInt("USER_ID", id);

        // A failed send reports action 282 with no other data, and a started one reports 283 with
        // the file details. msg.callBack is invoked after either branch, and on failure also
        // before the 282 reply.
        if (dwTrsfId == -1) {
            LogF.d(TAG, "task cancel");
            if (null != msg.callBack) {
                try {
                    msg.callBack.onActionResult(new ReceiveServiceMsg());
                } catch (RemoteException e) {
                    LogF.e(TAG, e.getMessage());
                }
            }
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 282);
            BusinessFileLogic.getInstence().sendMsgToApp(bundleApp);
        } else {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("MS_ITYPE", type);
            bundleApp.putString("FILE_NAME", fileName);
            bundleApp.putString("FILE_TYPE", pcFileType);
            bundleApp.putString("pcFileName", pcFileName);
            bundleApp.putLong("fileLengthe", fileSize);
            // Duration is turned into whole seconds by integer division; for example, 4500 ms
            // gives "4".
            bundleApp.putString("sizeDescript", String.valueOf(duration / 1000));
            bundleApp.putString("myCradbody", myCradbody);
            bundleApp.putString("applicantCardbody", applicantCardBody);
            bundleApp.putInt("action", 283);
            BusinessFileLogic.getInstence().sendMsgToApp(bundleApp);
        }
        if (null != msg.callBack) {
            try {
                msg.callBack.onActionResult(new ReceiveServiceMsg());
            } catch (RemoteException e) {
                LogF.e(TAG, e.getMessage());
            }
        }

    }

    private interface FileTrsfCallback {
        int excuteMethod(Object cookie, String pcUri, String pcFileName,
                         String pcFileType, int duration, SendServiceMsg msg);
    }

    /**
     * Inserts one row per message (status 1, seen, read, date and timestamp set to now), one by
     * one. Returns the row count, or 0 if fewer rows than messages were inserted.
     */
    private int doExcuterFileTrsfInsertMsgs(ArrayList<SendServiceMsg> msgs) {
        ArrayList<ContentValues> valueList = new ArrayList<>();
        for (SendServiceMsg msg : msgs) {
            int action = msg.action;
            int id = msg.bundle.getInt("USER_ID");
            int duration = (int) msg.bundle.getLong("FILE_DURATION");
            String pcUri = msg.bundle.getString("PARTICIPANT_URI");
            String pcFileName = msg.bundle.getString("FILE_NAME");
            String pcSubject = msg.bundle.getString("FILE_TRANSFER_SUBJECT");
            String thumbPath = msg.bundle.getString("FILE_THUMB_PATH");
            String msgPerson = msg.bundle.getString("MESSAGE_PERSON");

            LogF.d(TAG, "doExcuteFileTrsfInsertMsgs send pcUri:" + pcUri + " pcFileName:" + pcFileName);

            String fileName = FileUtil.getFileName(pcFileName);
            String fileNameTail = FileUtil.getFilePostfix(pcFileName);
            long fileSize = FileUtil.getFileSize(pcFileName);

            int type;
            if (action == 153) {
                type = 66;// 66是交换名片
            } else {
                type = Type.getRichMediaType(fileNameTail, false);// 获取type
            }

            Message message = new Message();
            message.setId(id);
            message.setBody(pcSubject);
            message.setExtThumbPath(thumbPath);

            long timestamp = TimeUtil.getCurrentTime();
            message.setDate(timestamp);
            message.setTimestamp(timestamp);

            // The recipient is stored as the number form of the participant URI, and the sender as
            // the current user's name.
            message.setAddress(NumberUtils.getNumForStore(pcUri));
            message.setSendAddress(RcsCliDb.getUserName());
            message.setExtFileName(fileName);
            message.setExtSizeDescript(String.valueOf(duration / 1000));
            message.setType(type);

            message.setExtFilePath(pcFileName);
            message.setExtFileSize(fileSize);

            message.setStatus(1);
            message.setSeen(true);
            message.setRead(true);
            if (!TextUtils.isEmpty(msgPerson)) {
                message.setPerson(msgPerson);
            }
            ContentValues values = BeanUtils.fillContentValuesForInsert(message);
            valueList.add(values);
        }

        ContentValues[] valueArray = new ContentValues[valueList.size()];
        for (int i = 0; i < valueList.size(); i++) {
            valueArray[i] = valueList.get(i);
        }

        // Each message's USER_ID becomes the id of its own new row; rows that others insert
        // meanwhile (incoming messages) do not shift these ids.
        int count = 0;
        for (int i = 0; i < valueArray.length; i++) {
            Uri uri = mContext.getContentResolver().insert(Conversations.Message.CONTENT_URI, valueArray[i]);
            if (uri != null) {
                count++;
                // An item whose insert returns a null Uri keeps its old USER_ID.
                msgs.get(i).bundle.putInt("USER_ID", MessageUtils.getIdFromUri(uri));
            }
        }
        // The result is all or nothing. With 3 items and 2 inserted, 0 is returned and the caller
        // queues nothing, yet the 2 rows remain and their bundles already hold the new ids.
        if (count < msgs.size()) {
            LogF.e(TAG, "--------------bulkInsert error----------------");
            count = 0;
        }
        return count;
    }

    /**
     * Returns 1 and does nothing when the id is not in the map. Otherwise it returns the wrapper's
     * release result, sets status 4 on the message, platform and group-chat rows whose short URL
     * equals the transfer id, and removes the id from the map.
     */
    private int rcsImFileRelease(SendServiceMsg msg) {
        String strTransId = msg.bundle.getString("FILE_TRANSFER_ID");
        int ret = 1;
        LogF.v(TAG, "rcsImFileRelease:" + strTransId);
        if (RcsImServiceBinder.sFileTransfIdMap.containsKey(strTransId)) {
            int dwTrsfId = RcsImServiceBinder.sFileTransfIdMap.get(strTransId);
            ret = mFileWrapper.rcsImFileRelease(dwTrsfId);
            LogF.v(TAG, "rcsImFileRelease strTransId:" + strTransId + " dwTrsfId:" + dwTrsfId);
            MessageUtils.updateByShortUrl(mContext, strTransId, 4);
            MessageUtils.updatePlatformByShortUrl(mContext, strTransId, 4);
            GroupChatUtils.updateByShortUrl(mContext, strTransId, 4);
            RcsImServiceBinder.removeTransId(dwTrsfId);
        }
        return ret;
    }

}
