/*
 * Converts each event that the IM stack reports through MtcImCb into a JRNotify and passes it to
 * MtcEngine.dealNotify. Each handler fills message, group, file, report or chatbot fields from
 * getters keyed by the id the event carries, and many events are empty stubs that produce nothing.
 * init must run first, since it registers the singleton and stores the context that one Toast
 * reads. Group session and file transfer handlers also add and remove MtcStorage entries, keyed by
 * session identity and transfer id. Offline delivery follows a fixed order: start creates the
 * batch notify, list callbacks fill the shared item list, and stop dispatches the batch and clears
 * the list.
 */
package com.zenrimex.rcs.jrsdk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenrimex.cmcc.app.lemon.MtcByteArray;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcGsGinfo;
import com.zenrimex.cmcc.app.lemon.MtcIm;
import com.zenrimex.cmcc.app.lemon.MtcImChatBot;
import com.zenrimex.cmcc.app.lemon.MtcImCmcc;
import com.zenrimex.cmcc.app.lemon.MtcImConf;
import com.zenrimex.cmcc.app.lemon.MtcImFile;
import com.zenrimex.cmcc.app.lemon.MtcImGrpHttp;
import com.zenrimex.cmcc.app.lemon.MtcImImdn;
import com.zenrimex.cmcc.app.lemon.MtcImLarge;
import com.zenrimex.cmcc.app.lemon.MtcImOmsg;
import com.zenrimex.cmcc.app.lemon.MtcImSess;
import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.MtcPartp;
import com.zenrimex.cmcc.app.lemon.MtcString;
import com.zenrimex.cmcc.app.lemon.MtcUri;
import com.zenrimex.cmcc.app.lemon.callback.MtcImCb;

import java.util.ArrayList;

/**
 * Receives MtcImCb events, turns each into a JRNotify and hands it to MtcEngine.dealNotify.
 * Offline messages are collected between the offline start and stop callbacks and sent as one
 * batch.
 */
public class MtcImCallback implements MtcImCb.Callback {
    /**
     * Holds the simple name of MtcImCmccCallback. Its only reader is the log call at the top of
     * mtcImCbOfflineMsgLstRecv, which passes it as the first printf argument.
     */
    private final static String TAG = MtcImCmccCallback.class.getSimpleName();
    /**
     * Written only by init and read only by the Toast in mtcImCbPMsgSendFailed. It stays null
     * until init has run.
     */
    Context mContext;
    /**
     * Null until the first mtcImCbOfflineMsgStart, and replaced by a fresh type 10 notify on every
     * start after that. mtcImCbOfflineMsgStop dereferences it, so the stop callback needs a start
     * to have come before it.
     */
    JRNotify mOffNotify;
    /**
     * Offline items gathered between start and stop. They are emptied after each stop.
     */
    ArrayList<MtcMessageItem> mOffItems = new ArrayList<>();

    /**
     * The one shared instance, so every caller of getInstance sees the same context and the same
     * offline batch fields.
     */
    private static MtcImCallback sInstance;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static MtcImCallback getInstance() {
        // The first caller creates the object and later calls return the same one. init's
        // registration and the batch state in mOffNotify and mOffItems therefore belong to a
        // single object.
        if (sInstance == null) {
            sInstance = new MtcImCallback();
        }
        return sInstance;
    }

    /**
     * Registers this object with MtcImCb and keeps the context used by the Toast in
     * mtcImCbPMsgSendFailed.
     */
    public void init(Context context) {
        // The singleton itself becomes the listener. Calling init again passes the same object and
        // overwrites mContext with the newer context.
        MtcImCb.setCallback(this);
        mContext = context;
    }

