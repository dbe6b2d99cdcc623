/*
 * Builds request messages for a separate messaging service and hands them to IPCUtils. Each
 * request is a fresh SendServiceMsg with an integer action code and a bundle of string-keyed
 * values, passed to IPCUtils.getInstance().send. Methods either build one request directly or
 * delegate to an overload that does, and none returns a value. Short "send" forms usually forward
 * to "resend" forms with USER_ID -1. Several file methods branch on chatType 7 to a separate group
 * of HTTP actions addressed to a chatbot.
 */
package com.cmcc.cmrcs.android.ui.control;

import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.bean.MediaFile;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.model.Message;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.cmccauth.AuthWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static-only holder with no fields, so no state is kept between calls and calls can come in any
 * order. The only lock is the synchronized releaseFileTransmission(Message).
 */
public class ComposeMessageActivityControl {
    /*
     * single mode send Text
     */
    public static void rcsSendText(String pcUri, String pcMsg) {
        // Passes -1 as the id, which rcsReSendText writes unchanged under USER_ID. The service
        // therefore sees -1 whenever the caller has no stored id to give.
        rcsReSendText(-1, pcUri, pcMsg);
    }

    public static void rcsReSendText(int useId, String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 25 with MESSAGE_TYPE 2. It is the only request in this class that also sets
        // message_box_type, here to 1.
        sendMsg.action = 25;
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 2);
        sendMsg.bundle.putInt("message_box_type", 1);
        sendMsg.bundle.putInt("USER_ID",useId);
        // The method returns nothing, so any result the service produces is not seen by the caller
        // here.
        IPCUtils.getInstance().send(sendMsg);
    }

    /*
     * single mode withdraw: the one-to-one form (action 255) of GroupChatControl.rcsImSessWithdrawMsgSend;
     * the chat list names the user's own messages "Me", so the sender is the login number
     */
    public static void rcsImMsgWithdrawSend(String pcUri, Message msg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = 255;
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        // MESSAGE_SENDER is the login user, read through LoginDaoImpl at call time.
        // MESSAGE_RECEIVER is the message's own address.
        sendMsg.bundle.putString("MESSAGE_WITHDRAW_ID", msg.getMsgId());
        sendMsg.bundle.putString("MESSAGE_SENDER", LoginDaoImpl.getInstance().queryLoginUser(MyApplication.getAppContext()));
        sendMsg.bundle.putString("MESSAGE_RECEIVER", msg.getAddress());
        // The message's long id is narrowed to int for USER_ID, so an id above Integer.MAX_VALUE
        // keeps only its low 32 bits.
        sendMsg.bundle.putInt("USER_ID", (int) msg.getId());
        sendMsg.bundle.putInt("MESSAGE_TYPE", 2);
        IPCUtils.getInstance().send(sendMsg);
    }

    //位置分享
    public static void sendLocation(String pcNum, int id, String pcUri, double fLati, double fLong, float fRadius,
            String pcCPath, String pcYName) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = 183;
        sendMsg.bundle.putInt("USER_ID",id);
        // pcYName is stored as GELOCATION_PCFREETEXT and pcCPath as GELOCATION_PCLABEL, so callers
        // must pass them in that order. pcNum travels as MESSAGE_PERSON.
        sendMsg.bundle.putString("GELOCATION_PCFREETEXT", pcYName);
        sendMsg.bundle.putDouble("GELOCATION_DLATITUDE", fLati);
        sendMsg.bundle.putDouble("GELOCATION_DLONGITUDE", fLong);
        sendMsg.bundle.putFloat("GELOCATION_FRADIUS", fRadius);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_PERSON",pcNum);
        sendMsg.bundle.putString("GELOCATION_PCLABEL", pcCPath);
        IPCUtils.getInstance().send(sendMsg);
    }

    /**
     * 发送位置分享给机器人
     */
    public static void sendLocationToChatbot(String pcNum, int id, String pcUri, double fLati, double fLong, float fRadius,
            String pcCPath, String pcYName) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Bundle is key for key the same as in sendLocation and only the action (308 instead of
        // 183) differs. A change to one payload should be mirrored in the other.
        sendMsg.action = 308;
        sendMsg.bundle.putInt("USER_ID",id);
        sendMsg.bundle.putString("GELOCATION_PCFREETEXT", pcYName);
        sendMsg.bundle.putDouble("GELOCATION_DLATITUDE", fLati);
        sendMsg.bundle.putDouble("GELOCATION_DLONGITUDE", fLong);
        sendMsg.bundle.putFloat("GELOCATION_FRADIUS", fRadius);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_PERSON",pcNum);
        sendMsg.bundle.putString("GELOCATION_PCLABEL", pcCPath);
        IPCUtils.getInstance().send(sendMsg);
    }

    /**
     * chat message send normal plain text
     *
     * @param pcUri   : phone number
     * @param pcMsg   : message send to phone number
     * @param pa_text : message text store
     */
    public static void rcsImMsgSendP(String pcUri, String pcMsg, String pa_text) {
        // Delegates with USER_ID -1. The four-argument public overload and the private
        // six-argument helper share a name and differ only by arity.
        rcsImMsgReSendP(-1, pcUri, pcMsg, pa_text);
    }

    public static void rcsImMsgReSendP(int userId, String pcUri, String pcMsg, String pa_text) {
        // Fixes action 41 and MESSAGE_TYPE 2 before handing off to the shared builder.
        rcsImMsgSendP(userId, 41, pcUri, pcMsg, pa_text, 2);
    }

    /**
     * Shared builder for the text senders. MESSAGE_CONTENT carries the text that is sent and
     * MESSAGE_STORE_CONTENT a separate text, so the two may differ. PHONE_NUMBER is read from
     * AuthWrapper on every call rather than passed in.
     */
    private static void rcsImMsgSendP(int userId, int action, String pcUri, String pcMsg, String pa_text, int type) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = action;
        sendMsg.bundle.putInt("USER_ID",userId);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putString("PHONE_NUMBER", AuthWrapper.getLoginedName());
        sendMsg.bundle.putString("MESSAGE_STORE_CONTENT", pa_text);
        sendMsg.bundle.putInt("MESSAGE_TYPE", type);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMenuMsgSendP(String pcUri, String pcMsg) {
        rcsImMenuMsgReSendP(-1, pcUri, pcMsg);
    }

    public static void rcsImMenuMsgReSendP(int userId, String pcUri, String pcMsg) {
        // Menu messages use the same action 41 and type 2 as ordinary text. They differ only in
        // passing the literal "-0" as MESSAGE_STORE_CONTENT instead of a caller-given text.
        rcsImMsgSendP(userId, 41, pcUri, pcMsg, "-0", 2);
    }

    /**
     * Each bag sender comes as two overloads: the two-argument form hardcodes USER_ID -1 and the
     * three-argument form uses the caller's id. The bundles are otherwise identical.
     */
    public static void rcsImMsgSendBag(String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = 29;
        sendMsg.bundle.putInt("USER_ID", -1);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 162);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgSendBag(int userId, String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = 29;
        sendMsg.bundle.putInt("USER_ID", userId);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 162);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgSendCashBag(String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Shares MESSAGE_TYPE 162 with rcsImMsgSendBag, so the action code (263 versus 29) is the
        // only field that separates the two requests.
        sendMsg.action = 263;
        sendMsg.bundle.putInt("USER_ID", -1);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 162);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgSendCashBag(int userId, String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = 263;
        sendMsg.bundle.putInt("USER_ID", userId);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 162);
        IPCUtils.getInstance().send(sendMsg);
    }

    //释放文件传输
    public static void releaseFileTransmission(String pcFileTransi) {
        // TextUtils.isEmpty is true for both null and an empty string, so no request goes out
        // without a transfer id.
        if (!TextUtils.isEmpty(pcFileTransi)) {
            SendServiceMsg sendMsg = new SendServiceMsg();
            sendMsg.action = 175;
            sendMsg.bundle.putString("FILE_TRANSFER_ID", pcFileTransi);
            IPCUtils.getInstance().send(sendMsg);
        }
    }

    public static void rcsImMsgSendOA(String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 258 with MESSAGE_TYPE 190. This send form writes USER_ID -1, while
        // rcsImMsgReSendOA below writes the caller's id into an otherwise identical bundle.
        sendMsg.action = 258;
        sendMsg.bundle.putInt("USER_ID", -1);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 190);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgReSendOA( int useId,String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = 258;
        sendMsg.bundle.putInt("USER_ID", useId);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 190);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgSendDateActivity(String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 260 with MESSAGE_TYPE 274. This follows the same send/resend split as the OA
        // pair, with -1 here and the caller's userId in the resend form.
        sendMsg.action = 260;
        sendMsg.bundle.putInt("USER_ID", -1);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 274);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgReSendDateActivity(int userId, String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = 260;
        sendMsg.bundle.putInt("USER_ID", userId);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 274);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgSendEnterpriesShare(String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 262 with MESSAGE_TYPE 306. The same send/resend split applies, differing only in
        // USER_ID.
        sendMsg.action = 262;
        sendMsg.bundle.putInt("USER_ID",-1);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 306);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgReSendEnterpriesShare(int useId,String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = 262;
        sendMsg.bundle.putInt("USER_ID",useId);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 306);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgSendCard(String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 30 with MESSAGE_TYPE 178. RcsImMsgReSendCard below differs only by taking the id
        // from its first argument.
        sendMsg.action = 30;
        sendMsg.bundle.putInt("USER_ID", -1);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 178);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void RcsImMsgReSendCard(int id, String pcUri, String pcMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = 30;
        sendMsg.bundle.putInt("USER_ID", id);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 178);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgReSendSuperSms(int userId, String pcUri, String pcMsg) {
        //superSMS发送
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 27 with MESSAGE_TYPE 210. rcsImMsgSendSuperSms delegates here with -1, so a
        // change to this bundle affects both entry points.
        sendMsg.action = 27;
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendMsg.bundle.putInt("MESSAGE_TYPE", 210);
        sendMsg.bundle.putInt("USER_ID", userId);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgSendSuperSms(String pcUri, String pcMsg) {
        rcsImMsgReSendSuperSms(-1, pcUri, pcMsg);
    }

    public static void rcsImSendUnreadSys(String pcUri, long timeStamp, String address, String chatType) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = 269;
        sendMsg.bundle.putInt("USER_ID", -1);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("MESSAGE_ADDRESS", address);
        // MESSAGE_TYPE is stored here as a String taken from chatType, not as an int as in the
        // other methods. The receiver of action 269 has to read this key as a string; timeStamp
        // goes in as a long under MESSAGE_TIME.
        sendMsg.bundle.putString("MESSAGE_TYPE", chatType);
        sendMsg.bundle.putLong("MESSAGE_TIME", timeStamp);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImMsgSendSync(String pcUri) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 270 carries only the participant URI and USER_ID -1, with no content key.
        sendMsg.action = 270;
        sendMsg.bundle.putInt("USER_ID", -1);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void rcsImFileTrsfCThumbOrder(int userId, int pcType, String pcFileAddr,
            List<MediaItem> mediaFileInfos) {
        // pcType is used as the action code for both the per-item messages and the outer one. Each
        // MediaItem becomes its own SendServiceMsg holding an empty subject, its local path,
        // micro-thumbnail path and duration. These are collected rather than sent one by one.
        ArrayList<SendServiceMsg> mediaItem = new ArrayList<SendServiceMsg>();
        // An empty list still produces and sends the outer message, with an empty
        // FILE_TRANSFER_ORDER_ITEM_LIST.
        for (MediaItem pa_item : mediaFileInfos) {
            SendServiceMsg sendMsg = new SendServiceMsg();
            sendMsg.action = pcType;
            sendMsg.bundle.putInt("USER_ID", userId);
            sendMsg.bundle.putString("PARTICIPANT_URI", pcFileAddr);
            sendMsg.bundle.putString("FILE_TRANSFER_SUBJECT", "");
            sendMsg.bundle.putString("FILE_NAME", pa_item.getLocalPath());
            sendMsg.bundle.putString("FILE_THUMB_PATH", pa_item.getMicroThumbPath());
            sendMsg.bundle.putLong("FILE_DURATION", pa_item.getDuration());
            mediaItem.add(sendMsg);
        }
        SendServiceMsg sendMsg = new SendServiceMsg();
        sendMsg.action = pcType;
        sendMsg.bundle.putInt("USER_ID", userId);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcFileAddr);
        // putParcelableArrayList accepts this list only because SendServiceMsg is Parcelable. The
        // nested messages therefore travel inside the single outer bundle sent below.
        sendMsg.bundle.putParcelableArrayList("FILE_TRANSFER_ORDER_ITEM_LIST", mediaItem);
        IPCUtils.getInstance().send(sendMsg);
    }

    //continue send file
    public static void sendFile(int chatType, String pcAddress, String pcPath,
                                String pcThumb, String pcMime, int nWaitTime, int dbId) {
        // Calls the eight-argument overload with a null chatbotId, so MESSAGE_PERSON is written as
        // null.
        sendFile(chatType, pcAddress, pcPath, pcThumb, pcMime, nWaitTime, dbId, null);
    }

    public static void sendFile(int chatType, String conversationId, String target, String pcPath,
                                String pcThumb, String pcMime, int nWaitTime, int dbId, String chatbotId) {
        // When chatType is 7, both conversationId and target go to sendFileViaHttpToChatBot. Any
        // other type drops target and sends conversationId as FILE_ADDRESS through action 151.
        if (chatType == 7) {//聊天机器人
            sendFileViaHttpToChatBot(chatType, conversationId, target, pcPath, pcThumb, pcMime,
                    nWaitTime, dbId, chatbotId);
        } else {
            sendFile(chatType, conversationId, pcPath, pcThumb, pcMime, nWaitTime, dbId, chatbotId);
        }
    }

    public static void sendFile(int chatType, String pcAddress, String pcPath, String pcThumb, String pcMime,
            int nWaitTime, int dbId, String chatbotId) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 151 stores nWaitTime as an int under FILE_DURATION. chatbotId is written under
        // MESSAGE_PERSON whatever the chat type.
        sendMsg.action = 151;
        sendMsg.bundle.putInt("DATABASE_ID", dbId);
        sendMsg.bundle.putInt("CHAT_TYPE", chatType);
        sendMsg.bundle.putInt("FILE_DURATION", nWaitTime);
        sendMsg.bundle.putString("FILE_ADDRESS", pcAddress);
        sendMsg.bundle.putString("FILE_TYPE", pcMime);
        sendMsg.bundle.putString("FILE_NAME", pcPath);
        sendMsg.bundle.putString("FILE_THUMB_PATH", pcThumb);
        sendMsg.bundle.putString("MESSAGE_PERSON", chatbotId);
        IPCUtils.getInstance().send(sendMsg);
    }

    //continue send audio,机器人版
    public static void sendAudio(int chatType, String pcAddress, String chatbotAddress, String pcPath,
            String pcDetail, int nWaitTime, int dbId, String chatbotId) {
        // For chatType 7 the audio goes through the HTTP upload with no thumbnail and a MIME type
        // fixed to audio/amr, and pcDetail is dropped. Otherwise chatbotAddress is dropped
        // instead.
        if (chatType == 7) {//聊天机器人
            sendFileViaHttpToChatBot(chatType, pcAddress, chatbotAddress, pcPath, null, "audio/amr",
                    nWaitTime, dbId, chatbotId);
        } else {
            sendAudio(chatType, pcAddress, pcPath, pcDetail, nWaitTime, dbId, chatbotId);
        }
    }

    //continue send audio
    public static void sendAudio(int chatType, String pcAddress, String pcPath, String pcDetail,
            int nWaitTime, int dbId, String chatbotId) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 156 resembles sendFile's 151 but carries MESSAGE_DETAIL in place of FILE_TYPE and
        // FILE_THUMB_PATH.
        sendMsg.action = 156;
        sendMsg.bundle.putInt("DATABASE_ID", dbId);
        sendMsg.bundle.putInt("CHAT_TYPE", chatType);
        sendMsg.bundle.putInt("FILE_DURATION", nWaitTime);
        sendMsg.bundle.putString("FILE_ADDRESS", pcAddress);
        sendMsg.bundle.putString("FILE_NAME", pcPath);
        sendMsg.bundle.putString("MESSAGE_DETAIL", pcDetail);
        sendMsg.bundle.putString("MESSAGE_PERSON", chatbotId);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void sendFileViaHttpToChatBot(int chatType, String originalAddress, String chatbotAddress,
            String filePath, String thumbPath, String fileType, int duration, int databaseId, String chatbotId) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 160 adds CHATBOT_ADDRESS next to FILE_ADDRESS. sendFile and sendAudio both end up
        // here when chatType is 7.
        sendMsg.action = 160;
        sendMsg.bundle.putInt("DATABASE_ID", databaseId);
        sendMsg.bundle.putInt("CHAT_TYPE", chatType);
        sendMsg.bundle.putInt("FILE_DURATION", duration);
        sendMsg.bundle.putString("FILE_ADDRESS", originalAddress);
        sendMsg.bundle.putString("CHATBOT_ADDRESS", chatbotAddress);
        sendMsg.bundle.putString("FILE_TYPE", fileType);
        sendMsg.bundle.putString("FILE_NAME", filePath);
        sendMsg.bundle.putString("FILE_THUMB_PATH", thumbPath);
        sendMsg.bundle.putString("MESSAGE_PERSON", chatbotId);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void resumeSendFileViaHttpToChatbot(int chatType, String originalAddress, String chatbotAddress,
            String filePath, String fileType, int duration, int databaseId, String chatbotId) {

        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 162 differs from the 160 upload only by having no FILE_THUMB_PATH. No offsets are
        // sent, so only the database id, addresses and file details identify the transfer.
        sendMsg.action = 162;
        sendMsg.bundle.putInt("DATABASE_ID", databaseId);
        sendMsg.bundle.putInt("CHAT_TYPE", chatType);
        sendMsg.bundle.putInt("FILE_DURATION", duration);
        sendMsg.bundle.putString("FILE_ADDRESS", originalAddress);
        sendMsg.bundle.putString("CHATBOT_ADDRESS", chatbotAddress);
        sendMsg.bundle.putString("FILE_TYPE", fileType);
        sendMsg.bundle.putString("FILE_NAME", filePath);
        sendMsg.bundle.putString("MESSAGE_PERSON", chatbotId);
        IPCUtils.getInstance().send(sendMsg);

    }

    //download file
    public static void downloadFileViaHttp(int chatType, int databaseId) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 161 carries no address or file name, so DATABASE_ID is the only thing that
        // identifies the file.
        sendMsg.action = 161;
        sendMsg.bundle.putInt("DATABASE_ID", databaseId);
        sendMsg.bundle.putInt("CHAT_TYPE", chatType);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void resumeDownloadFileViaHttp(int chatType, int databaseId) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Resume counterpart of downloadFileViaHttp, also without offsets. resumeDownload calls it
        // when chatType is 7.
        sendMsg.action = 163;
        sendMsg.bundle.putInt("DATABASE_ID", databaseId);
        sendMsg.bundle.putInt("CHAT_TYPE", chatType);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void sendFileQueueViaHttp(int chatType, String originalAddress, String chatbotAddress,
            ArrayList<MediaFile> mediaFiles) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 165 sends a whole list at once and sets no DATABASE_ID or USER_ID. The ArrayList
        // goes in through putSerializable, so its MediaFile items have to be Serializable when the
        // bundle is written.
        sendMsg.action = 165;
        sendMsg.bundle.putInt("CHAT_TYPE", chatType);
        sendMsg.bundle.putString("FILE_ADDRESS", originalAddress);
        sendMsg.bundle.putString("CHATBOT_ADDRESS", chatbotAddress);
        sendMsg.bundle.putSerializable("FILE_LIST", mediaFiles);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void sendChatBot(String pcUri, String chatbotAddress, String sendText, String displayText,
            int nSendType, boolean hideMsg) {
        // Forwards to reSendChatBot with USER_ID -1.
        reSendChatBot(-1, pcUri, chatbotAddress, sendText, displayText, nSendType, hideMsg);
    }

    public static void reSendChatBot(int userId, String pcUri, String chatbotAddress, String sendText,
            String displayText, int nSendType, boolean hideMsg) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 307 puts sendText under MESSAGE_CONTENT and displayText under
        // MESSAGE_STORE_CONTENT, the same split as the text helper. The caller chooses
        // MESSAGE_TYPE, and hideMsg passes through as HIDE_MSG.
        sendMsg.action = 307;
        sendMsg.bundle.putInt("USER_ID", userId);
        sendMsg.bundle.putString("PARTICIPANT_URI", pcUri);
        sendMsg.bundle.putString("CHATBOT_ADDRESS", chatbotAddress);
        sendMsg.bundle.putString("MESSAGE_CONTENT", sendText);
        sendMsg.bundle.putString("MESSAGE_STORE_CONTENT", displayText);
        sendMsg.bundle.putInt("MESSAGE_TYPE", nSendType);
        sendMsg.bundle.putBoolean("HIDE_MSG", hideMsg);
        IPCUtils.getInstance().send(sendMsg);
    }

    public static void resumeFileTransmission(Message msgInfo, int chatType) {

        // Rebuilds an interrupted transfer from a stored Message. Offsets, wait time and paths
        // come from its ext fields, and the message type chooses between a fresh download, a
        // resumed download, a resumed send or nothing.
        int type = msgInfo.getType();
        int id = (int) msgInfo.getId();
        String pcFileTransi = msgInfo.getExtShortUrl();
        String pcAddress = msgInfo.getAddress();
        // The downloaded size becomes the start offset. A negative value is raised to 0 so the
        // transfer restarts from the first byte.
        int startSize = (int) msgInfo.getExtDownSize();
        if (startSize < 0) {
            startSize = 0;
        }
        int nTime;
        try {
            // ExtSizeDescript is parsed as whole seconds and turned into milliseconds, so "12"
            // gives 12000. Null, empty or non-numeric text makes parseLong throw, which leaves
            // nTime at 0.
            nTime = (int) (Long.parseLong(msgInfo.getExtSizeDescript()) * 1000);
        } catch (Exception e) {
            nTime = 0;
        }
        // The file size becomes the stop offset. A resume therefore covers startSize to stopSize,
        // for example 40960 to 102400.
        int stopSize = (int) msgInfo.getExtFileSize();
        String pcMsgId = msgInfo.getMsgId();
        String pcThumb = msgInfo.getExtThumbPath();

        String pa_result = msgInfo.getExtFilePath();
        String pa_subject = msgInfo.getExtFileName();

        LogF.d("ComposeMessageActivityControl", "transId = " + pcFileTransi + "\nfilePath = " + pa_result
                + "\nmsgID = " + pcMsgId + "\n Status= " + msgInfo.getStatus() + "," + msgInfo.getId());

        // A null path is replaced by an empty string because new File(null) throws
        // NullPointerException. The File is used only for the existence check below.
        File localFile = new File(pa_result == null ? "" : pa_result);
        switch (type) {
            // received files: resume if partly downloaded, otherwise download from the start
            case 17:
            case 22:
            case 33:
            case 38:
            case 49:
            case 54:
            case 65:
            case 72:
            case 97:
            case 102:
            case 113:
            case 118:
                // If a local file exists, resumeDownload continues from startSize. Otherwise
                // downloadFile starts over, using the stored file name rather than the path.
                if (localFile.exists()) {
                    resumeDownload(chatType, pcAddress, pa_result, pcFileTransi, id, startSize, stopSize);
                } else {
                    downloadFile(chatType, pcAddress, pa_subject, msgInfo.getType(), pcFileTransi, id);
                }
                break;
            case 18:
            case 34:
            case 50:
            case 98:
            case 114:
                // pcAddress fills both the address and the chatbotAddress, and the MIME type is
                // null. For chatType 7, resumeSend then drops the thumbnail, transfer id, message
                // id and offsets.
                resumeSend(chatType, pcAddress, pcAddress, pa_result, pcThumb, pcFileTransi, pcMsgId, null, id, nTime,
                        startSize, stopSize);
                break;
            case 66:
                // Type 66 resumes with no thumbnail, a fixed application/octet-stream MIME type
                // and a wait time of 0, ignoring the parsed nTime.
                resumeSend(chatType, pcAddress, pcAddress, pa_result, null, pcFileTransi, pcMsgId, "application/octet-stream", id,
                        0, startSize, stopSize);
                break;
            // Every type not listed above falls through here and sends nothing.
            default:
                break;
        }
    }

    public synchronized static void releaseFileTransmission(Message msgInfo) {
        // Synchronized on the class, so releases from different threads run one at a time. Status
        // 4 is set on the passed object before the String overload checks the id, so the status
        // changes even when no request goes out.
        String pcFileTransi = msgInfo.getExtShortUrl();
        msgInfo.setStatus(4);
        releaseFileTransmission(pcFileTransi);
    }

    public static void resumeSend(int chatType, String pcAddress, String pcPath, String pcThumb,
            String pcFileTransi, String pcMsgId, String mimeType, int dbId, int nWaitTime, long start, long stop) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Action 158 carries the transfer id and the message id under IMDN_MESSAG_ID (spelled as
        // the key stands). It also holds START_OFF_SET and STOP_OFF_SET as longs.
        sendMsg.action = 158;
        sendMsg.bundle.putInt("DATABASE_ID", dbId);
        sendMsg.bundle.putInt("CHAT_TYPE", chatType);
        sendMsg.bundle.putString("FILE_ADDRESS", pcAddress);
        sendMsg.bundle.putString("FILE_NAME", pcPath);
        sendMsg.bundle.putString("FILE_THUMB_PATH", pcThumb);
        sendMsg.bundle.putString("FILE_TRANSFER_ID", pcFileTransi);
        sendMsg.bundle.putString("IMDN_MESSAG_ID", pcMsgId);
        sendMsg.bundle.putString("FILE_TYPE", mimeType);
        sendMsg.bundle.putInt("FILE_DURATION", nWaitTime);
        sendMsg.bundle.putLong("START_OFF_SET", start);
        sendMsg.bundle.putLong("STOP_OFF_SET", stop);
        IPCUtils.getInstance().send(sendMsg);
    }


    public static void resumeSend(int chatType, String pcAddress, String chatbotAddress, String pcPath,
            String pcThumb, String pcFileTransi, String pcMsgId, String mimeType, int dbId, int nWaitTime,
            long start, long stop) {
        // chatType 7 switches to the HTTP resume with a null chatbotId. Every other type uses the
        // eleven-argument overload, which discards chatbotAddress.
        if (chatType == 7) {
            //聊天机器人的续传
            resumeSendFileViaHttpToChatbot(chatType, pcAddress, chatbotAddress, pcPath, mimeType, nWaitTime, dbId, null);
        } else {
            resumeSend(chatType, pcAddress, pcPath, pcThumb, pcFileTransi, pcMsgId, mimeType, dbId, nWaitTime,
                    start, stop);
        }
    }

    public static void resumeDownload(int chatType, String pcAddress, String pcPath, String pcFileTransi,
                                      int dbId, long start, long stop) {
        // For chatType 7 only the database id and type are forwarded. Address, path, transfer id
        // and offsets are used only for action 159.
        if (chatType == 7) {
            //聊天机器人文件的续传下载
            resumeDownloadFileViaHttp(chatType, dbId);
        } else {
            SendServiceMsg sendMsg = new SendServiceMsg();
            sendMsg.action = 159;
            sendMsg.bundle.putInt("DATABASE_ID", dbId);
            sendMsg.bundle.putInt("CHAT_TYPE", chatType);
            sendMsg.bundle.putString("FILE_ADDRESS", pcAddress);
            sendMsg.bundle.putString("FILE_NAME", pcPath);
            sendMsg.bundle.putString("FILE_TRANSFER_ID", pcFileTransi);
            sendMsg.bundle.putLong("START_OFF_SET", start);
            sendMsg.bundle.putLong("STOP_OFF_SET", stop);
            IPCUtils.getInstance().send(sendMsg);
        }
    }

    /**
     *机器人 卡片 续传
     * @param chatType
     * @param databaseId
     */
    public static void resumeChatbotRichCardFile(int chatType, int databaseId) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Reuses action 163 but sets IS_CARD_MEDIA and puts the id under SUB_CARD_DATABASE_ID
        // instead of DATABASE_ID. The same action therefore receives a different id key for card
        // media.
        sendMsg.action = 163;
        sendMsg.bundle.putInt("CHAT_TYPE", chatType);
        sendMsg.bundle.putBoolean("IS_CARD_MEDIA", true);
        sendMsg.bundle.putInt("SUB_CARD_DATABASE_ID", databaseId);
        IPCUtils.getInstance().send(sendMsg);
    }

    //download file
    public static void downloadFile(int chatType, String pcAddress, String pcFileName, int msgType, String pcFileTransi,
                                    int dbId) {
        // chatType 7 goes through downloadFileViaHttp with only the id. Otherwise action 157 also
        // sends the file name, message type and transfer id.
        if (chatType == 7) {
            //聊天机器人中文件的下载
            downloadFileViaHttp(chatType, dbId);
        } else {
            SendServiceMsg sendMsg = new SendServiceMsg();
            sendMsg.action = 157;
            sendMsg.bundle.putInt("DATABASE_ID", dbId);
            sendMsg.bundle.putInt("CHAT_TYPE", chatType);
            sendMsg.bundle.putString("FILE_ADDRESS", pcAddress);
            sendMsg.bundle.putString("FILE_NAME", pcFileName);
            sendMsg.bundle.putInt("MESSAGE_TYPE", msgType);
            sendMsg.bundle.putString("FILE_TRANSFER_ID", pcFileTransi);
            IPCUtils.getInstance().send(sendMsg);
        }
    }

    /**
     * 机器人卡片附件下载
     * @param chatType
     * @param databaseId
     */
    public static void downloadChatbotRichCardFile(int chatType, int databaseId) {
        SendServiceMsg sendMsg = new SendServiceMsg();
        // Same action 161 as downloadFileViaHttp, but marked with IS_CARD_MEDIA and keyed by
        // SUB_CARD_DATABASE_ID, as in resumeChatbotRichCardFile.
        sendMsg.action = 161;
        sendMsg.bundle.putInt("CHAT_TYPE", chatType);
        sendMsg.bundle.putBoolean("IS_CARD_MEDIA", true);
        sendMsg.bundle.putInt("SUB_CARD_DATABASE_ID", databaseId);
        IPCUtils.getInstance().send(sendMsg);
    }
}