    @Override
    public void mtcImCbPMsgRecvMsg(int dwMsgId) {
        // Both values are read before any branching. The chatbot flag picks the outer branch and
        // msgType then picks the inner one, so the same content type number can be handled
        // differently inside and outside the chatbot branch.
        int msgType = MtcIm.Mtc_ImPMsgGetContentType(dwMsgId);
        boolean isChatbot = MtcIm.Mtc_ImPMsgGetIsChatBot(dwMsgId);
        // Chatbot messages are handled before any content type check, so a chatbot message never
        // reaches the revoke or card exchange branches below.
        if (isChatbot) {
            JRLog.printf("收到chatbot消息 %s", dwMsgId);
            // All four holders start null, and at most one of text, ftxml and cardConent is
            // assigned below. The later isEmpty checks therefore also show which branch ran.
            String text = null, suggestion = null, ftxml = null, cardConent = null;
            // Content type 0x22 carries several parts, each read by part index. The suggestion
            // part is read whatever the body type is. For the single-part types below, suggestion
            // stays null.
            if (msgType == 0x22) {
                int muitype = MtcIm.Mtc_ImPMsgGetBotMsgContentType(dwMsgId);
                // Body types 9 and 1 both become text. 29 is stored as ftxml and 30 as card
                // content. Any other body type leaves all three null.
                if (muitype == 9 || muitype == 1) {
                    // Body type 1 is also read with part index 9, so body types 9 and 1 yield the
                    // same text. For example, muitype 1 returns the part stored at index 9.
                    text = MtcIm.Mtc_ImPMsGetMutiContent(dwMsgId, 9);
                } else if (muitype == 29) {
                    ftxml = MtcIm.Mtc_ImPMsGetMutiContent(dwMsgId, 29);
                } else if (muitype == 30) {
                    cardConent = MtcIm.Mtc_ImPMsGetMutiContent(dwMsgId, 30);
                }
                suggestion = MtcIm.Mtc_ImPMsGetMutiContent(dwMsgId, 31);
            } else if (msgType == 9 || msgType == 1) {
                // Outside content type 0x22, the whole content is read in a single call. 0x1D is
                // 29, so these branches mirror the body types of the 0x22 branch: msgType 29 fills
                // ftxml, msgType 30 fills cardConent, and any other type leaves all three null.
                text = MtcIm.Mtc_ImPMsgGetContent(dwMsgId);
            } else if (msgType == 0x1D) {
                ftxml = MtcIm.Mtc_ImPMsgGetContent(dwMsgId);
            } else if (msgType == 30) {
                cardConent = MtcIm.Mtc_ImPMsgGetContent(dwMsgId);
            }

            // Parts that were not read print as the word null.
            JRLog.printf(text + "," + ftxml + "," + cardConent + "," + suggestion + ",");

            // Only the first non-empty value of text, ftxml and cardConent is used, in that order.
            // If all three are empty, the notify is still dispatched with no item assigned here.
            JRNotify notify = JRNotify.createWithMessage(1);
            if (!TextUtils.isEmpty(text)) {
                // The three branches below fill the same fields in the same order and differ only
                // in which string becomes content. A field added to one item is absent from the
                // other two unless it is added there as well.
                MtcMessageItem.TextMsgItem item = new MtcMessageItem.TextMsgItem();
                MtcString ppcName = new MtcString();
                MtcString ppcUri = new MtcString();
                MtcIm.Mtc_ImPMsgGetPartp(dwMsgId, ppcName, ppcUri);
                // Every field is read from dwMsgId through MtcIm getters. The participant URI is
                // fetched first because senderNumber needs it.
                item.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(dwMsgId);
                // senderNumber keeps the whole participant URI here, whereas the non-chatbot
                // branches store only its user part.
                item.senderNumber = ppcUri.getValue();
                item.convId = MtcIm.Mtc_ImPMsgGetConvId(dwMsgId);
                item.timeStamp = MtcIm.Mtc_ImPMsgGetDateTime(dwMsgId);
                // recvNumber is the local account name from MtcCliDb run through phone formatting.
                // Every receive path in this class takes the local side from this same source.
                item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName()));
                item.msgType = 1;
                item.state = 8;
                item.imdnType = MtcIm.Mtc_ImPMsgGetImdnType(dwMsgId);
                item.content = text;
                // isChatbot and chatbotSuggestion are set only in these chatbot branches.
                // Non-chatbot items leave both at their defaults.
                item.isChatbot = true;
                item.chatbotSuggestion = suggestion;
                // The non-chatbot branches write the literal 1 into direction rather than this
                // constant.
                item.direction = JRMessageConstants.Direction.RECV;
                notify.message.recv.item = item;
            } else if (!TextUtils.isEmpty(ftxml)) {
                MtcMessageItem.TextMsgItem item = new MtcMessageItem.TextMsgItem();
                MtcString ppcName = new MtcString();
                MtcString ppcUri = new MtcString();
                MtcIm.Mtc_ImPMsgGetPartp(dwMsgId, ppcName, ppcUri);
                item.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(dwMsgId);
                item.senderNumber = ppcUri.getValue();
                item.convId = MtcIm.Mtc_ImPMsgGetConvId(dwMsgId);
                item.timeStamp = MtcIm.Mtc_ImPMsgGetDateTime(dwMsgId);
                item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName()));
                item.msgType = 1;
                item.state = 8;
                item.imdnType = MtcIm.Mtc_ImPMsgGetImdnType(dwMsgId);
                item.content = ftxml;
                item.isChatbot = true;
                item.chatbotSuggestion = suggestion;
                item.direction = JRMessageConstants.Direction.RECV;
                notify.message.recv.item = item;
            } else if (!TextUtils.isEmpty(cardConent)) {
                MtcMessageItem.TextMsgItem item = new MtcMessageItem.TextMsgItem();
                MtcString ppcName = new MtcString();
                MtcString ppcUri = new MtcString();
                MtcIm.Mtc_ImPMsgGetPartp(dwMsgId, ppcName, ppcUri);
                item.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(dwMsgId);
                item.senderNumber = ppcUri.getValue();
                item.convId = MtcIm.Mtc_ImPMsgGetConvId(dwMsgId);
                item.timeStamp = MtcIm.Mtc_ImPMsgGetDateTime(dwMsgId);
                item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName()));
                item.msgType = 1;
                item.state = 8;
                item.imdnType = MtcIm.Mtc_ImPMsgGetImdnType(dwMsgId);
                item.content = cardConent;
                item.isChatbot = true;
                item.chatbotSuggestion = suggestion;
                item.direction = JRMessageConstants.Direction.RECV;
                notify.message.recv.item = item;
            }
            MtcEngine.getInstance().dealNotify(notify);
        } else {
            // Content type 0x1a is 26. A revoke produces no message item: the notify is type 8 and
            // carries only the id of the revoked message and the revoking peer's user part. Large
            // message revokes (0x11) and session revokes (0x12) use the same shape.
            if (msgType == 0x1a) {//收到撤回消息
                String revokeMsgId = MtcIm.Mtc_ImPMsgGetRevokeMsgId(dwMsgId);
                MtcString pcUri = new MtcString();
                MtcString pcName = new MtcString();
                MtcIm.Mtc_ImPMsgGetPartp(dwMsgId, pcName, pcUri);
                JRLog.printf("收到撤回消息 %s %s", revokeMsgId, pcUri);
                JRNotify notify = JRNotify.createWithMessage(8);
                notify.message.recvRevoke.imdnId = revokeMsgId;
                notify.message.recvRevoke.peerNumber = MtcUri.Mtc_UriGetUserPart(pcUri.getValue());
                MtcEngine.getInstance().dealNotify(notify);
            } else if (msgType == 0x16) {
                MtcString pcUri = new MtcString();
                MtcString pcName = new MtcString();
                MtcIm.Mtc_ImPMsgGetPartp(dwMsgId, pcName, pcUri);
                JRLog.printf("收到交换名片消息 %s", pcUri);
                JRNotify notify = JRNotify.createWithMessage(1);
                MtcMessageItem.TextMsgItem textMsgItem = new MtcMessageItem.TextMsgItem();
                textMsgItem.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(dwMsgId);
                textMsgItem.content = MtcIm.Mtc_ImPMsgGetContent(dwMsgId);//名片内容
                textMsgItem.senderNumber = MtcUri.Mtc_UriGetUserPart(pcUri.getValue());
                textMsgItem.convId = MtcIm.Mtc_ImPMsgGetConvId(dwMsgId);
                textMsgItem.timeStamp = MtcIm.Mtc_ImPMsgGetDateTime(dwMsgId);
                textMsgItem.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName()));
                textMsgItem.contentType = 22;
                textMsgItem.msgType = 1;
                textMsgItem.state = 8;
                textMsgItem.imdnType = MtcIm.Mtc_ImPMsgGetImdnType(dwMsgId);
                notify.message.recv.item = textMsgItem;
                MtcEngine.getInstance().dealNotify(notify);
            } else if (msgType == 0x17) {
                MtcString pcUri = new MtcString();
                MtcString pcName = new MtcString();
                MtcIm.Mtc_ImPMsgGetPartp(dwMsgId, pcName, pcUri);
                MtcMessageItem.TextMsgItem textMsgItem = new MtcMessageItem.TextMsgItem();
                JRLog.printf("收到同意交换名片消息 %s", pcUri);

                JRNotify notify = JRNotify.createWithMessage(1);
                textMsgItem.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(dwMsgId);
                textMsgItem.content = MtcIm.Mtc_ImPMsgGetContent(dwMsgId);//名片内容
                textMsgItem.senderNumber = MtcUri.Mtc_UriGetUserPart(pcUri.getValue());
                textMsgItem.convId = MtcIm.Mtc_ImPMsgGetConvId(dwMsgId);
                textMsgItem.timeStamp = MtcIm.Mtc_ImPMsgGetDateTime(dwMsgId);
                textMsgItem.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                textMsgItem.contentType = 23;
                textMsgItem.msgType = 1;
                textMsgItem.state = 8;
                textMsgItem.imdnType = MtcIm.Mtc_ImPMsgGetImdnType(dwMsgId);
                notify.message.recv.item = textMsgItem;
                MtcEngine.getInstance().dealNotify(notify);
            } else {
                // Every remaining content type, listed or not, is delivered as a plain one-to-one
                // text whose content comes from Mtc_ImPMsgGetContent. Nothing here drops unknown
                // types, unlike the offline path, which keeps only 9, 14, 18, 22 and 23.
                JRNotify notify = JRNotify.createWithMessage(1);
                MtcMessageItem.TextMsgItem item = new MtcMessageItem.TextMsgItem();
                item.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(dwMsgId);
                item.timeStamp = MtcIm.Mtc_ImPMsgGetDateTime(dwMsgId);
                item.msgType = 1;
                item.content = MtcIm.Mtc_ImPMsgGetContent(dwMsgId);
                item.state = 8;
                item.isGroup = false;
                // The indicator flags are read before the participant because isDirect and isCc
                // decide below which side receives the local number.
                item.isSilence = MtcIm.Mtc_ImPMsgHasSilenceInd(dwMsgId);
                item.isDirect = MtcIm.Mtc_ImPMsgHasDirectInd(dwMsgId);
                item.isCc = MtcIm.Mtc_ImPMsgHasCcInd(dwMsgId);
                item.direction = 1;
                item.isBurn = MtcIm.Mtc_ImPMsgHasBurnInd(dwMsgId);
                MtcString ppcName = new MtcString();
                MtcString ppcUri = new MtcString();
                MtcIm.Mtc_ImPMsgGetPartp(dwMsgId, ppcName, ppcUri);
                int imdnType = MtcIm.Mtc_ImPMsgGetImdnType(dwMsgId);
                // Bit 0x0002 sets imdnDeli and bit 0x0010 sets imdnDipOk. For example, imdnType
                // 0x12 sets both, 0x10 sets only imdnDipOk, and 0 sets neither. Other bits are
                // ignored.
                item.imdnDeli = (imdnType & 0x0002) > 0;
                item.imdnDipOk = (imdnType & 0x0010) > 0;
                // Direct is tested before Cc, so a message carrying both indicators is filed as
                // direct. Direct and plain messages store the same numbers and differ only in the
                // log.
                if (item.isDirect) {
                    JRLog.printf("收到定向PMSG %d", dwMsgId);
                    item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                    item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                } else if (item.isCc) {
                    JRLog.printf("收到抄送PMSG %d", dwMsgId);
                    // For a Cc message the two numbers swap roles. The local account is recorded
                    // as sender and the participant's user part as recipient, the reverse of the
                    // direct and plain branches.
                    item.senderNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                    item.recvNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                    JRLog.printf("收到抄送PMSG" + item.recvNumber);
                } else {
                    JRLog.printf("收到普通PMSG %d", dwMsgId);
                    item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                    item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                }
                notify.message.recv.item = item;
                MtcEngine.getInstance().dealNotify(notify);

            }
        }
    }

    /**
     * SMS info events produce no notify and change no state.
     */
    @Override
    public void mtcImCbPMsgRecvSmsInfo(int dwMsgId) {

    }

    @Override
    public void mtcImCbPMsgSendOk(int dwMsgId) {
        // The content type of the sent message decides which result is reported. For example, a
        // sent card exchange of type 22 gets a type 2 send result, type 0x1a gets a type 7 revoke
        // result, and type 14 gets neither.
        int msgType = MtcIm.Mtc_ImPMsgGetContentType(dwMsgId);
        JRLog.printf("PMSG发送成功 %d", dwMsgId);
        // Only these content types report a send result. Revokes report through their cookie
        // below, and other types emit nothing from this block.
        if (msgType == 9 ||
                msgType == 22 ||
                msgType == 23) {
            JRNotify notify = JRNotify.createWithMessage(2);
            notify.message.sendResult.state = 3;
            notify.message.sendResult.reason = 0;
            // The imdn id and timestamp are read from the message itself, so the receiver can
            // match the result to its message by imdnId.
            notify.message.sendResult.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(dwMsgId);
            notify.message.sendResult.timestamp = MtcIm.Mtc_ImPMsgGetDateTime(dwMsgId);
            MtcEngine.getInstance().dealNotify(notify);
        } else if (msgType == 0x1a) {
            JRLog.printf("撤回消息成功");
            JRNotify notify = JRNotify.createWithMessage(7);
            // The cookie must be the String id attached when the revoke was sent. Any other object
            // type throws ClassCastException on the cast, and a missing cookie gives a null
            // imdnId.
            notify.message.revokeResult.imdnId = (String) MtcIm.Mtc_ImPMsgGetCookie(dwMsgId);
            notify.message.revokeResult.isSucceed = true;
            MtcEngine.getInstance().dealNotify(notify);
        }
        // These checks do not depend on the content type, so one message can yield both a send or
        // revoke result and a report result.
        if (MtcIm.Mtc_ImPMsgHasGrpMInd(dwMsgId)) {
            // A group management message gets only a log line on success and no notify. The
            // failure handler also shows a Toast.
            JRLog.printf("群管理短信发送成功");
        }
        if (MtcIm.Mtc_ImPMsgHasSpamInd(dwMsgId)) {
            JRLog.printf("消息举报成功");
            JRNotify notify = JRNotify.createWithMessage(9);
            // The report id comes from the message cookie, as for revokes, and the same String
            // cast rule applies: any other cookie type throws ClassCastException.
            notify.message.reportResult.imdnId = (String) MtcIm.Mtc_ImPMsgGetCookie(dwMsgId);
            notify.message.reportResult.isSucceed = true;
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbPMsgSendFailed(int dwMsgId, int dwStatCode) {
        int msgType = MtcIm.Mtc_ImPMsgGetContentType(dwMsgId);
        JRLog.printf("PMSG发送失败 %d  %d", dwMsgId, dwStatCode);
        // The same three content types as in mtcImCbPMsgSendOk report a failed send result.
        if (msgType == 9 ||
                msgType == 22 ||
                msgType == 23) {
            JRNotify notify = JRNotify.createWithMessage(2);
            // Failure uses state 4 with reason 7 and passes the stack's status code through.
            // Success uses state 3 with reason 0 and sets no status code.
            notify.message.sendResult.state = 4;
            notify.message.sendResult.reason = 7;
            notify.message.sendResult.stateCode = dwStatCode;
            notify.message.sendResult.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(dwMsgId);
            notify.message.sendResult.timestamp = MtcIm.Mtc_ImPMsgGetDateTime(dwMsgId);
            MtcEngine.getInstance().dealNotify(notify);
        } else if (msgType == 0x1a) {
            JRLog.printf("撤回消息失败");
            JRNotify notify = JRNotify.createWithMessage(7);
            // A failed revoke reports the same cookie id as a successful one, with isSucceed
            // false.
            notify.message.revokeResult.imdnId = (String) MtcIm.Mtc_ImPMsgGetCookie(dwMsgId);
            notify.message.revokeResult.isSucceed = false;
            MtcEngine.getInstance().dealNotify(notify);
        }
        if (MtcIm.Mtc_ImPMsgHasGrpMInd(dwMsgId)) {
            JRLog.printf("群管理短信发送失败");
            // Toast needs the context stored by init and must run on a thread with a Looper. This
            // is the only place mContext is read.
            Toast.makeText(mContext, "群管理短信发送失败", Toast.LENGTH_SHORT).show();
        }
        if (MtcIm.Mtc_ImPMsgHasSpamInd(dwMsgId)) {
            JRLog.printf("消息举报失败");
            JRNotify notify = JRNotify.createWithMessage(9);
            // A failed report sets no imdnId, unlike the success path here and the failed large
            // message report, so this notify carries only the outcome.
            notify.message.reportResult.isSucceed = false;
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbLMsgRecvMsg(int dwMsgId) {
        // Every large-message content type except 0x11 is shown as text here, while the offline
        // helper imCbLMsgRecvMsg accepts only 4, 13 and 10.
        int msgType = MtcImLarge.Mtc_ImLMsgGetContentType(dwMsgId);
        if (msgType == 0x11) {
            // 0x11 is 17, the large message revoke type. It becomes the same type 8 notify as a
            // page message revoke.
            String revokeMsgId = MtcImLarge.Mtc_ImLMsgGetRevokeMsgId(dwMsgId);
            MtcString pcUri = new MtcString();
            MtcString pcName = new MtcString();
            MtcImLarge.Mtc_ImLMsgGetPartp(dwMsgId, pcName, pcUri);
            JRLog.printf("收到撤回消息 %s %s", revokeMsgId, pcUri);
            JRNotify notify = JRNotify.createWithMessage(8);
            notify.message.recvRevoke.imdnId = revokeMsgId;
            notify.message.recvRevoke.peerNumber = MtcUri.Mtc_UriGetUserPart(pcUri.getValue());
            MtcEngine.getInstance().dealNotify(notify);

        } else {
            JRNotify notify = JRNotify.createWithMessage(1);
            MtcMessageItem.TextMsgItem item = new MtcMessageItem.TextMsgItem();
            // Unlike the page message path, this item reads neither convId nor the imdn type bits,
            // so imdnDeli and imdnDipOk stay at their defaults.
            item.imdnId = MtcImLarge.Mtc_ImLMsgGetImdnMsgId(dwMsgId);
            item.timeStamp = MtcImLarge.Mtc_ImLMsgGetDateTime(dwMsgId);
            item.msgType = 1;
            item.content = MtcImLarge.Mtc_ImLMsgGetContent(dwMsgId);
            item.state = 8;
            item.isGroup = false;
            item.isSilence = MtcImLarge.Mtc_ImLMsgHasSilenceInd(dwMsgId);
            item.isDirect = MtcImLarge.Mtc_ImLMsgHasDirectInd(dwMsgId);
            item.isCc = MtcImLarge.Mtc_ImLMsgHasCcInd(dwMsgId);
            item.direction = 1;
            item.isBurn = MtcImLarge.Mtc_ImLMsgHasBurnInd(dwMsgId);
            MtcString ppcName = new MtcString();
            MtcString ppcUri = new MtcString();
            MtcImLarge.Mtc_ImLMsgGetPartp(dwMsgId, ppcName, ppcUri);
            // Sender and recipient follow the page message rules. Direct and plain messages keep
            // the participant as sender, and Cc swaps the two numbers.
            if (item.isDirect) {
                JRLog.printf("收到定向LMSG %d", dwMsgId);
                item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            } else if (item.isCc) {
                JRLog.printf("收到抄送LMSG %d", dwMsgId);
                item.senderNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                item.recvNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            } else {
                JRLog.printf("收到普通LMSG %d", dwMsgId);
                item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            }
            notify.message.recv.item = item;
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbLMsgSendOk(int dwMsgId) {
        // Type 4 is the only large message type that gets a send result, where page messages
        // accept 9, 22 and 23.
        int msgType = MtcImLarge.Mtc_ImLMsgGetContentType(dwMsgId);
        // Only content type 4 reports a send result for large messages. 0x11 reports a revoke
        // result from the cookie instead.
        if (msgType == 4) {
            JRLog.printf("LMSG发送成功 %d", dwMsgId);
            JRNotify notify = JRNotify.createWithMessage(2);
            notify.message.sendResult.state = 3;
            notify.message.sendResult.reason = 0;
            notify.message.sendResult.imdnId = MtcImLarge.Mtc_ImLMsgGetImdnMsgId(dwMsgId);
            notify.message.sendResult.timestamp = MtcImLarge.Mtc_ImLMsgGetDateTime(dwMsgId);
            MtcEngine.getInstance().dealNotify(notify);
        } else if (msgType == 0x11) {
            JRLog.printf("撤回消息成功");
            JRNotify notify = JRNotify.createWithMessage(7);
            // The revoke id is taken from the large message cookie and must be a String, as in the
            // page message handler.
            notify.message.revokeResult.imdnId = (String) MtcImLarge.Mtc_ImLMsgGetCookie(dwMsgId);
            notify.message.revokeResult.isSucceed = true;
            MtcEngine.getInstance().dealNotify(notify);
        }
        // As with page messages, the report result is independent of the content type branch
        // above.
        if (MtcImLarge.Mtc_ImLMsgHasSpamInd(dwMsgId)) {
            JRLog.printf("Lmsg消息举报成功");
            JRNotify notify = JRNotify.createWithMessage(9);
            notify.message.reportResult.imdnId = (String) MtcImLarge.Mtc_ImLMsgGetCookie(dwMsgId);
            notify.message.reportResult.isSucceed = true;
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbLMsgSendFailed(int dwMsgId, int dwStatCode) {
        int msgType = MtcImLarge.Mtc_ImLMsgGetContentType(dwMsgId);
        JRLog.printf("LMSG发送失败 %d  %d", dwMsgId, dwStatCode);
        // The failure path mirrors mtcImCbLMsgSendOk. Type 4 gets a send result with state 4,
        // reason 7 and the status code, and 0x11 gets a failed revoke result.
        if (msgType == 4) {
            JRNotify notify = JRNotify.createWithMessage(2);
            notify.message.sendResult.state = 4;
            notify.message.sendResult.reason = 7;
            notify.message.sendResult.stateCode = dwStatCode;
            notify.message.sendResult.imdnId = MtcImLarge.Mtc_ImLMsgGetImdnMsgId(dwMsgId);
            notify.message.sendResult.timestamp = MtcImLarge.Mtc_ImLMsgGetDateTime(dwMsgId);
            MtcEngine.getInstance().dealNotify(notify);
        } else if (msgType == 0x11) {
            JRLog.printf("撤回消息失败");
            JRNotify notify = JRNotify.createWithMessage(7);
            notify.message.revokeResult.imdnId = (String) MtcImLarge.Mtc_ImLMsgGetCookie(dwMsgId);
            notify.message.revokeResult.isSucceed = false;
            MtcEngine.getInstance().dealNotify(notify);
        }
        if (MtcImLarge.Mtc_ImLMsgHasSpamInd(dwMsgId)) {
            JRLog.printf("Lmsg消息举报失败");
            JRNotify notify = JRNotify.createWithMessage(9);
            // Unlike the failed page message report, this one passes the cookie as imdnId.
            notify.message.reportResult.imdnId = (String) MtcImLarge.Mtc_ImLMsgGetCookie(dwMsgId);
            notify.message.reportResult.isSucceed = false;
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbSessRecvIvt(int dwSessId) {
        JRLog.printf("mtcImCbSessRecvIvt");
        // Invites for non-focus sessions are ignored entirely, with no notify and no storage
        // change.
        if (MtcImSess.Mtc_ImSessGetIsFocus(dwSessId)) {
            JRNotify notify = JRNotify.createWithGroup(1);
            // sessType is stored in the notify first, because the accept decision after dispatch
            // reads it back from the notify rather than from the stack.
            notify.group.recvInvite.sessType = MtcImSess.Mtc_ImSessGetSessType(dwSessId);
            // The subject goes through MtcUtils.decode, as in the accept, participant update and
            // conference subscription paths.
            notify.group.recvInvite.groupSubject = MtcUtils.decode(MtcImSess.Mtc_ImSessGetSubject(dwSessId));
            notify.group.recvInvite.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
            notify.group.recvInvite.sessidentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
            notify.group.recvInvite.groupVersion = MtcImSess.Mtc_ImSessGetVersionId(dwSessId);
            MtcString pcName = new MtcString();
            MtcString pcUriNumber = new MtcString();
            MtcImSess.Mtc_ImSessGetPartp(dwSessId, pcName, pcUriNumber);
            // peerNumber is the user part of the participant URI. peerName is the display name
            // string exactly as returned.
            notify.group.recvInvite.peerNumber = MtcUri.Mtc_UriGetUserPart(pcUriNumber.getValue());
            notify.group.recvInvite.peerName = pcName.getValue();
            // The party indicator is checked first, so a session flagged as both party and
            // enterprise gets groupType 3. A session with neither flag gets 1.
            if (MtcImSess.Mtc_ImSessGetPartyGrpInd(dwSessId))
                notify.group.recvInvite.groupType = 3;
            else if (MtcImSess.Mtc_ImSessGetEnterPriseGrpInd(dwSessId))
                notify.group.recvInvite.groupType = 2;
            else
                notify.group.recvInvite.groupType = 1;
            MtcEngine.getInstance().dealNotify(notify);
            // The invite notify goes out before the session is accepted or stored. Types 1 and 3
            // are accepted automatically with the local number. Type 0 is only recorded as active,
            // without accepting. Any other type is neither accepted nor stored.
            if (notify.group.recvInvite.sessType == 1
                    || notify.group.recvInvite.sessType == 3) {
                // Accepting uses the formatted local account name. No storage entry is made here
                // for these types; mtcImCbSessAcpted adds one when none exists for the identity.
                MtcImSess.Mtc_ImSessAccept(dwSessId, MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName()));
            } else if (notify.group.recvInvite.sessType == 0) {
                MtcStorage.MtcSessionItem sessionItem = new MtcStorage.MtcSessionItem();
                sessionItem.sessId = dwSessId;
                sessionItem.sessIdentity = notify.group.recvInvite.sessidentity;
                sessionItem.state = MtcStorage.STATE_ACTIVE;
                // Type 0 sessions are stored as active here without being accepted. A later
                // mtcImCbSessAcpted looks this entry up by identity and updates its sessId.
                MtcStorage.getInstance().addSession(sessionItem);
            }
        }
    }

    @Override
    public void mtcImCbSessReplace(int dwSessId, int dwReSessId) {

    }

    @Override
    public void mtcImCbSessReplaceM(int dwSessId, int dwReSessId, int dwMsgId) {

    }

    @Override
    public void mtcImCbSessRecvIvtM(int dwSessId, int dwMsgId) {

    }

    @Override
    public void mtcImCbSessSignalAcpted(int dwSessId) {

    }

    @Override
    public void mtcImCbSessAcpted(int dwSessId) {
        JRLog.printf("mtcImCbSessAcpted %d", dwSessId);
        if (MtcImSess.Mtc_ImSessGetIsFocus(dwSessId)) {
            JRNotify notify = JRNotify.createWithGroup(2);
            // sessId is set only in the accept notify. The invite, reject and release notifies
            // carry identity and chat id but no session id.
            notify.group.accept.sessId = dwSessId;
            notify.group.accept.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
            notify.group.accept.groupSubject = MtcUtils.decode(MtcImSess.Mtc_ImSessGetSubject(dwSessId));
            notify.group.accept.sessidentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
            notify.group.accept.groupVersion = MtcImSess.Mtc_ImSessGetVersionId(dwSessId);
            notify.group.accept.sessUpdateType = JRGroupDefine.SessType.ACCEPT;
            // Cookie 10000 marks a rejoin and is checked before the session type. A cookie must be
            // an Integer, or the cast throws ClassCastException.
            if (MtcImSess.Mtc_ImSessGetCookie(dwSessId) != null && (int) MtcImSess.Mtc_ImSessGetCookie(dwSessId) == 10000) {
                notify.group.accept.sessType = JRGroupDefine.SessType.REJOIN;
            } else {
                int sessType = MtcImSess.Mtc_ImSessGetSessType(dwSessId);
                // For session types 0 and 2, a nonzero cookie means CREATE and zero means ACCEPT.
                // With no cookie, notify.cookie stays as createWithGroup left it. Any other type
                // counts as REJOIN here, but as ACCEPT in the reject and release handlers.
                if (sessType == 0 || sessType == 2) {
                    if (MtcImSess.Mtc_ImSessGetCookie(dwSessId) != null) {
                        // Worked example: session type 0 with Integer cookie 5 gives notify.cookie
                        // 5 and CREATE, and with cookie 0 it gives ACCEPT. Cookie 10000 never
                        // reaches this line because the rejoin test above has already matched.
                        notify.cookie = (int) MtcImSess.Mtc_ImSessGetCookie(dwSessId);
                    }
                    if (notify.cookie == 0) {
                        notify.group.accept.sessType = JRGroupDefine.SessType.ACCEPT;
                    } else {
                        notify.group.accept.sessType = JRGroupDefine.SessType.CREATE;
                    }
                } else {
                    notify.group.accept.sessType = JRGroupDefine.SessType.REJOIN;
                }
            }

            // Storage is updated before dealNotify, so handlers reached from it find the session
            // active under the new sessId. An entry already stored by the invite handler is reused
            // rather than duplicated.
            MtcStorage.MtcSessionItem sessionItem = MtcStorage.getInstance().getSession(notify.group.accept.sessidentity);
            if (sessionItem != null) {
                // The stored item is changed in place, so the object held by MtcStorage now
                // carries the new sessId.
                sessionItem.sessId = dwSessId;
                sessionItem.state = MtcStorage.STATE_ACTIVE;
            } else {
                MtcStorage.MtcSessionItem sessionItem1 = new MtcStorage.MtcSessionItem();
                sessionItem1.sessId = dwSessId;
                sessionItem1.sessIdentity = notify.group.accept.sessidentity;
                sessionItem1.state = MtcStorage.STATE_ACTIVE;
                MtcStorage.getInstance().addSession(sessionItem1);
            }
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbSessRejected(int dwSessId, int statuscode) {
        JRLog.printf("mtcImCbSessRejected %d %d", dwSessId, statuscode);
        if (MtcImSess.Mtc_ImSessGetIsFocus(dwSessId)) {
            // Reject and release both use group notify type 3, and sessUpdateType tells them
            // apart.
            JRNotify notify = JRNotify.createWithGroup(3);
            notify.group.sessInvalid.sessidentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
            notify.group.sessInvalid.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
            notify.group.sessInvalid.sessUpdateType = JRGroupDefine.SessUpdateType.REJECT;
            // Same cookie and session type rules as in mtcImCbSessAcpted, except that other
            // session types map to ACCEPT rather than REJOIN.
            if (MtcImSess.Mtc_ImSessGetCookie(dwSessId) != null && (int) MtcImSess.Mtc_ImSessGetCookie(dwSessId) == 10000) {
                notify.group.sessInvalid.sessType = JRGroupDefine.SessType.REJOIN;
            } else {
                int sessType = MtcImSess.Mtc_ImSessGetSessType(dwSessId);
                if (sessType == 0 || sessType == 2) {
                    if (MtcImSess.Mtc_ImSessGetCookie(dwSessId) != null) {
                        notify.cookie = (int) MtcImSess.Mtc_ImSessGetCookie(dwSessId);
                    }
                    if (notify.cookie == 0) {
                        notify.group.sessInvalid.sessType = JRGroupDefine.SessType.ACCEPT;
                    } else {
                        notify.group.sessInvalid.sessType = JRGroupDefine.SessType.CREATE;
                    }
                } else {
                    notify.group.sessInvalid.sessType = JRGroupDefine.SessType.ACCEPT;
                }
            }
            // stateCode is set only on this focus path. A non-focus rejection is logged and
            // otherwise ignored, so its storage entry is not removed here.
            notify.group.sessInvalid.stateCode = statuscode;
            // The session leaves storage before the notify goes out, so listeners no longer find
            // it.
            MtcStorage.getInstance().removeSession(notify.group.sessInvalid.sessidentity);
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbSessCanceled(int dwSessId) {
        // Cancel only drops the stored session. No notify is sent.
        MtcStorage.getInstance().removeSession(MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId));
    }

    @Override
    public void mtcImCbSessReleased(int dwSessId, int statuscode) {
        JRLog.printf("mtcImCbSessReleased %d %d", dwSessId, statuscode);
        // The notify is created before the status code and focus checks. On the paths that
        // dispatch nothing, it is dropped after the storage removal.
        JRNotify notify = JRNotify.createWithGroup(3);
        // Identity and chat id are read through MtcImCmcc here, not MtcImSess as in the other
        // session callbacks.
        notify.group.sessInvalid.sessidentity = MtcImCmcc.Mtc_ImCmccGrpGetGrpIdent(dwSessId);
        notify.group.sessInvalid.groupChatId = MtcImCmcc.Mtc_ImCmccGrpGetGrpChatId(dwSessId);
        notify.group.sessInvalid.sessUpdateType = JRGroupDefine.SessUpdateType.RELEASE;
        // The stored session is removed on every release, including non-focus sessions and the
        // status code below, neither of which gets a notify.
        MtcStorage.getInstance().removeSession(notify.group.sessInvalid.sessidentity);

        // This status code is only logged. No release notify is dispatched for it, whatever the
        // focus flag says.
        if (statuscode == 59934) {
            JRLog.printf("群成员已满，加入失败");
        } else if (MtcImSess.Mtc_ImSessGetIsFocus(dwSessId)) {
            // Same cookie and session type mapping as mtcImCbSessRejected.
            if (MtcImSess.Mtc_ImSessGetCookie(dwSessId) != null && (int) MtcImSess.Mtc_ImSessGetCookie(dwSessId) == 10000) {
                notify.group.sessInvalid.sessType = JRGroupDefine.SessType.REJOIN;
            } else {
                int sessType = MtcImSess.Mtc_ImSessGetSessType(dwSessId);
                if (sessType == 0 || sessType == 2) {
                    if (MtcImSess.Mtc_ImSessGetCookie(dwSessId) != null) {
                        notify.cookie = (int) MtcImSess.Mtc_ImSessGetCookie(dwSessId);
                    }
                    if (notify.cookie == 0) {
                        notify.group.sessInvalid.sessType = JRGroupDefine.SessType.ACCEPT;
                    } else {
                        notify.group.sessInvalid.sessType = JRGroupDefine.SessType.CREATE;
                    }
                } else {
                    notify.group.sessInvalid.sessType = JRGroupDefine.SessType.ACCEPT;
                }
            }
            // stateCode is set only on the dispatched path, so every release notify carries it.
            notify.group.sessInvalid.stateCode = statuscode;
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbSessLeaveOk(int dwSessId) {
        JRLog.printf("离开群成功 %d", dwSessId);
        // Leave results are type 9 notifies. Neither leave nor dissolve touches MtcStorage; only
        // the reject, cancel and release handlers remove session entries.
        JRNotify notify = JRNotify.createWithGroup(9);
        notify.group.leaveResult.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.leaveResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.leaveResult.isSucceed = true;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessLeaveFailed(int dwSessId, int dwStatCode) {
        JRLog.printf("离开群失败 %d %d", dwSessId, dwStatCode);
        // A failed leave adds the status code. The success path leaves stateCode unset.
        JRNotify notify = JRNotify.createWithGroup(9);
        notify.group.leaveResult.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.leaveResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.leaveResult.isSucceed = false;
        notify.group.leaveResult.stateCode = dwStatCode;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessDissolveOk(int dwSessId) {
        JRLog.printf("解散群成功 %d", dwSessId);
        // Dissolve results are type 10 and follow the same success and failure pattern as leave,
        // with the status code only on failure.
        JRNotify notify = JRNotify.createWithGroup(10);
        notify.group.dissolveResult.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.dissolveResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.dissolveResult.isSucceed = true;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessDissolveFailed(int dwSessId, int dwStatCode) {
        JRLog.printf("解散群失败 %d %d", dwSessId, dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(10);
        notify.group.dissolveResult.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.dissolveResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.dissolveResult.isSucceed = false;
        notify.group.dissolveResult.stateCode = dwStatCode;
        MtcEngine.getInstance().dealNotify(notify);
    }

    /**
     * Composing indications are ignored, so no typing notify is produced.
     */
    @Override
    public void mtcImCbSessComposing(int dwSessId, int dwPartpId) {

    }

    @Override
    public void mtcImCbSessPartpAddOk(int dwSessId, int dwPartpLstId) {
        JRLog.printf("添加群成员成功 %d %d", dwSessId, dwPartpLstId);
        // Participant add results are type 4. The participant list id appears only in the log
        // line.
        JRNotify notify = JRNotify.createWithGroup(4);
        notify.group.partpAddResult.sessidentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.partpAddResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.partpAddResult.isSucceed = true;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessPartpAddFailed(int dwSessId, int dwPartpLstId, int dwStatCode) {
        JRLog.printf("添加群成员失败 %d %d %d", dwSessId, dwPartpLstId, dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(4);
        notify.group.partpAddResult.sessidentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.partpAddResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        // The failure notify carries isSucceed false but no stateCode. dwStatCode appears only in
        // the log line above.
        notify.group.partpAddResult.isSucceed = false;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessPartpEplOk(int dwSessId, int dwPartpLstId) {
        JRLog.printf("踢出成员成功 %d %d", dwSessId, dwPartpLstId);
        // Expel results are type 5 and follow the same pattern as add, with the status code
        // likewise only logged on failure.
        JRNotify notify = JRNotify.createWithGroup(5);
        notify.group.partpEplResult.sessidentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.partpEplResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.partpEplResult.isSucceed = true;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessPartpEplFailed(int dwSessId, int dwPartpLstId, int dwStatCode) {
        JRLog.printf("踢出成员失败 %d %d %d", dwSessId, dwPartpLstId, dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(5);
        notify.group.partpEplResult.sessidentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.partpEplResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.partpEplResult.isSucceed = false;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessPartpUpted(int dwSessId, int dwPartpLstId, boolean bFullNtfy) {
        JRNotify notify = JRNotify.createWithGroup(13);
        MtcGroupItem item = new MtcGroupItem();
        item.identity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        item.groupId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        item.groupName = MtcUtils.decode(MtcImSess.Mtc_ImSessGetSubject(dwSessId));
        item.groupVersion = MtcImSess.Mtc_ImSessGetVersionId(dwSessId);
        // size bounds the loop. Each index fills freshly created out-parameters, so no value
        // carries over from one member to the next.
        int size = MtcPartp.Mtc_PartpLstGetSize(dwPartpLstId);
        // The last participant whose role is 1 becomes chairmanNumber. If none has that role,
        // chairmanNumber stays unset. An empty list yields an empty memberList.
        ArrayList<MtcGroupMember> array = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            MtcString ppcName = new MtcString();
            MtcString ppcUri = new MtcString();
            MtcNumber piPartpId = new MtcNumber();
            // This call fills ppcUri and piPartpId for the index. Roles, status and name are then
            // read by participant id, not by list index.
            MtcPartp.Mtc_PartpLstGetPartp(dwPartpLstId, index, ppcName, ppcUri, piPartpId);
            int type = MtcPartp.Mtc_PartpGetRoles(piPartpId.getValue());
            if (type == 1) {
                item.chairmanNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            }
            // Members built here carry no role or level, unlike those from mtcImCbConfSubsInfoOk.
            MtcGroupMember member = new MtcGroupMember();
            member.number = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            member.status = MtcPartp.Mtc_PartpGetStat(piPartpId.getValue());
            member.displayName = MtcUtils.decode(MtcPartp.Mtc_PartpGetName(piPartpId.getValue()));
            member.sessIdentity = item.identity;
            array.add(member);
        }
        // bFullNtfy is passed through unchanged, so the receiver decides whether memberList
        // replaces the stored members or only updates some.
        notify.group.partpUpdate.bFullNtfy = bFullNtfy;
        notify.group.partpUpdate.groupItem = item;
        notify.group.partpUpdate.memberList = array;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessSubjectMdfyOk(int dwSessId) {
        JRLog.printf("修改群名称成功 %d", dwSessId);
        // Subject changes report type 6, chairman changes type 7 and display name changes type 8.
        // Each failure adds the status code to its notify.
        JRNotify notify = JRNotify.createWithGroup(6);
        notify.group.subjectMdfyResult.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.subjectMdfyResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.subjectMdfyResult.isSucceed = true;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessSubjectMdfyFailed(int dwSessId, int dwStatCode) {
        JRLog.printf("修改群名称失败 %d %d", dwSessId, dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(6);
        notify.group.subjectMdfyResult.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.subjectMdfyResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.subjectMdfyResult.isSucceed = false;
        notify.group.subjectMdfyResult.stateCode = dwStatCode;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessChairmanMdfyOk(int dwSessId) {
        JRLog.printf("修改群主成功 %d", dwSessId);
        JRNotify notify = JRNotify.createWithGroup(7);
        notify.group.chairManMdfyResult.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.chairManMdfyResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.chairManMdfyResult.isSucceed = true;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessChairmanMdfyFailed(int dwSessId, int dwStatCode) {
        JRLog.printf("修改群主失败 %d %d", dwSessId, dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(7);
        notify.group.chairManMdfyResult.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.chairManMdfyResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.chairManMdfyResult.isSucceed = false;
        notify.group.chairManMdfyResult.stateCode = dwStatCode;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessDispNameMdfyOk(int dwSessId) {
        JRLog.printf("修改昵称成功 %d", dwSessId);
        JRNotify notify = JRNotify.createWithGroup(8);
        notify.group.displayNameMdfyResult.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.displayNameMdfyResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.displayNameMdfyResult.isSucceed = true;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessDispNameMdfyFailed(int dwSessId, int dwStatCode) {
        JRLog.printf("修改昵称失败 %d %d", dwSessId, dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(8);
        notify.group.displayNameMdfyResult.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
        notify.group.displayNameMdfyResult.groupChatId = MtcImSess.Mtc_ImSessGetGrpChatId(dwSessId);
        notify.group.displayNameMdfyResult.isSucceed = false;
        notify.group.displayNameMdfyResult.stateCode = dwStatCode;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbSessChairmanMdfyReq(int dwSessMdfyId) {
    }

    @Override
    public void mtcImCbSessMsgRecvMsg(int dwSessId, int dwMsgId) {
        JRLog.printf("mtcImCbSessMsgRecvMsg");
        int sessType = MtcImSess.Mtc_ImSessMsgGetContentType(dwSessId, dwMsgId);
        // Only content types 6 and 0xD in focus sessions become messages. Other content types, and
        // group messages in non-focus sessions, are dropped apart from the revoke branch.
        if (sessType == 6 || sessType == 0xD) {
            if (MtcImSess.Mtc_ImSessGetIsFocus(dwSessId)) {
                JRLog.printf("收到群消息");
                JRNotify notify = JRNotify.createWithMessage(1);
                MtcMessageItem.TextMsgItem item = new MtcMessageItem.TextMsgItem();
                item.imdnId = MtcImSess.Mtc_ImSessMsgGetImdnMsgId(dwSessId, dwMsgId);
                item.timeStamp = MtcImSess.Mtc_ImSessMsgGetDateTime(dwSessId, dwMsgId);
                item.msgType = 1;
                item.content = MtcImSess.Mtc_ImSessMsgGetContent(dwSessId, dwMsgId);
                item.state = 8;
                item.isGroup = true;
                // Group message items take convId from the session rather than from the message,
                // and sessIdentity from the session's group identity.
                item.convId = MtcImSess.Mtc_ImSessGetConvId(dwSessId);
                item.isSilence = MtcImSess.Mtc_ImSessMsgHasSilenceInd(dwSessId, dwMsgId);
                item.isCc = MtcImSess.Mtc_ImSessMsgHasCcInd(dwSessId, dwMsgId);
                item.direction = 1;
                // isAt is true both for a mention of this user and for a mention of everyone.
                item.isAt = MtcImSess.Mtc_ImSessMsgHasAtInd(dwSessId, dwMsgId) || MtcImSess.Mtc_ImSessMsgHasAtAllInd(dwSessId, dwMsgId);
                MtcString ppcName = new MtcString();
                MtcString ppcUri = new MtcString();
                MtcImSess.Mtc_ImSessMsgGetPartp(dwSessId, dwMsgId, ppcName, ppcUri);
                item.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
                int imdnType = MtcImSess.Mtc_ImSessMsgGetImdnType(dwSessId, dwMsgId);
                item.imdnDeli = (imdnType & 0x0002) > 0;
                item.imdnDipOk = (imdnType & 0x0010) > 0;
                // Group messages read no direct indicator, so only Cc swaps the numbers. Every
                // other group message keeps the participant as sender.
                if (item.isCc) {
                    JRLog.printf("收到抄送SESSMSG %d", dwMsgId);
                    item.senderNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                    item.recvNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                } else {
                    JRLog.printf("收到普通SESSMSG %d", dwMsgId);
                    item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                    item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                }
                notify.message.recv.item = item;
                MtcEngine.getInstance().dealNotify(notify);
            }
        } else if (sessType == 0x12) {//收到撤回消息
            // Session revokes (0x12 is 18) become type 8 notifies even in non-focus sessions,
            // unlike group text messages, which require focus.
            String revokeMsgId = MtcImSess.Mtc_ImSessGetRevokeMsgId(dwSessId, dwMsgId);
            MtcString ppcName = new MtcString();
            MtcString pcUri = new MtcString();
            MtcImSess.Mtc_ImSessMsgGetPartp(dwSessId, dwMsgId, ppcName, pcUri);
            JRLog.printf("收到撤回消息 %s %s", revokeMsgId, pcUri);
            JRNotify notify = JRNotify.createWithMessage(8);
            notify.message.recvRevoke.imdnId = revokeMsgId;
            notify.message.recvRevoke.peerNumber = MtcUri.Mtc_UriGetUserPart(pcUri.getValue());
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbSessMsgSendOk(int dwSessId, int dwMsgId) {
        JRLog.printf("mtcImCbSessMsgSendOk");
        int sessType = MtcImSess.Mtc_ImSessMsgGetContentType(dwSessId, dwMsgId);
        // Only content type 1 reports a send result for session messages. 0x12 reports a revoke
        // result from the cookie.
        if (sessType == 1) {
            JRNotify notify = JRNotify.createWithMessage(2);
            notify.message.sendResult.state = 3;
            notify.message.sendResult.reason = 0;
            notify.message.sendResult.imdnId = MtcImSess.Mtc_ImSessMsgGetImdnMsgId(dwSessId, dwMsgId);
            notify.message.sendResult.timestamp = MtcImSess.Mtc_ImSessMsgGetDateTime(dwSessId, dwMsgId);
            MtcEngine.getInstance().dealNotify(notify);
        } else if (sessType == 0x12) {
            JRLog.printf("撤回消息成功");
            JRNotify notify = JRNotify.createWithMessage(7);
            // The revoke cookie rule matches page messages: the cookie must be a String id, or the
            // cast throws ClassCastException.
            notify.message.revokeResult.imdnId = (String) MtcImSess.Mtc_ImSessMsgGetCookie(dwSessId, dwMsgId);
            notify.message.revokeResult.isSucceed = true;
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbSessMsgSendFailed(int dwSessId, int dwMsgId, int dwStatCode) {
        JRLog.printf("mtcImCbSessMsgSendFailed");
        // Session message failures carry no status code, unlike page and large message failures.
        if (MtcImSess.Mtc_ImSessMsgGetContentType(dwSessId, dwMsgId) == 1) {
            // A failed session send reports state 4 and reason 7 like the other failure paths. A
            // failed session revoke gets no notify at all, since only content type 1 is tested.
            JRNotify notify = JRNotify.createWithMessage(2);
            notify.message.sendResult.state = 4;
            notify.message.sendResult.reason = 7;
            notify.message.sendResult.imdnId = MtcImSess.Mtc_ImSessMsgGetImdnMsgId(dwSessId, dwMsgId);
            notify.message.sendResult.timestamp = MtcImSess.Mtc_ImSessMsgGetDateTime(dwSessId, dwMsgId);
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbStFwdRecvIvt(int dwSessId) {

    }

    @Override
    public void mtcImCbStFwdRecvIvtM(int dwSessId, int dwMsgId) {

    }

    @Override
    public void mtcImCbStFwdReplace(int dwSessId, int dwReSessId) {

    }

    @Override
    public void mtcImCbStFwdReplaceM(int dwSessId, int dwReSessId, int dwMsgId) {

    }

    @Override
    public void mtcImCbStFwdCanceled(int dwSessId) {

    }

    @Override
    public void mtcImCbStFwdReleased(int dwSessId, int dwStatCode) {

    }

    @Override
    public void mtcImCbStFwdMsgRecvMsg(int dwSessId, int dwMsgId) {

    }

    @Override
    public void mtcImCbImdnRecvDeliNtfy(int dwImdnId) {
        JRLog.printf("mtcImCbImdnRecvDeliNtfy");
        // Delivery notices become type 11 notifies keyed by the id of the original message. The
        // peer is the user part of the reporting participant.
        JRNotify notify = JRNotify.createWithMessage(11);
        notify.message.deliRecv.imdnId = MtcImImdn.Mtc_ImdnGetIMsgId(dwImdnId);
        MtcString ppcName = new MtcString();
        MtcString ppcUri = new MtcString();
        MtcImImdn.Mtc_ImdnGetPartp(dwImdnId, ppcName, ppcUri);
        JRLog.printf("收到已送达回执 %s", ppcUri);
        notify.message.deliRecv.peerNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());

        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbImdnRecvDeliFailed(int dwImdnId, int dwStatCode) {
        JRLog.printf("mtcImCbImdnRecvDeliFailed");
        // Failed delivery notices use type 15 with the same fields as a delivery notice.
        // dwStatCode is not passed on.
        JRNotify notify = JRNotify.createWithMessage(15);
        notify.message.deliFailRecv.imdnId = MtcImImdn.Mtc_ImdnGetIMsgId(dwImdnId);
        MtcString ppcName = new MtcString();
        MtcString ppcUri = new MtcString();
        MtcImImdn.Mtc_ImdnGetPartp(dwImdnId, ppcName, ppcUri);
        JRLog.printf("收到已送达失败回执 %s", ppcUri);
        notify.message.deliFailRecv.peerNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());

        MtcEngine.getInstance().dealNotify(notify);


    }

    @Override
    public void mtcImCbImdnRecvDeliForwarded(int dwImdnId) {
        JRLog.printf("mtcImCbImdnRecvDeliForwarded");
        // A forwarded notice reports success with the original message id and no peer number.
        JRNotify notify = JRNotify.createWithMessage(13);
        notify.message.deliResult.imdnId = MtcImImdn.Mtc_ImdnGetIMsgId(dwImdnId);
        notify.message.deliResult.succeed = true;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbImdnRecvDispNtfy(int dwImdnId) {
        JRLog.printf("mtcImCbImdnRecvDispNtfy");
        // Display notices become type 12 notifies carrying the original message id and the peer's
        // user part.
        JRNotify notify = JRNotify.createWithMessage(12);
        notify.message.readRecv.imdnId = MtcImImdn.Mtc_ImdnGetIMsgId(dwImdnId);
        MtcString ppcName = new MtcString();
        MtcString ppcUri = new MtcString();
        MtcImImdn.Mtc_ImdnGetPartp(dwImdnId, ppcName, ppcUri);
        JRLog.printf("收到已读回执 %s", ppcUri);
        notify.message.readRecv.peerNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
        MtcEngine.getInstance().dealNotify(notify);
    }

    /**
     * Burn notices produce nothing.
     */
    @Override
    public void mtcImCbImdnRecvBurnNtfy(int dwImdnId) {

    }

    @Override
    public void mtcImCbImdnSendDeliOk(int dwImdnId) {
        // The outgoing report results from here through mtcImCbImdnSendDispGFailed produce no
        // notify; some only log their callback name.
        JRLog.printf("mtcImCbImdnSendDeliOk");
    }

    @Override
    public void mtcImCbImdnSendDeliFailed(int dwImdnId, int dwStatCode) {
        JRLog.printf("mtcImCbImdnSendDeliFailed");
    }

    @Override
    public void mtcImCbImdnSendDispOk(int dwImdnId) {
        JRLog.printf("mtcImCbImdnSendDispOk");
    }

    @Override
    public void mtcImCbImdnSendDispFailed(int dwImdnId, int dwStatCode) {
        JRLog.printf("mtcImCbImdnSendDispFailed");
    }

    @Override
    public void mtcImCbImdnSendDeliGOk(int dwImdnId) {
        JRLog.printf("mtcImCbImdnSendDeliGOk");
    }

    @Override
    public void mtcImCbImdnSendDeliGFailed(int dwImdnId, int dwStatCode) {

    }

    @Override
    public void mtcImCbImdnSendDispGOk(int dwImdnId) {

    }

    @Override
    public void mtcImCbImdnSendDispGFailed(int dwImdnId, int dwStatCode) {

    }

    @Override
    public void mtcImCbFileRecvIvt(int dwTrsfId) {
        // A file invite is delivered as a type 1 receive notify, the same type as text, carrying a
        // FileMsgItem instead of a text item.
        JRNotify notify = JRNotify.createWithMessage(1);
        MtcMessageItem.FileMsgItem item = new MtcMessageItem.FileMsgItem();
        // fileTransId is the stack's transfer id for this transfer, and it becomes the key of the
        // MtcStorage mapping added below.
        item.fileTransId = MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId);
        item.imdnId = MtcImFile.Mtc_ImFileGetImdnMsgId(dwTrsfId);
        item.state = 5;
        item.direction = 1;
        item.fileType = MtcImFile.Mtc_ImFileGetType(dwTrsfId);
        item.timeStamp = MtcImFile.Mtc_ImFileGetDateTime(dwTrsfId);
        // Integer division truncates: 2500 becomes 2, and anything below 1000 becomes 0.
        item.fileDuration = MtcImFile.Mtc_ImFileGetDuration(dwTrsfId) / 1000;
        item.fileSize = MtcImFile.Mtc_ImFileGetSize(dwTrsfId);
        item.fileName = MtcImFile.Mtc_ImFileGetName(dwTrsfId);
        item.isBurn = MtcImFile.Mtc_ImFileHasBurnInd(dwTrsfId);
        item.isSilence = MtcImFile.Mtc_ImFileHasSilenceInd(dwTrsfId);
        item.isDirect = MtcImFile.Mtc_ImFileHasDirectInd(dwTrsfId);
        item.isCc = MtcImFile.Mtc_ImFileHasCcInd(dwTrsfId);
        item.convId = MtcImFile.Mtc_ImFileGetConvId(dwTrsfId);
        JRLog.printf("收到普通文件Ivt is" + "cc" + item.isCc);
        // isOffline comes from the stack's offline indicator here, whereas the offline batch sets
        // it to true for every file.
        item.isOffline = MtcImFile.Mtc_ImFileHasOffInd(dwTrsfId);
        // isGroup and the sessIdentity block below both depend on this same focus flag.
        item.isGroup = MtcImFile.Mtc_ImFileGetIsFocus(dwTrsfId);
        int imdnType = MtcImFile.Mtc_ImFileGetImdnType(dwTrsfId);
        item.imdnDeli = (imdnType & 0x0002) > 0;
        item.imdnDipOk = (imdnType & 0x0010) > 0;

        MtcByteArray data = new MtcByteArray();
        MtcImFile.Mtc_ImFileGetThumbData(dwTrsfId, data);
        // An empty thumbnail leaves fileThumbData unset rather than storing an empty array.
        if (data.getSize() > 0) {
            item.fileThumbData = data.getValue();
        }
        // Nothing has been received yet. Progress arrives through mtcImCbFileRecving.
        item.fileTransSize = 0;
        MtcString ppcName = new MtcString();
        MtcString ppcUri = new MtcString();
        MtcImFile.Mtc_ImFileGetPartp(dwTrsfId, ppcName, ppcUri);
        if (item.isDirect) {
            JRLog.printf("收到定向文件Ivt %d", dwTrsfId);
            item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
            item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
        } else if (item.isCc) {
            JRLog.printf("收到抄送文件Ivt %d", dwTrsfId);
            item.senderNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
            item.recvNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            JRLog.printf("收到抄送文件Ivt " + item.recvNumber);
        } else {
            JRLog.printf("收到普通文件Ivt %d", dwTrsfId);
            item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
            item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
        }

        // ppcName and ppcUri are reused. The sender and recipient numbers above are taken first,
        // then the original participant overwrites both strings for sessIdentity, so this block
        // must stay after the number assignment.
        if (MtcImFile.Mtc_ImFileGetIsFocus(dwTrsfId)) {
            JRLog.printf("收到群文件Ivt %d", dwTrsfId);
            MtcImFile.Mtc_ImFileGetOrigPartp(dwTrsfId, ppcName, ppcUri);
            // sessIdentity holds the full original participant URI, not its user part.
            item.sessIdentity = ppcUri.getValue();
            item.groupChatId = MtcImFile.Mtc_ImFileGetGrpChatId(dwTrsfId);
        }

        notify.message.recv.item = item;
        // The fileTransId to dwTrsfId mapping is stored before dispatch. The reject, cancel and
        // release callbacks remove it again, while accept keeps it.
        MtcStorage.getInstance().addMessageSessId(item.fileTransId, dwTrsfId);
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbFileRecving(int dwTrsfId, int iRecvSize, int iTotalSize) {
        JRNotify notify = JRNotify.createWithMessage(3);
        // Transfer progress is a type 3 notify that carries both the transfer id and the imdn id.
        notify.message.fileMessageUpdate.fileTransId = MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId);
        notify.message.fileMessageUpdate.imdnMsgId = MtcImFile.Mtc_ImFileGetImdnMsgId(dwTrsfId);
        // Progress uses state 6 and completion state 8. The sizes are passed through exactly as
        // the stack reports them.
        notify.message.fileMessageUpdate.state = 6;
        notify.message.fileMessageUpdate.totalSize = iTotalSize;
        notify.message.fileMessageUpdate.transfSize = iRecvSize;
        notify.message.fileMessageUpdate.timestamp = MtcImFile.Mtc_ImFileGetDateTime(dwTrsfId);
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbFileRecvDone(int dwTrsfId, int iRecvSize, int iTotalSize) {
        JRNotify notify = JRNotify.createWithMessage(3);
        notify.message.fileMessageUpdate.fileTransId = MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId);
        notify.message.fileMessageUpdate.imdnMsgId = MtcImFile.Mtc_ImFileGetImdnMsgId(dwTrsfId);
        // Completion uses state 8 with the final sizes. No storage change follows, so the mapping
        // stays until a reject, cancel or release.
        notify.message.fileMessageUpdate.state = 8;
        notify.message.fileMessageUpdate.totalSize = iTotalSize;
        notify.message.fileMessageUpdate.transfSize = iRecvSize;
        notify.message.fileMessageUpdate.timestamp = MtcImFile.Mtc_ImFileGetDateTime(dwTrsfId);
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbFileAcpted(int dwTrsfId) {
        JRNotify notify = JRNotify.createWithMessage(4);
        notify.message.fileSessUpdate.fileTransId = MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId);
        // sessUpdateType is 0 for accepted, 1 for canceled, 2 for rejected and 3 for released.
        notify.message.fileSessUpdate.sessUpdateType = 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbFileRejected(int dwTrsfId, int iStatCode) {
        JRLog.printf("文件消息session Reject");
        JRNotify notify = JRNotify.createWithMessage(4);
        // A rejection has the same notify shape as an acceptance, with sessUpdateType 2.
        notify.message.fileSessUpdate.fileTransId = MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId);
        notify.message.fileSessUpdate.sessUpdateType = 2;
        MtcEngine.getInstance().dealNotify(notify);
        // The mapping is removed only after dispatch, so listeners of this notify can still look
        // it up.
        MtcStorage.getInstance().removeMessageSessId(notify.message.fileSessUpdate.fileTransId);
    }

    @Override
    public void mtcImCbFileCanceled(int dwTrsfId, int iStatCode) {
        JRLog.printf("文件消息session Cancel");
        JRNotify notify = JRNotify.createWithMessage(4);
        notify.message.fileSessUpdate.fileTransId = MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId);
        notify.message.fileSessUpdate.sessUpdateType = 1;
        MtcEngine.getInstance().dealNotify(notify);
        // As in the reject handler, the mapping is removed only after dispatch.
        MtcStorage.getInstance().removeMessageSessId(notify.message.fileSessUpdate.fileTransId);
    }

    @Override
    public void mtcImCbFileReleased(int dwTrsfId, int iStatCode) {
        JRLog.printf("文件消息session Release");
        JRNotify notify = JRNotify.createWithMessage(4);
        notify.message.fileSessUpdate.fileTransId = MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId);
        notify.message.fileSessUpdate.sessUpdateType = 3;
        MtcEngine.getInstance().dealNotify(notify);
        // The release path ends with the same removal, so a transfer that was accepted and later
        // released loses its mapping here.
        MtcStorage.getInstance().removeMessageSessId(notify.message.fileSessUpdate.fileTransId);
    }

    @Override
    public void mtcImCbFileSending(int dwTrsfId, int iSentSize, int iTotalSize) {
        JRLog.printf("文件发送中");
        JRNotify notify = JRNotify.createWithMessage(3);
        notify.message.fileMessageUpdate.fileTransId = MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId);
        notify.message.fileMessageUpdate.imdnMsgId = MtcImFile.Mtc_ImFileGetImdnMsgId(dwTrsfId);
        // Sending uses state 1, success state 3 and failure state 4.
        notify.message.fileMessageUpdate.state = 1;
        notify.message.fileMessageUpdate.totalSize = iTotalSize;
        notify.message.fileMessageUpdate.transfSize = iSentSize;
        notify.message.fileMessageUpdate.timestamp = MtcImFile.Mtc_ImFileGetDateTime(dwTrsfId);
        MtcEngine.getInstance().dealNotify(notify);
    }

    /**
     * The last-chunk event produces no notify.
     */
    @Override
    public void mtcImCbFileSendLast(int dwTrsfId, int iSentSize, int iTotalSize) {

    }

    @Override
    public void mtcImCbFileSendOk(int dwTrsfId, int iSentSize, int iTotalSize) {
        JRLog.printf("文件发送成功");
        // A file carrying the spam indicator is a report. Its outcome goes out as a report result
        // of type 9, and no progress notify of type 3 is sent for it.
        if (MtcImFile.Mtc_ImFileHasSpamInd(dwTrsfId)) {
            JRLog.printf("消息举报成功");
            JRNotify notify = JRNotify.createWithMessage(9);
            // The report id comes from the file cookie and must be a String, or the cast throws
            // ClassCastException.
            notify.message.reportResult.imdnId = (String) MtcImFile.Mtc_ImFileGetCookie(dwTrsfId);
            notify.message.reportResult.isSucceed = true;
            MtcEngine.getInstance().dealNotify(notify);
        } else {
            JRNotify notify = JRNotify.createWithMessage(3);
            notify.message.fileMessageUpdate.fileTransId = MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId);
            notify.message.fileMessageUpdate.imdnMsgId = MtcImFile.Mtc_ImFileGetImdnMsgId(dwTrsfId);
            notify.message.fileMessageUpdate.state = 3;
            notify.message.fileMessageUpdate.totalSize = iTotalSize;
            notify.message.fileMessageUpdate.transfSize = iSentSize;
            notify.message.fileMessageUpdate.timestamp = MtcImFile.Mtc_ImFileGetDateTime(dwTrsfId);
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbFileSendFailed(int dwTrsfId, int iStatCode) {
        JRLog.printf("文件发送失败");
        // Failure uses the same spam split as success. Report results go out as type 9 with
        // isSucceed false, and everything else goes out as a type 3 update.
        if (MtcImFile.Mtc_ImFileHasSpamInd(dwTrsfId)) {
            JRLog.printf("消息举报失败");
            JRNotify notify = JRNotify.createWithMessage(9);
            notify.message.reportResult.imdnId = (String) MtcImFile.Mtc_ImFileGetCookie(dwTrsfId);
            notify.message.reportResult.isSucceed = false;
            MtcEngine.getInstance().dealNotify(notify);
        } else {
            JRNotify notify = JRNotify.createWithMessage(3);
            notify.message.fileMessageUpdate.fileTransId = MtcImFile.Mtc_ImFileGetTrsfId(dwTrsfId);
            notify.message.fileMessageUpdate.imdnMsgId = MtcImFile.Mtc_ImFileGetImdnMsgId(dwTrsfId);
            // Failure carries neither the sent size nor the total, only state 4, the ids and the
            // timestamp.
            notify.message.fileMessageUpdate.state = 4;
            notify.message.fileMessageUpdate.timestamp = MtcImFile.Mtc_ImFileGetDateTime(dwTrsfId);
            MtcEngine.getInstance().dealNotify(notify);
        }
    }

    @Override
    public void mtcImCbFResumeRecvIvtFromSender(int dwTrsfId) {

    }

    @Override
    public void mtcImCbFResumeRecvIvtFromRecver(int dwTrsfId) {

    }

    @Override
    public void mtcImCbFResumeRecving(int dwTrsfId, int iRecvSize, int iTotalSize) {
        // Resume and fetch transfers reuse the plain file handlers, so they produce the same
        // notify types and the same storage updates.
        mtcImCbFileRecving(dwTrsfId, iRecvSize, iTotalSize);
    }

    @Override
    public void mtcImCbFResumeRecvDone(int dwTrsfId, int iRecvSize, int iTotalSize) {
        mtcImCbFileRecvDone(dwTrsfId, iRecvSize, iTotalSize);
    }

    @Override
    public void mtcImCbFResumeAcpted(int dwTrsfId) {
        mtcImCbFileAcpted(dwTrsfId);
    }

    @Override
    public void mtcImCbFResumeRejected(int dwTrsfId, int iStatCode) {
        // Through this delegation, a rejected resume also removes the transfer's mapping from
        // MtcStorage.
        mtcImCbFileRejected(dwTrsfId, iStatCode);
    }

    @Override
    public void mtcImCbFResumeCanceled(int dwTrsfId) {
        // Resume and fetch cancel events carry no status code, so 0 is passed instead.
        mtcImCbFileCanceled(dwTrsfId, 0);
    }

    @Override
    public void mtcImCbFResumeReleased(int dwTrsfId, int iStatCode) {
        mtcImCbFileReleased(dwTrsfId, iStatCode);
    }

    @Override
    public void mtcImCbFResumeSending(int dwTrsfId, int iSentSize, int iTotalSize) {
        mtcImCbFileSending(dwTrsfId, iSentSize, iTotalSize);
    }

    /**
     * As with plain transfers, the resumed last chunk produces nothing.
     */
    @Override
    public void mtcImCbFResumeSendLast(int dwTrsfId, int iSentSize, int iTotalSize) {

    }

    @Override
    public void mtcImCbFResumeSendOk(int dwTrsfId, int iSentSize, int iTotalSize) {
        // A resumed send follows the same spam split as a plain send, so a resumed report also
        // goes out as type 9.
        mtcImCbFileSendOk(dwTrsfId, iSentSize, iTotalSize);
    }

    @Override
    public void mtcImCbFResumeSendFailed(int dwTrsfId, int iStatCode) {
        mtcImCbFileSendFailed(dwTrsfId, iStatCode);
    }

    @Override
    public void mtcImCbFFetchRecving(int dwTrsfId, int iRecvSize, int iTotalSize) {
        // Fetch receive progress goes through the same type 3 state 6 update as plain transfers.
        mtcImCbFileRecving(dwTrsfId, iRecvSize, iTotalSize);
    }

    @Override
    public void mtcImCbFFetchRecvDone(int dwTrsfId, int iRecvSize, int iTotalSize) {
        mtcImCbFileRecvDone(dwTrsfId, iRecvSize, iTotalSize);
    }

    @Override
    public void mtcImCbFFetchAcpted(int dwTrsfId) {
        mtcImCbFileAcpted(dwTrsfId);
    }

    @Override
    public void mtcImCbFFetchRejected(int dwTrsfId, int iStatCode) {
        mtcImCbFileRejected(dwTrsfId, iStatCode);
    }

    @Override
    public void mtcImCbFFetchCanceled(int dwTrsfId) {
        mtcImCbFileCanceled(dwTrsfId, 0);
    }

    @Override
    public void mtcImCbFFetchReleased(int dwTrsfId, int iStatCode) {
        mtcImCbFileReleased(dwTrsfId, iStatCode);
    }

    /**
     * Stfwd file events are ignored, so such transfers get neither notifies nor a MtcStorage
     * mapping.
     */
    @Override
    public void mtcImCbFStfwdRecvIvt(int dwTrsfId) {

    }

    @Override
    public void mtcImCbFStfwdRecving(int dwTrsfId, int iRecvSize, int iTotalSize) {

    }

    @Override
    public void mtcImCbFStfwdRecvDone(int dwTrsfId, int iRecvSize, int iTotalSize) {

    }

    @Override
    public void mtcImCbFStfwdCanceled(int dwTrsfId, int dwStatCode) {

    }

    @Override
    public void mtcImCbFStfwdReleased(int dwTrsfId, int dwStatCode) {

    }

    /**
     * The IShare events below are all ignored and produce no notify.
     */
    @Override
    public void mtcImCbIShareRecvIvt(int dwShareId) {

    }

    @Override
    public void mtcImCbIShareRecving(int dwShareId, int iRecvSize, int iTotalSize) {

    }

    @Override
    public void mtcImCbIShareRecvDone(int dwShareId, int iRecvSize, int iTotalSize) {

    }

    @Override
    public void mtcImCbIShareAcpted(int dwShareId) {

    }

    @Override
    public void mtcImCbIShareRejected(int dwShareId) {

    }

    @Override
    public void mtcImCbIShareCanceled(int dwShareId) {

    }

    @Override
    public void mtcImCbIShareReleased(int dwShareId, int dwStatCode) {

    }

    @Override
    public void mtcImCbIShareSending(int dwShareId, int iSentSize, int iTotalSize) {

    }

    @Override
    public void mtcImCbIShareSendLast(int dwShareId, int iSentSize, int iTotalSize) {

    }

    @Override
    public void mtcImCbIShareSendOk(int dwShareId, int iSentSize, int iTotalSize) {

    }

    @Override
    public void mtcImCbIShareSendFailed(int dwShareId, int dwStatCode) {

    }

    /**
     * The Defer retrieve results below produce no notify.
     */
    @Override
    public void mtcImCbDeferRetrieveOk(int dwDeferId) {

    }

    @Override
    public void mtcImCbDeferRetrieveFailed(int dwDeferId, int dwStatCode) {

    }

    @Override
    public void mtcImCbDeferRetrievePagerOk(int dwDeferId) {

    }

    @Override
    public void mtcImCbDeferRetrievePagerFailed(int dwDeferId, int dwStatCode) {

    }

    @Override
    public void mtcImCbDeferRetrieveFileOk(int dwDeferId) {

    }

    @Override
    public void mtcImCbDeferRetrieveFileFailed(int dwDeferId, int dwStatCode) {

    }

    /**
     * The Dmsg load and remove results produce no notify.
     */
    @Override
    public void mtcImCbDmsgLoadOk() {

    }

    @Override
    public void mtcImCbDmsgLoadFailed(int dwStatCode) {

    }

    @Override
    public void mtcImCbDmsgRmvOk() {

    }

    @Override
    public void mtcImCbDmsgRmvFailed(int dwStatCode) {

    }

    @Override
    public void mtcImCbDmsgRmvHisOk(int dwHisId) {

    }

    @Override
    public void mtcImCbDmsgRmvHisFailed(int dwHisId, int dwStatCode) {

    }

    @Override
    public void mtcImCbStFwdAcpted(int dwSessionId) {

    }

    @Override
    public void mtcImCbIShareExited(int dwShareId) {

    }

    /**
     * The Ms callbacks below are all empty; none of them dispatches a notify or touches storage.
     */
    @Override
    public void mtcImCbMsLoginOk(int dwSessId) {

    }

    @Override
    public void mtcImCbMsLoginFailed(int dwSessId) {

    }

    @Override
    public void mtcImCbMsCreateOk(int dwSessId) {

    }

    @Override
    public void mtcImCbMsCreateFailed(int dwSessId) {

    }

    @Override
    public void mtcImCbMsSelectOk(int dwSessId) {

    }

    @Override
    public void mtcImCbMsSelectFailed(int dwSessId) {

    }

    @Override
    public void mtcImCbMsAppendOk(int dwSessId, int dwObjId) {

    }

    @Override
    public void mtcImCbMsAppendFailed(int dwSessId, int dwObjId) {

    }

    @Override
    public void mtcImCbMsListOk(int dwSessId) {

    }

    @Override
    public void mtcImCbMsListFailed(int dwSessId) {

    }

    @Override
    public void mtcImCbMsFetchOk(int dwSessId) {

    }

    @Override
    public void mtcImCbMsFetchFailed(int dwSessId) {

    }

    @Override
    public void mtcImCbMsCloseOk(int dwSessId) {

    }

    @Override
    public void mtcImCbMsCloseFailed(int dwSessId) {

    }

    @Override
    public void mtcImCbMsLogoutOk(int dwSessId) {

    }

    @Override
    public void mtcImCbMsLogoutFailed(int dwSessId) {

    }

    @Override
    public void mtcImCbMsObjectReceived(int dwSessId, int dwObjId) {

    }

    @Override
    public void mtcImCbConfSubsLstOk() {
        JRLog.printf("订阅群列表成功");
        // groupsize is checked below before use. Each index from 0 to groupsize - 1 yields one
        // group.
        int groupsize = MtcImConf.Mtc_ImConfMGetConfGrpSize();
        ArrayList<MtcGroupItem> array = new ArrayList<>();
        JRNotify notify = JRNotify.createWithGroup(11);
        notify.group.subListResult.isSucceed = true;
        // A negative size leaves groupItems and groupListVersion unset, but isSucceed stays true
        // and the notify is still sent. Zero gives an empty list with a version.
        if (groupsize >= 0) {
            for (int index = 0; index < groupsize; index++) {
                MtcGroupItem item = new MtcGroupItem();
                // The index yields a group id, and every other field is read by that id, not by
                // the index.
                int groupid = MtcImConf.Mtc_ImConfMGetConfGrpId(index);
                item.identity = MtcImConf.Mtc_ImConfMGetConfGrpSessId(groupid);
                item.groupId = MtcImConf.Mtc_ImConfMGetConfConvId(groupid);
                item.groupName = MtcUtils.decode(MtcImConf.Mtc_ImConfMGetConfName(groupid));
                // groupType is passed through as the stack reports it, without the folding the
                // HTTP list applies to types above 4.
                item.groupType = MtcImConf.Mtc_ImConfMGetConfGrpType(groupid);
                item.groupVersion = MtcImConf.Mtc_ImConfGetVersion(groupid);
                array.add(item);
            }
            notify.group.subListResult.groupItems = array;
            // The list version is set only together with the items, so both are absent when the
            // size is negative.
            notify.group.subListResult.groupListVersion = MtcImConf.Mtc_ImConfMGetGrpLstVer();
        }
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbConfSubsLstFailed(int dwStatCode) {
        JRLog.printf("订阅群列表失败 %d", dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(11);
        // A failed list subscription carries only the outcome and the status code. groupItems and
        // the version stay unset.
        notify.group.subListResult.isSucceed = false;
        notify.group.subListResult.stateCode = dwStatCode;
        MtcEngine.getInstance().dealNotify(notify);
    }

    /**
     * The HTTP subscription info list results are ignored.
     */
    @Override
    public void mtcImCbConfHttpSubsInfoLstOk(int dwHttpId) {

    }

    @Override
    public void mtcImCbConfHttpSubsInfoLstFailed(int dwHttpId, int dwStatCode) {

    }

    @Override
    public void mtcImCbConfSubsInfoOk(int dwConfId) {
        JRLog.printf("订阅群详情成功");
        JRNotify notify = JRNotify.createWithGroup(12);
        notify.group.subInfoResult.isSucceed = true;
        MtcGroupItem item = new MtcGroupItem();
        // This item sets identity, name and version but no groupId, unlike the participant update,
        // which also reads the chat id.
        item.identity = MtcImConf.Mtc_ImConfGetGrpSessId(dwConfId);
        item.groupName = MtcUtils.decode(MtcImConf.Mtc_ImConfGetSubject(dwConfId));
        item.groupVersion = MtcImConf.Mtc_ImConfGetVersion(dwConfId);
        // The participant list is obtained from the conference id and walked by index like the
        // other member loops.
        int plstid = MtcImConf.Mtc_ImConfGetPartpLstId(dwConfId);
        int size = MtcPartp.Mtc_PartpLstGetSize(plstid);
        ArrayList<MtcGroupMember> array = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            MtcString ppcName = new MtcString();
            MtcString ppcUri = new MtcString();
            MtcNumber piPartpId = new MtcNumber();
            MtcPartp.Mtc_PartpLstGetPartp(plstid, index, ppcName, ppcUri, piPartpId);
            int type = MtcPartp.Mtc_PartpGetRoles(piPartpId.getValue());
            if (type == 1) {
                item.chairmanNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            }
            MtcGroupMember member = new MtcGroupMember();
            member.number = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            member.status = MtcPartp.Mtc_PartpGetStat(piPartpId.getValue());
            member.displayName = MtcUtils.decode(MtcPartp.Mtc_PartpGetName(piPartpId.getValue()));
            member.sessIdentity = item.identity;
            // Only this path sets role and level on members. Role 1 also marks the chairman above.
            member.role = type;
            member.level = MtcPartp.Mtc_PartpGetUserLevel(piPartpId.getValue());
            array.add(member);
        }
        notify.group.subInfoResult.groupItem = item;
        notify.group.subInfoResult.memberList = array;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbConfSubsInfoFailed(int dwConfId, int dwStatCode) {
        JRLog.printf("订阅群详情失败");
        JRNotify notify = JRNotify.createWithGroup(12);
        notify.group.subInfoResult.isSucceed = false;
        notify.group.subInfoResult.stateCode = dwStatCode;
        MtcEngine.getInstance().dealNotify(notify);
    }

    /**
     * Conference info updates produce no notify.
     */
    @Override
    public void mtcImCbConfInfoUpdated(int dwConfId) {

    }

    /**
     * 开始接收离线消息
     */
    @Override
    public void mtcImCbOfflineMsgStart(int iSessId) {
        // Start does not clear mOffItems. Items gathered without a following stop therefore remain
        // in the list and are sent with the next batch.
        JRLog.printf("开始接收离线消息");
        // Each start begins a new batch. Stop dispatches whichever notify the most recent start
        // created.
        mOffNotify = JRNotify.createWithMessage(10);
    }

    /**
     * 停止接收离线消息
     */
    @Override
    public void mtcImCbOfflineMsgStop(int iSessId, int iStatCode) {
        // Sends every item gathered by mtcImCbOfflineMsgLstRecv since the last stop as one notify
        // of type 10, then empties the list for the next batch.
        JRLog.printf("开始处理离线消息");
        // items is this same mOffItems list, and it is cleared right after dealNotify returns. A
        // receiver that keeps the reference instead of reading or copying it during dealNotify
        // will later see an empty list.
        mOffNotify.message.offlineMsgRecv.items = mOffItems;
        MtcEngine.getInstance().dealNotify(mOffNotify);
        // The list is cleared after dispatch, so items from one batch do not leak into the next.
        // The list object itself is reused, not replaced.
        mOffItems.clear();
    }

    @Override
    public void mtcImCbOfflineMsgLstRecv(int msgListId) {
        JRLog.printf(TAG, "mtcImCbOfflineMsgLstRecv msgListId: %d", msgListId);
        // This may be called several times between start and stop, and each call appends to
        // mOffItems. Nothing is sent until stop, except revokes, which are dispatched as they are
        // met, and group invites, which are handed to MtcImCmccCallback at once.
        int count = MtcImOmsg.Mtc_ImOMsgGetMsgCount(msgListId);
        for (int index = 0; index < count; index++) {
            // All three values are read for every index, though each case uses only one of msgid
            // and sessid.
            int msgtype = MtcImOmsg.Mtc_ImOMsgGetMsgTypeByIndex(msgListId, index);
            int msgid = MtcImOmsg.Mtc_ImOMsgGetMsgIdByIndex(msgListId, index);
            int sessid = MtcImOmsg.Mtc_ImOMsgGetSessIdByIndex(msgListId, index);
            // msgtype decides which module owns msgid. 0 is read through MtcIm, 1 through
            // MtcImLarge, 2 through MtcGsGinfo and 3 through MtcImFile. 5 goes through
            // MtcImCmccCallback. 4 uses sessid instead of msgid. Any other value is skipped
            // without a log.
            switch (msgtype) {
                case 0: {
                    int contentType = MtcIm.Mtc_ImPMsgGetContentType(msgid);
                    // item is shared by the text, card and card accept branches. The revoke and
                    // fallback branches leave it unassigned.
                    MtcMessageItem.TextMsgItem item;
                    // Content types 9, 14 and 18 share one text path. 22 and 23 get their own
                    // branches below, and any type not matched here is only logged and dropped
                    // from the batch.
                    if (contentType == 9 ||
                            contentType == 14 ||
                            contentType == 18) {
                        // Offline text items set neither msgType nor direction, unlike the live
                        // plain text handlers, which set both to 1.
                        item = new MtcMessageItem.TextMsgItem();
                        item.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(msgid);
                        item.timeStamp = MtcIm.Mtc_ImPMsgGetDateTime(msgid);
                        item.content = MtcIm.Mtc_ImPMsgGetContent(msgid);
                        item.state = 8;
                        item.isGroup = false;
                        item.isSilence = MtcIm.Mtc_ImPMsgHasSilenceInd(msgid);
                        item.isDirect = MtcIm.Mtc_ImPMsgHasDirectInd(msgid);
                        item.isCc = MtcIm.Mtc_ImPMsgHasCcInd(msgid);
                        int imdnType = MtcIm.Mtc_ImPMsgGetImdnType(msgid);
                        item.imdnDeli = (imdnType & 0x0002) > 0;
                        item.imdnDipOk = (imdnType & 0x0010) > 0;
                        item.convId = MtcIm.Mtc_ImPMsgGetConvId(msgid);
                        item.isBurn = MtcIm.Mtc_ImPMsgHasBurnInd(msgid);
                        MtcString ppcName = new MtcString();
                        MtcString ppcUri = new MtcString();
                        MtcIm.Mtc_ImPMsgGetPartp(msgid, ppcName, ppcUri);
                        if (item.isDirect) {
                            JRLog.printf("收到离线定向PMSG %d", msgid);
                            item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                            item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                        } else if (item.isCc) {
                            JRLog.printf("收到离线抄送PMSG %d", msgid);
                            item.senderNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                            item.recvNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                        } else {
                            JRLog.printf("收到离线普通PMSG %d", msgid);
                            item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                            item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                        }
                        // isOffline is what separates these items from the ones the live handlers
                        // build for the same content.
                        item.isOffline = true;
                        mOffItems.add(item);
                    } else if (contentType == 0x1a) {//收到撤回消息
                        // The revoke is dispatched at once while batched items wait for the stop
                        // callback. A revoke of a message in the same batch therefore reaches
                        // dealNotify before that message does.
                        String revokeMsgId = MtcIm.Mtc_ImPMsgGetRevokeMsgId(msgid);
                        MtcString ppcName = new MtcString();
                        MtcString pcUri = new MtcString();
                        MtcIm.Mtc_ImPMsgGetPartp(msgid, ppcName, pcUri);
                        JRLog.printf("收到离线撤回消息 %s %s", revokeMsgId, pcUri.getValue());
                        JRNotify notify = JRNotify.createWithMessage(8);
                        notify.message.recvRevoke.imdnId = revokeMsgId;
                        notify.message.recvRevoke.peerNumber = MtcUri.Mtc_UriGetUserPart(pcUri.getValue());
                        MtcEngine.getInstance().dealNotify(notify);
                    } else if (contentType == 22) {
                        // Card items read no silence, direct or Cc indicators. The local account
                        // is always the recipient and the participant is always the sender.
                        item = new MtcMessageItem.TextMsgItem();
                        MtcString ppcName = new MtcString();
                        MtcString ppcUri = new MtcString();
                        MtcIm.Mtc_ImPMsgGetPartp(msgid, ppcName, ppcUri);
                        JRLog.printf("收到离线交换名片消息 %s", ppcUri.getValue());
                        item.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(msgid);
                        item.timeStamp = MtcIm.Mtc_ImPMsgGetDateTime(msgid);
                        item.content = MtcIm.Mtc_ImPMsgGetContent(msgid);
                        item.state = 8;
                        item.isGroup = false;
                        item.convId = MtcIm.Mtc_ImPMsgGetConvId(msgid);
                        item.isBurn = MtcIm.Mtc_ImPMsgHasBurnInd(msgid);
                        item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                        item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                        // contentType carries 22 or 23 into the item so the receiver can tell a
                        // card exchange from plain text, just as the live handler does for 0x16
                        // and 0x17.
                        item.contentType = 22;
                        item.state = 8;
                        int imdnType = MtcIm.Mtc_ImPMsgGetImdnType(msgid);
                        item.imdnDeli = (imdnType & 0x0002) > 0;
                        item.imdnDipOk = (imdnType & 0x0010) > 0;
                        item.isOffline = true;
                        mOffItems.add(item);
                    } else if (contentType == 23) {
                        item = new MtcMessageItem.TextMsgItem();
                        MtcString ppcName = new MtcString();
                        MtcString ppcUri = new MtcString();
                        MtcIm.Mtc_ImPMsgGetPartp(msgid, ppcName, ppcUri);
                        JRLog.printf("收到离线同意交换名片消息 %s", ppcUri.getValue());
                        item.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(msgid);
                        item.timeStamp = MtcIm.Mtc_ImPMsgGetDateTime(msgid);
                        item.content = MtcIm.Mtc_ImPMsgGetContent(msgid);
                        item.state = 8;
                        item.isGroup = false;
                        item.convId = MtcIm.Mtc_ImPMsgGetConvId(msgid);
                        item.isBurn = MtcIm.Mtc_ImPMsgHasBurnInd(msgid);
                        item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                        item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                        item.contentType = 23;
                        item.state = 8;
                        int imdnType = MtcIm.Mtc_ImPMsgGetImdnType(msgid);
                        item.imdnDeli = (imdnType & 0x0002) > 0;
                        item.imdnDipOk = (imdnType & 0x0010) > 0;
                        item.isOffline = true;
                        mOffItems.add(item);
                    } else {
                        // Unhandled types are logged with their content type and then dropped.
                        // They neither join the batch nor get a notify.
                        JRLog.printf("其他类型消息 %d", contentType);
                    }
                }
                break;
                case 1: {
                    // The helper returns null for revokes, which it dispatches itself, and for
                    // content types other than 4, 13 and 10. Only a non-null item joins the batch.
                    MtcMessageItem.TextMsgItem item = imCbLMsgRecvMsg(msgid);
                    if (item != null) {
                        mOffItems.add(item);
                    }
                }
                break;
                case 2: {
                    // Geo items join the batch like text items, carrying a geo transfer id instead
                    // of content.
                    MtcMessageItem.GeoMessageItem item = new MtcMessageItem.GeoMessageItem();
                    item.geoTransId = MtcGsGinfo.Mtc_GsGInfoGetTrsfId(msgid);
                    item.imdnId = MtcGsGinfo.Mtc_GsGInfoGetImdnMsgId(msgid);
                    item.timeStamp = MtcGsGinfo.Mtc_GsGInfoGetDateTime(msgid);
                    // Offline geo and file items start in state 5, the same state the live file
                    // invite uses.
                    item.state = 5;
                    item.isSilence = MtcGsGinfo.Mtc_GsGInfoHasSilenceInd(msgid);
                    item.isDirect = MtcGsGinfo.Mtc_GsGInfoHasDirectInd(msgid);
                    item.isCc = MtcGsGinfo.Mtc_GsGInfoHasCcInd(msgid);
                    item.isGroup = MtcGsGinfo.Mtc_GsGInfoGetIsFocus(msgid);
                    int imdnType = MtcGsGinfo.Mtc_GsGInfoGetImdnType(msgid);
                    item.imdnDeli = (imdnType & 0x0002) > 0;
                    item.imdnDipOk = (imdnType & 0x0010) > 0;
                    item.convId = MtcGsGinfo.Mtc_GsGInfoGetConvId(msgid);

                    MtcString ppcName = new MtcString();
                    MtcString ppcUri = new MtcString();
                    MtcGsGinfo.Mtc_GsGInfoGetPartp(msgid, ppcName, ppcUri);
                    // Group geo messages take sessIdentity from the original participant's full
                    // URI, not its user part, using separate strings so ppcUri still holds the
                    // sender for the numbers below.
                    if (MtcGsGinfo.Mtc_GsGInfoGetIsFocus(msgid)) {
                        MtcString origppcName = new MtcString();
                        MtcString origppcUri = new MtcString();
                        MtcGsGinfo.Mtc_GsGInfoGetOrigPartp(msgid, origppcName, origppcUri);
                        item.sessIdentity = origppcUri.getValue();
                        item.groupChatId = MtcGsGinfo.Mtc_GsGInfoGetGrpChatId(msgid);
                    }
                    // Sender and recipient follow the same direct, Cc and plain rules as text
                    // messages.
                    if (item.isDirect) {
                        JRLog.printf("收到离线定向地理位置消息 %d", msgid);
                        item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                        item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                    } else if (item.isCc) {
                        JRLog.printf("收到离线抄送地理位置消息 %d", msgid);
                        item.senderNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                        item.recvNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                    } else {
                        JRLog.printf("收到离线地理位置消息 %d", msgid);
                        item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                        item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                    }
                    item.isOffline = true;
                    mOffItems.add(item);
                }
                break;
                case 3: {
                    MtcMessageItem.FileMsgItem item = new MtcMessageItem.FileMsgItem();
                    // The offline file item reads the same fields as the live invite, including
                    // the thumbnail and the duration in whole seconds, but isOffline is always
                    // true.
                    item.fileTransId = MtcImFile.Mtc_ImFileGetTrsfId(msgid);
                    item.imdnId = MtcImFile.Mtc_ImFileGetImdnMsgId(msgid);
                    item.state = 5;
                    item.fileType = MtcImFile.Mtc_ImFileGetType(msgid);
                    item.timeStamp = MtcImFile.Mtc_ImFileGetDateTime(msgid);
                    item.fileDuration = MtcImFile.Mtc_ImFileGetDuration(msgid) / 1000;
                    item.fileSize = MtcImFile.Mtc_ImFileGetSize(msgid);
                    item.fileName = MtcImFile.Mtc_ImFileGetName(msgid);
                    item.isBurn = MtcImFile.Mtc_ImFileHasBurnInd(msgid);
                    item.isSilence = MtcImFile.Mtc_ImFileHasSilenceInd(msgid);
                    item.isDirect = MtcImFile.Mtc_ImFileHasDirectInd(msgid);
                    item.isCc = MtcImFile.Mtc_ImFileHasCcInd(msgid);
                    // Unlike the live invite, no fileTransId to transfer id mapping is stored in
                    // MtcStorage for offline files.
                    item.isOffline = true;
                    // The focus flag is read again below to decide whether the original
                    // participant is fetched.
                    item.isGroup = MtcImFile.Mtc_ImFileGetIsFocus(msgid);
                    int imdnType = MtcImFile.Mtc_ImFileGetImdnType(msgid);
                    item.imdnDeli = (imdnType & 0x0002) > 0;
                    item.imdnDipOk = (imdnType & 0x0010) > 0;
                    item.convId = MtcImFile.Mtc_ImFileGetConvId(msgid);

                    MtcByteArray data = new MtcByteArray();
                    MtcImFile.Mtc_ImFileGetThumbData(msgid, data);
                    if (data.getSize() > 0) {
                        item.fileThumbData = data.getValue();
                    }
                    item.fileTransSize = 0;
                    MtcString ppcName = new MtcString();
                    MtcString ppcUri = new MtcString();
                    MtcImFile.Mtc_ImFileGetPartp(msgid, ppcName, ppcUri);
                    // Same pattern as the geo case: the original participant goes into separate
                    // strings, so the sender and recipient numbers below still come from ppcUri.
                    if (MtcImFile.Mtc_ImFileGetIsFocus(msgid)) {
                        MtcString origppcName = new MtcString();
                        MtcString origppcUri = new MtcString();
                        MtcImFile.Mtc_ImFileGetOrigPartp(msgid, origppcName, origppcUri);
                        item.sessIdentity = origppcUri.getValue();
                        item.groupChatId = MtcImFile.Mtc_ImFileGetGrpChatId(msgid);
                    }
                    if (item.isDirect) {
                        JRLog.printf("收到离线定向文件Ivt %d", msgid);
                        item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                        item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                    } else if (item.isCc) {
                        JRLog.printf("收到离线抄送文件Ivt %d", msgid);
                        item.senderNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                        item.recvNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                    } else {
                        JRLog.printf("收到离线普通文件Ivt %d", msgid);
                        item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                        item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                    }
                    mOffItems.add(item);
                }
                break;
                case 4: {
                    // Group invites are keyed by the session id rather than msgid and add nothing
                    // to mOffItems.
                    MtcImCmccCallback.getInstance().mtcImCbCmccGrpRecvIvt(sessid);
                    break;
                }
                case 5: {
                    // A null result means the Cmcc handler produced no item to batch.
                    MtcMessageItem item = MtcImCmccCallback.getInstance().cmccGrpPMsgRecvMsg(msgid);
                    if (item != null) {
                        mOffItems.add(item);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void mtcImCbGrpHttpCreateOk(int dwHttpId) {
        MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId);
        // HTTP group creation reports as type 17, carrying the created group and its member list.
        JRNotify notify = JRNotify.createWithGroup(17);
        MtcGroupItem item = new MtcGroupItem();
        // Only version, subject and group URI are read into the item before the member loop. The
        // subject is stored without MtcUtils.decode.
        item.groupVersion = MtcImGrpHttp.Mtc_ImGrpHttpGetGrpVersion(dwHttpId);
        item.groupName = MtcImGrpHttp.Mtc_ImGrpHttpGetSubject(dwHttpId);
        item.identity = MtcImGrpHttp.Mtc_ImGrpHttpGetGrpUri(dwHttpId);
        MtcImGrpHttp.Mtc_ImGrpHttpGetBulletin(dwHttpId);
        MtcImGrpHttp.Mtc_ImGrpHttpGetCreatorUri(dwHttpId);
        MtcImGrpHttp.Mtc_ImGrpHttpGetTimestamp(dwHttpId);
        MtcImGrpHttp.Mtc_ImGrpHttpGetGrpType(dwHttpId);
        MtcImGrpHttp.Mtc_ImGrpHttpGetConvId(dwHttpId);
        // The member list is built with the same loop as in mtcImCbSessPartpUpted: role 1 marks
        // the chairman, and members carry no role or level.
        int plstid = MtcImGrpHttp.Mtc_ImGrpHttpGetPartpLstId(dwHttpId);
        int size = MtcPartp.Mtc_PartpLstGetSize(plstid);
        ArrayList<MtcGroupMember> array = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            MtcString ppcName = new MtcString();
            MtcString ppcUri = new MtcString();
            MtcNumber piPartpId = new MtcNumber();
            MtcPartp.Mtc_PartpLstGetPartp(plstid, index, ppcName, ppcUri, piPartpId);
            int type = MtcPartp.Mtc_PartpGetRoles(piPartpId.getValue());
            if (type == 1) {
                item.chairmanNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            }
            MtcGroupMember member = new MtcGroupMember();
            member.number = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            member.status = MtcPartp.Mtc_PartpGetStat(piPartpId.getValue());
            member.displayName = MtcUtils.decode(MtcPartp.Mtc_PartpGetName(piPartpId.getValue()));
            member.sessIdentity = item.identity;
            array.add(member);
        }
        notify.group.httpCreateResult.groupItem = item;
        // The success path sets no notify.cookie, while the failure path and every other HTTP
        // callback copy the request cookie into it.
        notify.group.httpCreateResult.isSucceed = true;
        notify.group.httpCreateResult.memberList = array;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpCreateFailed(int dwHttpId, int dwStatCode) {
        JRLog.printf("mtc_http创建群聊失败 %d  失败code  %d", dwHttpId, dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(17);
        notify.group.httpCreateResult.isSucceed = false;
        notify.group.httpCreateResult.stateCode = dwStatCode;
        // A missing cookie becomes 0, and a present one must be an Integer. Every HTTP group
        // callback below uses the same conversion.
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpDeleteOk(int dwHttpId) {
        // Delete results are type 18. They carry the outcome, the cookie, and on failure the
        // status code.
        JRLog.printf("mtc_http删除群聊成功 %d", dwHttpId);
        JRNotify notify = JRNotify.createWithGroup(18);
        notify.group.httpDissolveResult.isSucceed = true;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpDeleteFailed(int dwHttpId, int dwStatCode) {
        JRLog.printf("mtc_http删除群聊失败 %d  失败code  %d", dwHttpId, dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(18);
        notify.group.httpDissolveResult.isSucceed = false;
        notify.group.httpDissolveResult.stateCode = dwStatCode;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpSubsLstOk(int dwHttpId) {
        JRLog.printf("mtc_http拉取群列表成功 %d", dwHttpId);
        // HTTP list results are type 22, and the list version is read once for the whole list.
        JRNotify notify = JRNotify.createWithGroup(22);
        notify.group.httpGroupSubListResult.isSucceed = true;
        notify.group.httpGroupSubListResult.version = MtcImGrpHttp.Mtc_ImGrpHttpLstGetGrpLstVer(dwHttpId);
        int groupsize = MtcImGrpHttp.Mtc_ImGrpHttpLstGetGrpSize(dwHttpId);
        ArrayList<MtcGroupItem> array = new ArrayList<>();

        for (int index = 0; index < groupsize; index++) {
            MtcGroupItem item = new MtcGroupItem();
            // The index yields a group id, and the URI, chat id, subject and type are then read by
            // that id.
            int groupid = MtcImGrpHttp.Mtc_ImGrpHttpLstGetGrpId(dwHttpId, index);
            item.identity = MtcImGrpHttp.Mtc_ImGrpHttpLstGetGrpUri(groupid);
            item.groupId = MtcImGrpHttp.Mtc_ImGrpHttpLstGetGrpConvId(groupid);
            item.groupName = MtcUtils.decode(MtcImGrpHttp.Mtc_ImGrpHttpLstGetGrpSubject(groupid));
            int type = MtcImGrpHttp.Mtc_ImGrpHttpLstGetGrpType(groupid);
            // Types above 4 are folded to 1, so 7 becomes 1, while 0 to 4 pass through unchanged.
            if (type > 4) {
                type = 1;
            }
            item.groupType = type;
            item.groupVersion = MtcImGrpHttp.Mtc_ImGrpHttpGetGrpVersion(dwHttpId);
            array.add(item);
        }

        notify.group.httpGroupSubListResult.groupItems = array;
        // The cookie is copied after the list is built, with the same null-to-0 rule as the other
        // HTTP callbacks.
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpSubsLstFailed(int dwHttpId, int dwStatCode) {
        JRLog.printf("mtc_http拉取群列表失败 %d  失败code  %d", dwHttpId, dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(22);
        notify.group.httpGroupSubListResult.isSucceed = false;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        notify.group.httpGroupSubListResult.stateCode = dwStatCode;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpSubsInfoOk(int dwHttpId) {
        JRLog.printf("mtc_http拉取群详情成功 %d", dwHttpId);
        // Group detail results are type 21. Unlike creation, the success path copies the cookie.
        JRNotify notify = JRNotify.createWithGroup(21);
        notify.group.httpGroupSubInfoResult.isSucceed = true;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcGroupItem item = new MtcGroupItem();
        item.groupVersion = MtcImGrpHttp.Mtc_ImGrpHttpGetGrpVersion(dwHttpId);
        item.groupName = MtcImGrpHttp.Mtc_ImGrpHttpGetSubject(dwHttpId);
        item.identity = MtcImGrpHttp.Mtc_ImGrpHttpGetGrpUri(dwHttpId);
        MtcImGrpHttp.Mtc_ImGrpHttpGetBulletin(dwHttpId);
        MtcImGrpHttp.Mtc_ImGrpHttpGetCreatorUri(dwHttpId);
        MtcImGrpHttp.Mtc_ImGrpHttpGetTimestamp(dwHttpId);
        MtcImGrpHttp.Mtc_ImGrpHttpGetGrpType(dwHttpId);
        MtcImGrpHttp.Mtc_ImGrpHttpGetConvId(dwHttpId);
        // Members come from the HTTP participant list, walked like the other member loops and
        // built without role or level.
        int plstid = MtcImGrpHttp.Mtc_ImGrpHttpGetPartpLstId(dwHttpId);
        int size = MtcPartp.Mtc_PartpLstGetSize(plstid);
        ArrayList<MtcGroupMember> array = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            MtcString ppcName = new MtcString();
            MtcString ppcUri = new MtcString();
            MtcNumber piPartpId = new MtcNumber();
            MtcPartp.Mtc_PartpLstGetPartp(plstid, index, ppcName, ppcUri, piPartpId);
            int type = MtcPartp.Mtc_PartpGetRoles(piPartpId.getValue());
            if (type == 1) {
                item.chairmanNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            }
            MtcGroupMember member = new MtcGroupMember();
            member.number = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            member.status = MtcPartp.Mtc_PartpGetStat(piPartpId.getValue());
            member.displayName = MtcUtils.decode(MtcPartp.Mtc_PartpGetName(piPartpId.getValue()));
            member.sessIdentity = item.identity;
            array.add(member);
        }
        notify.group.httpGroupSubInfoResult.groupItem = item;
        notify.group.httpGroupSubInfoResult.memberList = array;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpSubsInfoFailed(int dwHttpId, int dwStatCode) {
        JRLog.printf("mtc_http拉取群详情成功 %d 失败code  %d", dwHttpId, dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(21);
        notify.group.httpGroupSubInfoResult.isSucceed = false;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        notify.group.httpGroupSubInfoResult.stateCode = dwStatCode;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpMdfySubjectOk(int dwHttpId) {
        JRLog.printf("mtc_http修改群名称成功 %d", dwHttpId);
        // Over HTTP, subject changes report type 19, display name changes 20, chairman changes 23,
        // member adds 24 and member removals 25. Each failure adds the status code, and every
        // result copies the cookie.
        JRNotify notify = JRNotify.createWithGroup(19);
        notify.group.httpSubjectMdfyResult.isSucceed = true;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpMdfySubjectFailed(int dwHttpId, int dwStatCode) {
        JRLog.printf("mtc_http修改群名称失败 %d", dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(19);
        notify.group.httpSubjectMdfyResult.isSucceed = false;
        notify.group.httpSubjectMdfyResult.stateCode = dwStatCode;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpMdfyDispNameOk(int dwHttpId) {
        JRLog.printf("mtc_http修改群昵称成功 %d", dwHttpId);
        JRNotify notify = JRNotify.createWithGroup(20);
        notify.group.httpDisplayNameMdfyResult.isSucceed = true;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpMdfyDispNameFailed(int dwHttpId, int dwStatCode) {
        JRLog.printf("mtc_http修改群昵称失败 %d", dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(20);
        notify.group.httpDisplayNameMdfyResult.isSucceed = false;
        notify.group.httpDisplayNameMdfyResult.stateCode = dwStatCode;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpMdfyChairManOk(int dwHttpId) {
        JRLog.printf("mtc_http修改群主成功 %d", dwHttpId);
        // Type 23 here, while the session-based chairman change uses type 7 and no cookie.
        JRNotify notify = JRNotify.createWithGroup(23);
        notify.group.httpChairManMdfyResult.isSucceed = true;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpMdfyChairManFailed(int dwHttpId, int dwStatCode) {
        JRLog.printf("mtc_http修改群主失败 %d", dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(23);
        notify.group.httpChairManMdfyResult.isSucceed = false;
        notify.group.httpChairManMdfyResult.stateCode = dwStatCode;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpAddPartpOk(int dwHttpId) {
        JRLog.printf("mtc_http添加成员成功 %d", dwHttpId);
        // Member adds report type 24 here, while the session-based add uses type 4 and no cookie.
        JRNotify notify = JRNotify.createWithGroup(24);
        notify.group.httpPartpAddResult.isSucceed = true;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpAddPartpFailed(int dwHttpId, int dwStatCode) {
        JRLog.printf("mtc_http添加成员失败 %d", dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(24);
        notify.group.httpPartpAddResult.isSucceed = false;
        notify.group.httpPartpAddResult.stateCode = dwStatCode;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpEplPartpOk(int dwHttpId) {
        JRLog.printf("mtc_http移除成员成功 %d", dwHttpId);
        // Member removals report type 25 here, while the session-based removal uses type 5.
        JRNotify notify = JRNotify.createWithGroup(25);
        notify.group.httpPartpEplResult.isSucceed = true;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbGrpHttpEplPartpFailed(int dwHttpId, int dwStatCode) {
        JRLog.printf("mtc_http移除成员失败 %d", dwStatCode);
        JRNotify notify = JRNotify.createWithGroup(25);
        notify.group.httpPartpEplResult.isSucceed = false;
        notify.group.httpPartpEplResult.stateCode = dwStatCode;
        notify.cookie = MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) != null ? (int) MtcImGrpHttp.Mtc_ImGrpHttpGetCookie(dwHttpId) : 0;
        MtcEngine.getInstance().dealNotify(notify);
    }


    /**
     * Builds an offline text item from a large message without dispatching it. Revokes are
     * dispatched at once and return null. Types other than 4, 13 and 10 are logged and return
     * null.
     */
    private MtcMessageItem.TextMsgItem imCbLMsgRecvMsg(int dwMsgId) {
        // item stays null on the revoke and fallback paths, and that null tells the offline loop
        // to add nothing.
        MtcMessageItem.TextMsgItem item = null;
        int msgType = MtcImLarge.Mtc_ImLMsgGetContentType(dwMsgId);
        // Worked example: type 13 yields an item, 0x11 (17) is dispatched as a revoke and returns
        // null, and type 9 is logged and returns null.
        if (msgType == 4 || msgType == 13 || msgType == 10) {
            item = new MtcMessageItem.TextMsgItem();
            item.imdnId = MtcImLarge.Mtc_ImLMsgGetImdnMsgId(dwMsgId);
            item.timeStamp = MtcImLarge.Mtc_ImLMsgGetDateTime(dwMsgId);
            item.msgType = 1;
            item.content = MtcImLarge.Mtc_ImLMsgGetContent(dwMsgId);
            item.state = 8;
            item.isGroup = false;
            item.isSilence = MtcImLarge.Mtc_ImLMsgHasSilenceInd(dwMsgId);
            item.isDirect = MtcImLarge.Mtc_ImLMsgHasDirectInd(dwMsgId);
            item.isCc = MtcImLarge.Mtc_ImLMsgHasCcInd(dwMsgId);
            item.direction = 1;
            item.isBurn = MtcImLarge.Mtc_ImLMsgHasBurnInd(dwMsgId);
            MtcString ppcName = new MtcString();
            MtcString ppcUri = new MtcString();
            MtcImLarge.Mtc_ImLMsgGetPartp(dwMsgId, ppcName, ppcUri);
            if (item.isDirect) {
                JRLog.printf("收到定向LMSG %d", dwMsgId);
                item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            } else if (item.isCc) {
                JRLog.printf("收到抄送LMSG %d", dwMsgId);
                item.senderNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                item.recvNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            } else {
                JRLog.printf("收到普通LMSG %d", dwMsgId);
                item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            }
        } else if (msgType == 0x11) {// 收到撤回消息
            String revokeMsgId = MtcImLarge.Mtc_ImLMsgGetRevokeMsgId(dwMsgId);
            MtcString pcUri  = new MtcString();
            MtcString pcName = new MtcString();
            MtcImLarge.Mtc_ImLMsgGetPartp(dwMsgId, pcName, pcUri);
            JRLog.printf("收到撤回消息 %s %s", revokeMsgId, pcUri);
            JRNotify notify = JRNotify.createWithMessage(8);
            notify.message.recvRevoke.imdnId = revokeMsgId;
            notify.message.recvRevoke.peerNumber = MtcUri.Mtc_UriGetUserPart(pcUri.getValue());
            MtcEngine.getInstance().dealNotify(notify);
        } else {
            JRLog.printf("其他类型消息 %d", msgType);
        }
        // The returned item has not been dispatched; the caller decides whether it joins the
        // batch.
        return item;
    }

    /**
     * Returns a group text item for content types 6 and 0xD in focus sessions. It dispatches
     * revokes itself and returns null for everything else, including group messages in non-focus
     * sessions.
     */
    private MtcMessageItem.TextMsgItem imCbSessMsgRecvMsg(int dwSessId, int dwMsgId) {
        // The content type tests match mtcImCbSessMsgRecvMsg. Here the item is returned instead of
        // dispatched, and neither convId nor the imdn bits are read.
        int contentType = MtcImSess.Mtc_ImSessMsgGetContentType(dwSessId, dwMsgId);
        if (contentType == 6 || contentType == 0xD) {
            if (MtcImSess.Mtc_ImSessGetIsFocus(dwSessId)) {
                JRLog.printf("收到群消息");
                MtcMessageItem.TextMsgItem item = new MtcMessageItem.TextMsgItem();
                item.imdnId = MtcImSess.Mtc_ImSessMsgGetImdnMsgId(dwSessId, dwMsgId);
                item.timeStamp = MtcImSess.Mtc_ImSessMsgGetDateTime(dwSessId, dwMsgId);
                item.msgType = 1;
                item.content = MtcImSess.Mtc_ImSessMsgGetContent(dwSessId, dwMsgId);
                item.state = 8;
                item.isGroup = true;
                item.isSilence = MtcImSess.Mtc_ImSessMsgHasSilenceInd(dwSessId, dwMsgId);
                item.isCc = MtcImSess.Mtc_ImSessMsgHasCcInd(dwSessId, dwMsgId);
                item.direction = 1;
                item.isAt = MtcImSess.Mtc_ImSessMsgHasAtInd(dwSessId, dwMsgId) || MtcImSess.Mtc_ImSessMsgHasAtAllInd(dwSessId, dwMsgId);
                MtcString ppcName = new MtcString();
                MtcString ppcUri = new MtcString();
                MtcImSess.Mtc_ImSessMsgGetPartp(dwSessId, dwMsgId, ppcName, ppcUri);
                item.sessIdentity = MtcImSess.Mtc_ImSessGetGrpIdent(dwSessId);
                if (item.isCc) {
                    JRLog.printf("收到抄送SESSMSG %d", dwMsgId);
                    item.senderNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                    item.recvNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                } else {
                    JRLog.printf("收到普通SESSMSG %d", dwMsgId);
                    item.recvNumber = MtcUtils.formatPhoneByCountryCode(MtcCliDb.Mtc_CliDbGetUserName());
                    item.senderNumber = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
                }
                // A focus group message returns here. A non-focus group message falls through to
                // the final null return.
                return item;
            }
        } else if (contentType == 0x12) {//收到撤回消息
            String revokeMsgId = MtcImSess.Mtc_ImSessGetRevokeMsgId(dwSessId, dwMsgId);
            MtcString ppcName = new MtcString();
            MtcString pcUri  = new MtcString();
            MtcImSess.Mtc_ImSessMsgGetPartp(dwSessId, dwMsgId, ppcName, pcUri);
            JRLog.printf("收到撤回消息 %s %s", revokeMsgId, pcUri);
            JRNotify notify = JRNotify.createWithMessage(8);
            notify.message.recvRevoke.imdnId = revokeMsgId;
            notify.message.recvRevoke.peerNumber = MtcUri.Mtc_UriGetUserPart(pcUri.getValue());
            MtcEngine.getInstance().dealNotify(notify);
        }
        // Reached for revokes, non-focus group messages and every other content type.
        return null;
    }

    /**
     * Legacy SMS and MMS notices and the accepted-report results below are ignored.
     */
    @Override
    public void mtcImCbImdnRecvLegacySmsNtfy(int dwImdnId) {

    }

    @Override
    public void mtcImCbImdnRecvLegacyMmsNtfy(int dwImdnId) {

    }

    @Override
    public void mtcImCbImdnSendAcptedOk(int dwImdnId) {

    }

    @Override
    public void mtcImCbImdnSendAcptedFailed(int dwImdnId, int dwStatCode) {

    }

    @Override
    public void mtcImCbChatbotQryLstOk(int dwHttpId) {
        JRLog.printf("mtcImCbChatbotQryLstOk %d", dwHttpId);
        // Chatbot list results use chatbot notify type 0 and detail results type 1. The body is
        // the content string exactly as the stack returns it.
        JRNotify notify = JRNotify.createWithChatbot(0);
        // The chatbot cookie is cast to String, unlike the Integer cookies of the HTTP group
        // callbacks. Any other object type throws ClassCastException.
        String cookie = (String) MtcImChatBot.Mtc_ImChatbotGetCookie(dwHttpId);
        String bodystring = MtcImChatBot.Mtc_ImChatbotGetContent(dwHttpId);
        notify.chatbot.isSucceed = true;
        notify.chatbot.cookie = cookie;
        notify.chatbot.body = bodystring;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbChatbotQryLstFailed(int dwHttpId, int dwStatCode) {
        JRLog.printf("mtcImCbChatbotQryLstFailed %d %d", dwHttpId, dwStatCode);
        // Failure carries the cookie but no body, so the receiver can match the request but gets
        // no content.
        JRNotify notify = JRNotify.createWithChatbot(0);
        String cookie = (String) MtcImChatBot.Mtc_ImChatbotGetCookie(dwHttpId);
        notify.chatbot.isSucceed = false;
        notify.chatbot.cookie = cookie;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbChatbotQryInfoOk(int dwHttpId) {
        JRLog.printf("mtcImCbChatbotQryInfoOk %d", dwHttpId);
        // Detail queries mirror the list query: success carries both cookie and body, and failure
        // carries only the cookie.
        JRNotify notify = JRNotify.createWithChatbot(1);
        String cookie = (String) MtcImChatBot.Mtc_ImChatbotGetCookie(dwHttpId);
        String bodystring = MtcImChatBot.Mtc_ImChatbotGetContent(dwHttpId);
        notify.chatbot.isSucceed = true;
        notify.chatbot.cookie = cookie;
        notify.chatbot.body = bodystring;
        MtcEngine.getInstance().dealNotify(notify);
    }

    @Override
    public void mtcImCbChatbotQryInfoFailed(int dwHttpId, int dwStatCode) {
        JRLog.printf("mtcImCbChatbotQryInfoFailed %d %d", dwHttpId, dwStatCode);
        JRNotify notify = JRNotify.createWithChatbot(1);
        String cookie = (String) MtcImChatBot.Mtc_ImChatbotGetCookie(dwHttpId);
        notify.chatbot.isSucceed = false;
        notify.chatbot.cookie = cookie;
        MtcEngine.getInstance().dealNotify(notify);
    }
}
