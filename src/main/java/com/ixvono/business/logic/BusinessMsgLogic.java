/*
 * Dispatches send requests that arrive as SendServiceMsg bundles to the IM SDK wrappers and keeps
 * the local message stores in step. onReceiveAction maps each registered action code to one send
 * routine. Most routines read fixed bundle keys, insert a pending row, send, then update that row
 * with a status and the protocol ids read back through mPMsgWrapper. Each send picks mPMsgWrapper
 * or mLMsgWrapper by the base64 size of the payload against 900; for ';'-separated recipient lists
 * it also uses a count limit derived from that size. The class also builds XML read-state and
 * call-record notices, and queues read-state notices in mSyncMessages until the login state lets
 * them go out.
 */
package com.ixvono.business.logic;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Xml;

import com.obvalin.redpaper.bean.Bean4XmlFromApp;
import com.chinamobile.app.utils.TimeUtil;
import com.obvalin.redpaper.utils.XmlUtils;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.chinamobile.icloud.im.sync.util.Base64;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.cmcc.cmrcs.android.ui.utils.ResUtil;
import com.cmic.module_base.R;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.cmcc.app.lemon.MtcIm;
import com.zenrimex.cmcc.app.lemon.MtcImDb;
import com.zenrimex.cmcc.app.lemon.MtcProf;
import com.ixvono.business.aidl.ReceiveServiceMsg;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.business.model.GroupNotifyUtils;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.MsgContent;
import com.ixvono.business.model.OAMessage;
import com.ixvono.business.model.Platform;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.MsgContentBuilder;
import com.ixvono.business.util.PhoneNumUtilsEx;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.RedUtils;
import com.ixvono.core.juphoonwrapper.ILMsgWrapper;
import com.ixvono.core.juphoonwrapper.IPMsgWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.util.RcsCliDb;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlSerializer;

/**
 * 收发消息的相关逻辑
 */
public class BusinessMsgLogic extends BusinessBaseLogic {

    private static final String TAG = "BusinessMsgLogic";

    /**
     * Lazily created single instance returned by getInstence; it holds the wrappers, the context
     * and the sync queue for every caller.
     */
    private static BusinessMsgLogic sMsgLogic;
    /**
     * Action codes registered by initActionListener; onReceiveAction switches on the same
     * integers, so a code must appear both here and in the switch to reach a routine.
     */
    private static List<Integer> sActions = new ArrayList<>();

    /**
     * Takes payloads whose base64 size is below 900 and group sends under the computed recipient
     * limit; the IMDN, conversation and contribution ids after a send are looked up through this
     * wrapper.
     */
    private IPMsgWrapper mPMsgWrapper;
    /**
     * Takes the payloads that fail the size or count checks, called with the same cookie, uri and
     * content arguments as its counterpart.
     */
    private ILMsgWrapper mLMsgWrapper;

    static {
        sActions.add(25);
        sActions.add(255);
        sActions.add(31);
        sActions.add(26);
        sActions.add(27);
        sActions.add(303);
        sActions.add(41);
        sActions.add(34);
        sActions.add(258);
        sActions.add(260);
        sActions.add(262);
        sActions.add(29);
        sActions.add(263);
        sActions.add(30);
        sActions.add(269);
        sActions.add(270);
        sActions.add(275);
        // The eight-digit codes are registered alongside the message actions; the first two switch
        // delivery-report requests on and off in onReceiveAction.
        sActions.add(11111111);
        sActions.add(22222222);
        sActions.add(33333333);
        sActions.add(290);
        sActions.add(307);
    }

    /**
     * Taken from RcsService.getService() once, in the constructor, and used for every
     * content-provider insert, update and query and for the exvcard broadcast.
     */
    private Context mContext;

    /**
     * Pending read-state notices keyed by conversation address. rcsImMsgSendSyncM2PC fills it
     * while the login state is not 2, and rcsImMsgSendUnreadSyncM2PC drains it. A full-summary
     * notice is stored under the empty or null address from the bundle.
     */
    private Map<String,Message> mSyncMessages;

    /**
     * Private so that instances come only from getInstence; the service context and both wrappers
     * are captured here and never refreshed.
     */
    private BusinessMsgLogic(){
        mContext = RcsService.getService();
        mPMsgWrapper = SdkWrapperManager.getPMsgWrapper();
        mLMsgWrapper = SdkWrapperManager.getLMsgWrapper();
        mSyncMessages = new HashMap<>();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later one.
     */
    public static BusinessMsgLogic getInstence(){
        if(sMsgLogic == null){
            sMsgLogic = new BusinessMsgLogic();
        }
        return sMsgLogic;
    }

    /**
     * Registers each code in sActions through the base class's addActionListener, one call per
     * entry.
     */
    @Override
    public void initActionListener() {
        for(int action : sActions){
            addActionListener(action);
        }

    }

    /**
     * Routes a request by msg.action. Only action 25 is wrapped in a try/catch that logs the
     * exception and carries on; an exception from any other routine leaves this method. Actions
     * 258, 260 and 262 share the OA routine, and an unmatched code does nothing.
     */
    @Override
    public void onReceiveAction(SendServiceMsg msg) {
        Log.d(TAG,"--------onReceiveAction");

        switch (msg.action) {
            case 25:
                try {
                    rcsImMsgSendF(msg);
                } catch (Exception e) {
                    LogF.e(TAG, e.getMessage());
                }
                break;
            case 26:
                rcsImMsgSendNoInsert(msg);
                break;
            case 27:
                rcsImMsgSendN(msg);
                break;
            case 29:
                rcsImMsgSendR(msg);
                break;
            case 30:
                rcsImMsgSendD(msg);
                break;
            case 31:
                rcsImMsgSendExvcard(msg);
                break;
            case 34:
                rcsImMsgSendG(msg);
                break;
            case 41:
                rcsImPMsgSendP(msg);
                break;
            case 255:
                rcsImMsgSendWithdraw(msg);
                break;
            case 258:
                rcsImMsgSendOA(msg);
                break;
            case 260:
                rcsImMsgSendOA(msg);
                break;
            case 262:
                rcsImMsgSendOA(msg);
                break;
            case 263:
                rcsImMsgSendCashR(msg);
                break;
            case 269:
                rcsImMsgSendSyncM2PC(msg);
                break;
            case 270:
                rcsImMsgSendUnreadSyncM2PC(msg);
                break;
            case 275:
                rcsImMsgSendNGorupSMS(msg);
                break;
            case 290:
                rcsImMsgSendGroupMass(msg);
                break;
            case 303:
                rcsImMsgSendSuperSmsInBg(msg);
                break;
            case 307:
                rcsImMsgSendChatbot(msg);
                break;
            // Turns the three delivery-report request flags on in the SDK database, then saves the
            // provisioning profile through Mtc_ProfSaveProvision.
            case 11111111:
                MtcImDb.Mtc_ImDbSetSendDeliSuccReqEnable(true);
                MtcImDb.Mtc_ImDbSetSendDeliFailReqEnable(true);
                MtcImDb.Mtc_ImDbSetSendDeliFwdReqEnable(true);
                MtcProf.Mtc_ProfSaveProvision();
                LogF.d(TAG, "在服务中打开回执");
                break;

            // Mirror of the case above with every flag set to false, followed by the same profile
            // save.
            case 22222222:
                MtcImDb.Mtc_ImDbSetSendDeliSuccReqEnable(false);
                MtcImDb.Mtc_ImDbSetSendDeliFailReqEnable(false);
                MtcImDb.Mtc_ImDbSetSendDeliFwdReqEnable(false);
                MtcProf.Mtc_ProfSaveProvision();
                LogF.d(TAG, "在服务中关闭回执");
                break;

            default:
                break;
        }

    }

    /**
     * Sends without touching any message store; the result id is only logged. Recipients and size
     * are routed the same way as the cloud-SMS callback in rcsImMsgSendN, with type 24 for short
     * group sends and 14 for long ones.
     */
    private void rcsImMsgSendSuperSmsInBg(SendServiceMsg msg) {
        final int cookie = msg.bundle.getInt("USER_ID");
        final String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        final String pcMsg = msg.bundle.getString("MESSAGE_CONTENT");
        int result;
        // Byte length in the platform default charset, converted by MessageUtils.toBase64Size.
        // Every 900 threshold in this class compares against that converted size, not the raw
        // length.
        int size = pcMsg.getBytes().length;
        int base64Size = MessageUtils.toBase64Size(size);
        // A ';' in the uri marks a multi-recipient send, and split(";") gives the recipient count.
        if (pcUri.contains(";")) {// 群发
            int cnt = pcUri.split(";").length;
            // Budget left after the content and a fixed 400 allowance, divided by 40 per
            // recipient. With base64Size 100 the limit is (900 - 100 - 400) / 40 = 10, so up to 9
            // recipients use the short path and 10 or more use mLMsgWrapper. Any base64Size above
            // 460 makes the limit zero or below, and every group send goes the long way.
            int limit = (900 - base64Size - 400) / 40;
            if (cnt < limit) {
                result = mPMsgWrapper.rcsImPMsgSendUN(cookie, pcUri, pcMsg, 24);
            } else {
                result = mLMsgWrapper.rcsImLMsgSendU(cookie, pcUri, pcMsg, 14);
            }

        } else {// 单条信息
            // A single recipient is routed by size alone: below 900 via mPMsgWrapper, otherwise
            // mLMsgWrapper.
            if (base64Size < 900) {
                result = mPMsgWrapper.rcsImPMsgSendN(cookie, pcUri, pcMsg);
            } else {
                result = mLMsgWrapper.rcsImLMsgSendN(cookie, pcUri, pcMsg);
            }
        }

        LogF.d(TAG, "rcsImMsgSendSuperSmsInBg msgId:" + result);
    }

    /**
     * Sends a plain IM through doExcuteF, which stores the row and calls excuteMethodF. doExcuteF
     * never calls excuteMethod, so that body is not reached from this path.
     */
    public void rcsImMsgSendF(SendServiceMsg msg){
        doExcuteF(msg, new MessageCallback() {

            // Group sends use rcsImPMsgSendU, or rcsImLMsgSendU with type 4. Single sends pass the
            // font info and burn flag through; the long single path passes type 4, while the short
            // path keeps the iMsgType passed in, which is 9 from doExcuteF.
            public int excuteMethodF(Object zCookie, String pcUri, int iPartpLstId, String pcMsg,
                                     int iMsgType, String pcFontInfo, Boolean bBurn) {

                int result;

                int size = pcMsg.getBytes().length;
                int piMsgSize = MessageUtils.toBase64Size(size);

                if (pcUri.contains(";")) {// 群发
                    int cnt = pcUri.split(";").length;
                    // Same recipient budget as elsewhere. With piMsgSize 300 the limit is (900 -
                    // 300 - 400) / 40 = 5, so four recipients stay on mPMsgWrapper and five move
                    // to mLMsgWrapper.
                    int limit = (900 - piMsgSize - 400) / 40;
                    if (cnt < limit) {
                        result = mPMsgWrapper.rcsImPMsgSendU(zCookie, pcUri, pcMsg);
                    } else {
                        result = mLMsgWrapper.rcsImLMsgSendU(zCookie, pcUri, pcMsg, 4);
                    }
                } else {
                    if (piMsgSize < 900) {
                        result = mPMsgWrapper.rcsImPMsgSendF(zCookie, pcUri, iPartpLstId, pcMsg, iMsgType, pcFontInfo, bBurn);
                    } else {
                        result = mLMsgWrapper.rcsImLMsgSendF(zCookie, pcUri, iPartpLstId, pcMsg, 4, pcFontInfo, bBurn);
                    }
                }
                LogF.d(TAG, "rcsImMsgSend msgId:" + result);
                return result;
            }

            @Override
            public int excuteMethod(Object zCookie, String pcUri, String pcMsg, SendServiceMsg msg) {
                int result;
                int size = pcMsg.getBytes().length;
                size = MessageUtils.toBase64Size(size);
                if (size < 900) {
                    result = mPMsgWrapper.rcsImPMsgSend(zCookie, pcUri, pcMsg);
                } else {
                    result = mLMsgWrapper.rcsImLMsgSend(zCookie, pcUri, pcMsg);
                }
                LogF.d(TAG, "rcsImMsgSend msgId:" + result);
                return result;
            }
        });

    }

    /**
     * Sends a revoke request through doExcuteW. The payload is the revoke XML from
     * CreateWithDrawMessage, built again inside excuteMethod from the same bundle.
     */
    public void rcsImMsgSendWithdraw(SendServiceMsg msg){
        doExcuteW(msg, new MessageCallback() {

            @Override
            public int excuteMethod(Object zCookie, String pcUri, String pcMsg, SendServiceMsg msg) {
                int result;
                // pcMsg here is already the revoke XML that doExcuteW produced, so the 900 check
                // measures that XML.
                int size = pcMsg.getBytes().length;
                size = MessageUtils.toBase64Size(size);
                String pcMsgXml;
                pcMsgXml = CreateWithDrawMessage(msg);
                Log.i(TAG,"bingle--pcMsgXml:" + pcMsgXml);
                if (size < 900) {

                    // Multi-recipient revokes use the group send with type 26; a single recipient
                    // uses the dedicated withdraw call.
                    if (pcUri.contains(";")){
                        result = mPMsgWrapper.rcsImPMsgSendUN(zCookie, pcUri, pcMsgXml,26);
                    }else {
                        result = mPMsgWrapper.rcsImPMsgSendWithdraw(zCookie, pcUri, pcMsgXml);
                    }
                    Log.i(TAG, "bingle--Small message,msgId:" + result);
                } else{

                    if (pcUri.contains(";")){
                        result = mLMsgWrapper.rcsImLMsgSendU(zCookie, pcUri, pcMsgXml,26);
                    }else {
                        result = mLMsgWrapper.rcsImLMsgSendWithdraw(zCookie, pcUri, pcMsg);
                    }
                    Log.i(TAG, "bingle--Larger message" + result);
                }
                return result;

            }

            // doExcuteW calls only excuteMethod, so this method only logs which size branch
            // applies and returns -1 without sending.
            @Override
            public int excuteMethodF(Object zCookie, String pcUri, int iPartpLstId, String pcMsg,
                                     int iMsgType, String pcFontInfo, Boolean bBurn) {
                int result = -1;
                int size = pcMsg.getBytes().length;
                size = MessageUtils.toBase64Size(size);
                if (size < 900) {
                    Log.i(TAG, "bingle-11111");
                } else {
                    Log.i(TAG, "bingle-22222");
                }
                LogF.d(TAG, "rcsImMsgSendWithdraw msgId:" + result);
                return result;
            }
        });

    }
    /**
     * Group notice send. A row is inserted through GroupNotifyUtils.insertSMS with state 1, its id
     * becomes the SDK cookie, and the row is set to 3 when the result is anything but 0. Here
     * success means exactly 0, not any value other than -1, and there is no size routing.
     */
    public void rcsImMsgSendG(SendServiceMsg msg){
        int USER_ID = msg.bundle.getInt("USER_ID");
        String GROUP_ID = msg.bundle.getString("GROUP_ID");//id
        String PARTICIPANT_URI = msg.bundle.getString("PARTICIPANT_URI");//sip uri
        String MESSAGE_CONTENT = msg.bundle.getString("MESSAGE_CONTENT");

        Uri uri = GroupNotifyUtils.insertSMS(mContext,GROUP_ID,MESSAGE_CONTENT,1);
        int id = MessageUtils.getIdFromUri(uri);
        LogF.d(TAG, "id:"+id+",pcUri:" + PARTICIPANT_URI + ",pcMsg:" + MESSAGE_CONTENT);
        int result = mPMsgWrapper.rcsImPMsgSendG(id, PARTICIPANT_URI,MESSAGE_CONTENT);
        LogF.d(TAG, "result:" + result);
        if (result != 0) {
            GroupNotifyUtils.updateSMS(mContext,id,3);
        }
    }

    /**
     * Stores a group notice row with the addressee names, then sends to the PARTICIPANT_LIST
     * addresses with the fixed cookie 2147483646; PARTICIPANT_URI is only logged. The row is
     * marked 3 on -1 and 2 on any other result, and its id is not passed to the SDK.
     */
    private int doExcuteNGorupSMS(SendServiceMsg msg,MessageCallback callBack){
        msg.bundle.getInt("USER_ID");
        String groupId = msg.bundle.getString("GROUP_ID");
        String groupUri = msg.bundle.getString("PARTICIPANT_URI");
        String addresses = msg.bundle.getString("PARTICIPANT_LIST");
        String addresseNames = msg.bundle.getString("MESSAGE_ADDRESSEE");
        String pcMsg = msg.bundle.getString("MESSAGE_CONTENT");
        int msgType =  msg.bundle.getInt("MESSAGE_TYPE");

        Uri uri = GroupNotifyUtils.insertSMS(mContext,groupId,pcMsg,addresseNames,1);
        int id = MessageUtils.getIdFromUri(uri);
        LogF.d(TAG, "id:" + id + ",groupId:" + groupId + ",groupUri:" + groupUri + ",addresse:" + addresses
                + ",addresseNames:" + addresseNames + ",pcMsg:" + pcMsg + ",msgType:" + msgType);

        int msgId = callBack.excuteMethod(2147483646, addresses, pcMsg, msg);
        if (msgId == -1) {
            GroupNotifyUtils.updateSMS(mContext,id,3);
        }else{
            GroupNotifyUtils.updateSMS(mContext,id,2);
        }
        return msgId;
    }

    private int doExcuteGorupMass(SendServiceMsg msg,MessageCallback callBack){
        int messageId = msg.bundle.getInt("USER_ID");
        String addresses = msg.bundle.getString("PARTICIPANT_LIST");
        String addresseNames = msg.bundle.getString("MESSAGE_ADDRESSEE");
        String pcMsg = msg.bundle.getString("MESSAGE_CONTENT");
        int msgType =  msg.bundle.getInt("MESSAGE_TYPE");

        Message message = new Message();
        message.setId(messageId);
        message.setAddress("@GroupMass");
        message.setSendAddress(addresses);
        message.setPerson(addresseNames);
        message.setBody(pcMsg);
        message.setType(msgType);
        message.setBoxType(262144);
        message.setDate(System.currentTimeMillis());
        Uri uri = MessageUtils.insertMessage(mContext,message);
        // The inserted row id replaces the USER_ID value, and a fresh Message holding just that id
        // is used for the update.
        messageId = MessageUtils.getIdFromUri(uri);
        message = new Message();
        message.setId(messageId);

        int msgId = callBack.excuteMethod(2147483646, addresses, pcMsg, msg);
        if (msgId == -1) {
            message.setStatus(3);
        }else{
            message.setStatus(2);
            // The IMDN id is looked up by the returned send id through mPMsgWrapper; conversation
            // and contribution ids are not read on this path.
            String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(msgId);
            message.setMsgId(imdnMsgId);
        }
        MessageUtils.updateMessage(mContext,message);
        return msgId;
    }

    //通道消息发送

    public void rcsImMsgSendNGorupSMS(SendServiceMsg msg){
        // Sends a group SMS through doExcuteNGorupSMS. The callback applies the same size and
        // recipient-count routing as rcsImMsgSendN and logs the count and limit it compares.
        LogF.d(TAG, "rcsImMsgSendN mMessage:" + msg.toString());

        doExcuteNGorupSMS(msg, new MessageCallback() {
            @Override
            public int excuteMethod(Object zCookie, String pcUri, String pcMsg, SendServiceMsg msg) {
                int result;
                int size = pcMsg.getBytes().length;
                size = MessageUtils.toBase64Size(size);
                LogF.d(TAG, "rcsImMsgSendN byteSize : " +size);
                if (pcUri.contains(";")){
                    int limit = (900 - size - 400) / 40;
                    int len = pcUri.split(";").length;
                    LogF.d(TAG, "rcsImMsgSendN count : " + len + " limit : " + limit);
                    if (len < limit){
                        result = mPMsgWrapper.rcsImPMsgSendUN(zCookie, pcUri, pcMsg, 24);
                    }else{
                        result = mLMsgWrapper.rcsImLMsgSendU(zCookie, pcUri, pcMsg, 14);
                    }

                }else {
                    if (size < 900) {
                        result = mPMsgWrapper.rcsImPMsgSendN(zCookie, pcUri, pcMsg);
                    } else {
                        result = mLMsgWrapper.rcsImLMsgSendN(zCookie, pcUri, pcMsg);
                    }
                }
                LogF.d(TAG, "rcsImMsgSendN msgId:" + result);
                return result;
            }

            @Override
            public int excuteMethodF(Object zCookie, String pcUri, int iPartpLstId, String pcMsg,
                                     int iMsgType, String pcFontInfo, Boolean bBurn) {
                // doExcuteNGorupSMS calls only excuteMethod, so this stub is not used on this
                // path.
                return -1;
            }
        });
    }

    /**
     * 云短信发送
     */
    public void rcsImMsgSendN(SendServiceMsg msg){
        // Cloud SMS: doExcuteN stores the row in box type 1024 and this callback picks the
        // channel. Short group sends use rcsImPMsgSendUN with type 24 and long ones rcsImLMsgSendU
        // with type 14; single recipients use the N variants, split at 900.
        LogF.d(TAG, "rcsImMsgSendN mMessage:" + msg.toString());

        doExcuteN(msg, new MessageCallback() {
            @Override
            public int excuteMethod(Object zCookie, String pcUri, String pcMsg, SendServiceMsg msg) {
                int result;
                int size = pcMsg.getBytes().length;
                size = MessageUtils.toBase64Size(size);

                if (pcUri.contains(";")){
                    int limit = (900 - size - 400) / 40;
                    if (pcUri.split(";").length < limit){
                        result = mPMsgWrapper.rcsImPMsgSendUN(zCookie, pcUri, pcMsg, 24);
                    }else{
                        result = mLMsgWrapper.rcsImLMsgSendU(zCookie, pcUri, pcMsg, 14);
                    }

                }else {
                    if (size < 900) {
                        result = mPMsgWrapper.rcsImPMsgSendN(zCookie, pcUri, pcMsg);
                    } else {
                        result = mLMsgWrapper.rcsImLMsgSendN(zCookie, pcUri, pcMsg);
                    }
                }
                LogF.d(TAG, "rcsImMsgSendN msgId:" + result);
                return result;
            }

            @Override
            public int excuteMethodF(Object zCookie, String pcUri, int iPartpLstId, String pcMsg,
                                     int iMsgType, String pcFontInfo, Boolean bBurn) {
                return -1;
            }
        });
    }
    //群发短信
    public void rcsImMsgSendGroupMass(SendServiceMsg msg){
        // Group mass send through doExcuteGorupMass, whose row is keyed to "@GroupMass"; the
        // channel choice matches rcsImMsgSendN.
        LogF.d(TAG, "rcsImMsgSendGroupMass mMessage:" + msg.toString());

        doExcuteGorupMass(msg, new MessageCallback() {
            @Override
            public int excuteMethod(Object zCookie, String pcUri, String pcMsg, SendServiceMsg msg) {
                int result;
                int size = pcMsg.getBytes().length;
                size = MessageUtils.toBase64Size(size);

                if (pcUri.contains(";")){
                    int limit = (900 - size - 400) / 40;
                    if (pcUri.split(";").length < limit){
                        result = mPMsgWrapper.rcsImPMsgSendUN(zCookie, pcUri, pcMsg, 24);
                    }else{
                        result = mLMsgWrapper.rcsImLMsgSendU(zCookie, pcUri, pcMsg, 14);
                    }

                }else {
                    if (size < 900) {
                        result = mPMsgWrapper.rcsImPMsgSendN(zCookie, pcUri, pcMsg);
                    } else {
                        result = mLMsgWrapper.rcsImLMsgSendN(zCookie, pcUri, pcMsg);
                    }
                }
                LogF.d(TAG, "rcsImMsgSendGroupMass msgId:" + result);
                return result;
            }

            @Override
            public int excuteMethodF(Object zCookie, String pcUri, int iPartpLstId, String pcMsg,
                                     int iMsgType, String pcFontInfo, Boolean bBurn) {
                return -1;
            }
        });
    }


    /**
     * Sends to a public-platform account and records the message in the platform store. For
     * MESSAGE_TYPE 2 the stored text is MESSAGE_STORE_CONTENT; for 98 and every other type it is
     * MESSAGE_CONTENT. The send result is returned, and msg.callBack, if set, gets an empty
     * ReceiveServiceMsg after the send whatever the result; a RemoteException from it is only
     * logged.
     */
    public int rcsImPMsgSendP(SendServiceMsg msg){

        String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        String pcMsg = msg.bundle.getString("MESSAGE_CONTENT");
        String paMsg = msg.bundle.getString("MESSAGE_STORE_CONTENT");
        String phoneNumber = msg.bundle.getString("PHONE_NUMBER");

        int type = msg.bundle.getInt("MESSAGE_TYPE");
        if(type != 2 && type != 98){
            paMsg = pcMsg;
        }

        int cookie = msg.bundle.getInt("USER_ID");
        Platform platform = new Platform();
        Uri uri = null;
        platform.setId(cookie);
        platform.setSendAddress(RcsCliDb.getUserName());
        platform.setType(type);
        platform.setAddress(pcUri);
        platform.setDate(System.currentTimeMillis());
        platform.setSeen(true);
        platform.setRead(true);
        platform.setStatus(1);
        platform.setPre_message(0);
        // "-0" in either text suppresses the platform row and leaves uri null for the id lookup
        // below, while the send still happens.
        if(!"-0".equals(paMsg)&&!"-0".equals(pcMsg)){
            String body = type==98?pcMsg:paMsg;
            platform.setBody(body);
            uri = MessageUtils.insertPlatForm(mContext,platform);
        }

        MsgContent mContent = new MsgContent();
        mContent.setText(pcMsg);
        // The platform address must carry a sip scheme; a uri with no "sip" substring anywhere
        // gets "sip:" prepended, so "abc" becomes "sip:abc".
        if(!pcUri.contains("sip"))
            pcUri = "sip:"+pcUri;
        mContent.setPa_uuid(pcUri);

        // A time-seeded random int is negated when negative and then used as the message uuid.
        int sequ = new Random(System.currentTimeMillis()).nextInt();
        if(sequ<0){
            sequ =0 -sequ;
        }
        mContent.setMsg_uuid(""+sequ);
        mContent.setMedia_type("10");
        // The cookie switches from USER_ID to the row id of the inserted platform row; that id is
        // what the SDK receives and what a failure update targets.
        cookie = MessageUtils.getIdFromUri(uri);
        platform.setId(cookie);
        platform.setSendAddress(RcsCliDb.getUserName());
        LogF.d(TAG,"rcsImPMsgSendP pcUri=" + pcUri + " mMsgXml="+paMsg);
        int result;
        // The channel is chosen by the size of pcMsg, the text that is sent.
        int size = pcMsg.getBytes().length;
        size = MessageUtils.toBase64Size(size);
        if (size < 900) {
            result = mPMsgWrapper.rcsImPMsgSendP(cookie, pcUri,pcMsg);
        } else {
            result = mLMsgWrapper.rcsImLMsgSendP(cookie, pcUri,pcMsg);
        }
        LogF.d(TAG, "rcsImPMsgSendP msgId=" + result);
        // Only -1 counts as failure here; the row then gets status 3 and is updated with the
        // fields already set on platform.
        if (result == -1) {
            platform.setStatus(3);
            MessageUtils.updatePlatform(mContext,platform);
        }
        if(msg.callBack!=null){
            try {
                msg.callBack.onActionResult(new ReceiveServiceMsg());
            } catch (RemoteException e) {
                LogF.e(TAG, e.getMessage());
            }
        }
        return result;
    }
    /**
     * Sends through doExcute, which writes the local row and calls only excuteMethod;
     * excuteMethodF is not used on this path and returns 0.
     */
    public void rcsImMsgSendR(SendServiceMsg msg){
        doExcute(msg, new MessageCallback() {

            public int excuteMethodF(Object zCookie, String pcUri, int iPartpLstId, String pcMsg,
                                     int iMsgType, String pcFontInfo, Boolean bBurn) {
               return 0;
            }

            @Override
            public int excuteMethod(Object zCookie, String pcUri, String pcMsg, SendServiceMsg msg) {
                // Single recipient only: there is no ';' check, just the 900 size split between
                // the R variants.
                int result;
                int size = pcMsg.getBytes().length;
                size = MessageUtils.toBase64Size(size);
                if (size < 900) {
                    result  = mPMsgWrapper.rcsImPMsgSendR(zCookie, pcUri, pcMsg);
                } else {
                    result = mLMsgWrapper.rcsImLMsgSendR(zCookie, pcUri, pcMsg);
                }
                LogF.d(TAG, "rcsImMsgSendR msgId:"+result);
                return result;
            }
        });
    }
    /**
     * Same shape as rcsImMsgSendR, through the CashR call of each wrapper. doExcute may relabel
     * type 162 payloads before storage, so the stored type can differ from MESSAGE_TYPE.
     */
    public void rcsImMsgSendCashR(SendServiceMsg msg){
        doExcute(msg, new MessageCallback() {

            @Override
            public int excuteMethod(Object zCookie, String pcUri, String pcMsg, SendServiceMsg msg) {
                int result;
                int size = pcMsg.getBytes().length;
                size = MessageUtils.toBase64Size(size);
                if (size < 900) {
                    result = mPMsgWrapper.rcsImPMsgSendCashR(zCookie, pcUri, pcMsg);
                } else {
                    result = mLMsgWrapper.rcsImLMsgSendCashR(zCookie, pcUri, pcMsg);
                }
                LogF.d(TAG, "rcsImMsgSendCashR msgId:"+result);
                return result;
            }

            public int excuteMethodF(Object zCookie, String pcUri, int iPartpLstId, String pcMsg,
                                     int iMsgType, String pcFontInfo, Boolean bBurn) {
                return 0;
            }
        });
    }
    /**
     * Routes by size first and then by recipients. These group paths have no count limit, so a
     * short group payload uses rcsImPMsgSendDU and a long one uses rcsImLMsgSendU with type 12.
     */
    public void rcsImMsgSendD(SendServiceMsg msg){
        doExcute(msg, new MessageCallback() {
            public int excuteMethodF(Object zCookie, String pcUri, int iPartpLstId, String pcMsg,
                                     int iMsgType, String pcFontInfo, Boolean bBurn) {

                return 0;
            }

            @Override
            public int excuteMethod(Object zCookie, String pcUri, String pcMsg, SendServiceMsg msg) {
                int result;
                int piMsgSize = pcMsg.getBytes().length;
                piMsgSize = MessageUtils.toBase64Size(piMsgSize);

                if (pcUri.contains(";")){
                    if(piMsgSize<900){
                        result = mPMsgWrapper.rcsImPMsgSendDU(zCookie, pcUri, pcMsg);
                    }else {
                        result = mLMsgWrapper.rcsImLMsgSendU(zCookie, pcUri, pcMsg, 12);
                    }
                }else {
                    if(piMsgSize<900)
                        result = mPMsgWrapper.rcsImPMsgSendD(zCookie, pcUri, pcMsg);
                    else
                        result = mLMsgWrapper.rcsImLMsgSendD(zCookie, pcUri, pcMsg);
                }
                LogF.d(TAG, "rcsImMsgSendD msgId:"+result);
                return result;

            }
        });
    }

    /**
     * Handles actions 258, 260 and 262. Short group sends under the count limit go through
     * rcsImPMsgSendUOA; long group sends use rcsImLMsgSendU with type 15, and long single sends
     * use rcsImLMsgSend with type 15.
     */
    public void rcsImMsgSendOA(SendServiceMsg msg){
        doExcute(msg, new MessageCallback() {
            public int excuteMethodF(Object zCookie, String pcUri, int iPartpLstId, String pcMsg,
                                     int iMsgType, String pcFontInfo, Boolean bBurn) {

                return 0;
            }

            @Override
            public int excuteMethod(Object zCookie, String pcUri, String pcMsg, SendServiceMsg msg) {
                int result;
                int size = pcMsg.getBytes().length;
                size = MessageUtils.toBase64Size(size);

                if (pcUri.contains(";")){
                    int limit = (900 - size - 400) / 40;
                    if (pcUri.split(";").length < limit){
                        result = mPMsgWrapper.rcsImPMsgSendUOA(zCookie, pcUri, pcMsg);
                    }else {
                        result = mLMsgWrapper.rcsImLMsgSendU(zCookie, pcUri, pcMsg, 15);
                    }
                }else {
                    if (size < 900) {
                        result = mPMsgWrapper.rcsImPMsgSendOA(zCookie, pcUri, pcMsg);
                    }
                    else
                        result = mLMsgWrapper.rcsImLMsgSend(zCookie, pcUri, pcMsg, 15);
                }
                LogF.d(TAG, "rcsImMsgSendOA msgId:" + result);
                return result;
            }
        });
    }


    /**
     * Strategy used by the doExcute* helpers: each helper stores the message, calls one of these
     * two methods to do the actual send and treats a returned -1 as failure. doExcuteF calls
     * excuteMethodF; doExcute, doExcuteN, doExcuteW, doExcuteNGorupSMS and doExcuteGorupMass call
     * excuteMethod.
     */
    private interface MessageCallback{
        int excuteMethod(Object zCookie, String pcUri, String pcMsg, SendServiceMsg msg);
        int excuteMethodF(Object zCookie, String pcUri, int iPartpLstId, String pcMsg,
                          int iMsgType, String pcFontInfo, Boolean bBurn);
    }

    /**
     * Stores and sends a plain IM. The row is inserted first with status 1, seen and read set, and
     * the sender taken from RcsCliDb. The returned row id then becomes both the SDK cookie and the
     * key of the follow-up update, which carries status 3 on -1 or the IMDN, conversation and
     * contribution ids otherwise.
     */
    private int doExcuteF(SendServiceMsg msg,MessageCallback callBack){
        int messageId = msg.bundle.getInt("USER_ID");
        String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        String pcMsg = msg.bundle.getString("MESSAGE_CONTENT");
        String pcMsgSize = msg.bundle.getString("MESSAGE_SIZE");
        String pcPerson = msg.bundle.getString("MESSAGE_PERSON");
        int boxType =  msg.bundle.getInt("message_box_type");
        int msgType =  msg.bundle.getInt("MESSAGE_TYPE");
        Message message = new Message();
        message.setBody(pcMsg);
        message.setBoxType(boxType);
        message.setType(msgType);
        if (!TextUtils.isEmpty(pcMsgSize)) {
            message.setTextSize(pcMsgSize);
        }
        if (!TextUtils.isEmpty(pcPerson)) {
            message.setPerson(pcPerson);
        }
        // The participant uri is normalised by NumberUtils.getNumForStore for storage only; the
        // raw pcUri is what the callback sends to.
        message.setAddress(NumberUtils.getNumForStore(pcUri));
        message.setSendAddress(RcsCliDb.getUserName());
        message.setDate(TimeUtil.getCurrentTime());
        message.setId(messageId);
        message.setAnimId(8);
        message.setSeen(true);
        message.setRead(true);
        message.setStatus(1);
        Uri uri = MessageUtils.insertMessage(mContext, message);
        messageId = MessageUtils.getIdFromUri(uri);
        message = new Message();
        message.setId(messageId);
        message.setSendAddress(RcsCliDb.getUserName());
        int result;
        // With a text size, the font info is that size followed by six zeros, so "16" becomes
        // "16000000"; without one, null is passed. Both calls fix the list id to 0, the type to 9
        // and burn to false.
        if (!TextUtils.isEmpty(pcMsgSize)) {
            result = callBack.excuteMethodF(messageId, pcUri, 0, pcMsg, 9, pcMsgSize + "000000", false);
        }else {
            result = callBack.excuteMethodF(messageId, pcUri, 0, pcMsg, 9, null, false);
        }
        // Any result other than -1, including 0, counts as success and triggers the id lookups.
        if (result == -1) {
            message.setStatus(3);
        }else{
            String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(result);
            String conversationId = mPMsgWrapper.rcsImPMsgGetConvId(result);
            String contributionId = mPMsgWrapper.rcsImPMsgGetContId(result);
            message.setMsgId(imdnMsgId);
            message.setContributionId(contributionId);
            message.setConversationId(conversationId);
            LogF.d(TAG,"doExcute:  imdnMsgId: "+imdnMsgId);
        }
        // The text size is set again on the fresh Message so the update carries it too.
        if (!TextUtils.isEmpty(pcMsgSize)) {
            message.setTextSize(pcMsgSize);
        }
        MessageUtils.updateMessage(mContext, message);
        return result;
    }

    /**
     * 撤回
     */
    private int doExcuteW(SendServiceMsg msg,MessageCallback callBack){
        // Builds a Message for the revoke and sends it, but writes to the store only when the send
        // returns -1, as an update with status 3. On success the protocol ids are copied onto the
        // Message and only logged; no insert happens here.
        int messageId = msg.bundle.getInt("USER_ID");
        String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        String pcRevokeMsgId = msg.bundle.getString("MESSAGE_WITHDRAW_ID");
        int msgType =  msg.bundle.getInt("MESSAGE_TYPE");

        Log.i(TAG, "bingle--doExcuteW-pcMsgId:" + pcRevokeMsgId);

        String pcMsg;
        // Both the stored body and the payload given to the callback are the revoke XML, not
        // MESSAGE_CONTENT.
        pcMsg = CreateWithDrawMessage(msg);

        Message message = new Message();
        message.setBody(pcMsg);
        message.setType(msgType);
        message.setAddress(NumberUtils.getNumForStore(pcUri));
        message.setSendAddress(RcsCliDb.getUserName());
        message.setDate(System.currentTimeMillis());

        message.setId(messageId);
        message.setAnimId(8);
        message.setSeen(true);
        message.setRead(true);
        message.setStatus(1);

        int msgId;

        msgId = callBack.excuteMethod(messageId, pcUri, pcMsg, msg);

        if (msgId == -1) {
             message.setStatus(3);
            MessageUtils.updateMessage(mContext, message);
        }else{
            String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(msgId);
            String conversationId = mPMsgWrapper.rcsImPMsgGetConvId(msgId);
            String contributionId = mPMsgWrapper.rcsImPMsgGetContId(msgId);
            message.setMsgId(imdnMsgId);
            message.setContributionId(contributionId);
            message.setConversationId(conversationId);
            LogF.d(TAG,"doExcute:  imdnMsgId: "+imdnMsgId);
            Log.i(TAG, "bingle--before message.getMsgId:" + message.getMsgId());
            Log.i(TAG, "bingle--after message.getMsgId:" + message.getMsgId());
        }
        return msgId;
    }


    /**
     * Stores a cloud SMS in box type 1024 and sends it. OA payloads of types 190, 274 and 306 are
     * parsed: the ActMsg title becomes the body, its summary the title, and the raw XML is kept in
     * xml_content. Other types store the text as is.
     */
    private int doExcuteN(SendServiceMsg msg,MessageCallback callBack){
        int messageId = msg.bundle.getInt("USER_ID");
        String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        String pcMsg = msg.bundle.getString("MESSAGE_CONTENT");
        int msgType =  msg.bundle.getInt("MESSAGE_TYPE");

        Message message = new Message();
        if (msgType == 190
                || msgType == 274
                || msgType == 306) {

            OAMessage oamessage = MsgContentBuilder.getOAResult(pcMsg);
            OAMessage.ActMsg actMsg = oamessage.getActMsg();
            if (actMsg != null) {
                String body = actMsg.getTitle();
                message.setTitle(actMsg.getSummary());
                message.setBody(body);
                message.setSubOriginUrl(actMsg.getThumbLink());
            }
            message.setXml_content(pcMsg);
        }else {
            message.setBody(pcMsg);
        }

        message.setType(msgType);

        message.setBoxType(1024);
        // Phone numbers that PhoneUtils.isNotChinaNum does not flag are cut to their minimum-match
        // form; the shortened pcUri is used both for storage and for excuteMethod.
        if(PhoneNumUtilsEx.isPhoneNumber(pcUri)&&!PhoneUtils.isNotChinaNum(pcUri)){
            pcUri = PhoneNumUtilsEx.getMinMatchNumber(pcUri);
        }
        message.setAddress(pcUri);
        message.setSendAddress(RcsCliDb.getUserName());
        message.setDate(System.currentTimeMillis());

        message.setId(messageId);
        message.setAnimId(8);
        message.setSeen(true);
        message.setRead(true);
        message.setStatus(1);
        Uri uri = null;
        // When the bundle's "Tiu" flag is true, no row is inserted and uri stays null before it is
        // handed to MessageUtils.getIdFromUri.
        if(!msg.bundle.getBoolean("Tiu")){
            uri = MessageUtils.insertMessage(mContext,message);
        }
        messageId = MessageUtils.getIdFromUri(uri);
        // From here on only the row id and sender are set, followed by either the failure status
        // or the protocol ids, the same pattern as doExcuteF.
        message = new Message();
        message.setId(messageId);
        message.setSendAddress(RcsCliDb.getUserName());

        int msgId;

        msgId = callBack.excuteMethod(messageId, pcUri, pcMsg, msg);
        if (msgId == -1) {
            message.setStatus(3);
        }else{
            String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(msgId);
            String conversationId = mPMsgWrapper.rcsImPMsgGetConvId(msgId);
            String contributionId = mPMsgWrapper.rcsImPMsgGetContId(msgId);
            message.setMsgId(imdnMsgId);
            message.setContributionId(contributionId);
            message.setConversationId(conversationId);
            LogF.d(TAG,"doExcute:  imdnMsgId: "+imdnMsgId);
        }
        MessageUtils.updateMessage(mContext,message);
        return msgId;
    }

    /**
     * General store-then-send helper. Rich types are unpacked first: OA XML for 190, 274 and 306,
     * app XML for 162 and 386, and MsgContent XML for 178; any other type stores MESSAGE_CONTENT
     * as the body. The row is inserted with status 2 for the relabelled type 482 and 1 otherwise,
     * and the send result then updates it as in doExcuteF.
     */
    private int doExcute(SendServiceMsg msg,MessageCallback callBack){
        int messageId = msg.bundle.getInt("USER_ID");
        String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        String pcMsg = msg.bundle.getString("MESSAGE_CONTENT");
        int msgType =  msg.bundle.getInt("MESSAGE_TYPE");

        Message message = new Message();
        // Set only when a compete bag's author matches the logged-in user after
        // NumberUtils.formatPerson is applied to both.
        boolean isMyCompeteRedBag = false;
        if (msgType == 190
                || msgType == 274
                || msgType == 306) {

            OAMessage oamessage = MsgContentBuilder.getOAResult(pcMsg);
            OAMessage.ActMsg actMsg = oamessage.getActMsg();
            if (actMsg != null) {
                String body = actMsg.getTitle();
                message.setTitle(actMsg.getSummary());
                message.setBody(body);
                message.setSubOriginUrl(actMsg.getThumbLink());
            }
            message.setXml_content(pcMsg);
        }else if(msgType == 162){
            // Only the first parsed body element is used. A null or empty parse leaves title and
            // author unset, and the body then falls back to getTitle().
            List<Object> bodies = XmlUtils.parse(pcMsg, Bean4XmlFromApp.class, "body");// 得到元素集合
            if (bodies != null && bodies.size() >= 1) {
                Bean4XmlFromApp temp = (Bean4XmlFromApp) bodies.get(0);
                if (temp != null) {
                    String service_type = temp.getService_type();
                    String nick_author_name = temp.getAuthor();

                    // competeRedBag and competeCashBag relabel the message as 482, and
                    // generateCashBag as 226; any other service type keeps 162. Only the stored
                    // type changes; pcMsg is sent unchanged.
                    if (!TextUtils.isEmpty(service_type)&&(service_type.equals("competeRedBag")||service_type.equals("competeCashBag"))) {
                        msgType = 482;
                        if (!TextUtils.isEmpty(nick_author_name)) {
                            String userName = RcsCliDb.getUserName();

                            if (!TextUtils.isEmpty(nick_author_name) && !TextUtils.isEmpty(userName) && NumberUtils.formatPerson(userName).equals(NumberUtils.formatPerson(nick_author_name))) {
                                isMyCompeteRedBag = true;
                            }
                        }
                    }else if(!TextUtils.isEmpty(service_type)&&service_type.equals("generateCashBag")) {
                        msgType = 226;
                    }

                    message.setTitle(temp.getTitle());
                    message.setAuthor(nick_author_name);
                    message.setExtThumbPath(temp.getThumb_link());
                    message.setSubOriginUrl(temp.getOriginal_link());
                    message.setSubSourceUrl(temp.getSource_link());
                    message.setSubMainText(temp.getMain_text());
                    message.setMedia_uuid(temp.getMedia_uuid());
                }
            }

            // Type 482 bodies are built from string resources: you_get_your when the user grabbed
            // their own bag, otherwise you_receive with the author's trimmed contact name, or the
            // raw author value when ContactsCache has no match. Both use RedUtils.redTypeString on
            // the payload.
            if (msgType == 482) {
                if(isMyCompeteRedBag){
                    //自己抢了自己的红包
                    message.setBody(String.format(ResUtil.getString(mContext, R.string.you_get_your), RedUtils.redTypeString(pcMsg)));
                }else {
                    String nick_author_name = message.getAuthor();
                    SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(nick_author_name);
                    if (contact != null) {
                        nick_author_name = contact.getName();
                        if(nick_author_name!=null){
                            nick_author_name = nick_author_name.trim();
                        }

                    }
                    LogF.d(TAG, "doExcute:  nick_author_name: " + nick_author_name);
                    String body = String.format(ResUtil.getString(mContext, R.string.you_receive), nick_author_name, RedUtils.redTypeString(pcMsg));
                    message.setBody(body);
                }
            }else {
                message.setBody(message.getTitle());
            }
            message.setXml_content(pcMsg);
        }else if(msgType == 178){

                // MsgContent.msg2Message fills the Message fields from the parsed XML before the
                // raw XML is kept.
                MsgContent msgContent = MsgContentBuilder.getMsgContent(pcMsg);
                msgContent.msg2Message(message);
                message.setXml_content(pcMsg);

        }else if(msgType == 386){
            // Parsed like type 162, but msgType remains 386 in this branch, so the else path below
            // sets the body to the parsed title.
            List<Object> bodies = XmlUtils.parse(pcMsg, Bean4XmlFromApp.class, "body");
            if (bodies != null && bodies.size() >= 1) {
                Bean4XmlFromApp temp = (Bean4XmlFromApp) bodies.get(0);
                if (temp != null) {
                    String service_type = temp.getService_type();
                    String nick_author_name = temp.getAuthor();

                    if (!TextUtils.isEmpty(service_type)&&service_type.equals("generateCardBag")) {
                        msgType = 386;
                    }

                    message.setTitle(temp.getTitle());
                    message.setAuthor(nick_author_name);
                    message.setExtThumbPath(temp.getThumb_link());
                    message.setSubOriginUrl(temp.getOriginal_link());
                    message.setSubSourceUrl(temp.getSource_link());
                    message.setSubMainText(temp.getMain_text());
                    message.setMedia_uuid(temp.getMedia_uuid());
                }
            }

            if (msgType == 482) {
                String nick_author_name = message.getAuthor();
                SimpleContact contact = ContactsCache.getInstance().searchContactByNumber(nick_author_name);
                if (contact != null) {
                    nick_author_name = contact.getName();
                    if(nick_author_name!=null){
                        nick_author_name = nick_author_name.trim();
                    }

                }
                LogF.d(TAG, "doExcute:  nick_author_name: " + nick_author_name);
                String body = String.format(ResUtil.getString(mContext, R.string.you_receive), nick_author_name, RedUtils.redTypeString(pcMsg));
                message.setBody(body);
            }else {
                message.setBody(message.getTitle());
            }
            message.setXml_content(pcMsg);
        }else{
            message.setBody(pcMsg);
        }

        message.setType(msgType);
        message.setAddress(NumberUtils.getNumForStore(pcUri));
        message.setDate(System.currentTimeMillis());
        // 482 rows are inserted with status 2 and every other type with status 1 before the send.
        if(msgType == 482){
            message.setStatus(2);
        }else{

            message.setStatus(1);
        }

        message.setId(messageId);
        message.setAnimId(8);
        message.setSeen(true);
        message.setRead(true);

        Uri uri = MessageUtils.insertMessage(mContext,message);
        // The new row id becomes the cookie for excuteMethod and the key of the update below.
        messageId = MessageUtils.getIdFromUri(uri);
        message = new Message();
        message.setId(messageId);
        message.setSendAddress(RcsCliDb.getUserName());

        int msgId;

        msgId = callBack.excuteMethod(messageId, pcUri, pcMsg, msg);
        if (msgId == -1) {
            message.setStatus(3);
        }else{
            String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(msgId);
            String conversationId = mPMsgWrapper.rcsImPMsgGetConvId(msgId);
            String contributionId = mPMsgWrapper.rcsImPMsgGetContId(msgId);
            message.setMsgId(imdnMsgId);
            message.setContributionId(contributionId);
            message.setConversationId(conversationId);
            LogF.d(TAG,"doExcute:  imdnMsgId: "+imdnMsgId);
        }
        MessageUtils.updateMessage(mContext,message);
        return msgId;
    }

    /**
     * Builds revoke XML through MtcIm.Mtc_ImPMsgCreateRevokeXml from the MESSAGE_WITHDRAW_ID,
     * MESSAGE_SENDER and MESSAGE_RECEIVER bundle strings, with the fixed result value "success".
     */
    private String CreateWithDrawMessage(SendServiceMsg msg){
        Log.d(TAG, "bingle--CreateWithDrawMessage--");
        String PcMsg;
        String pcMessageId = msg.bundle.getString("MESSAGE_WITHDRAW_ID");
        String pcSender = msg.bundle.getString("MESSAGE_SENDER");
        String pcReceiver = msg.bundle.getString("MESSAGE_RECEIVER");
        Log.d(TAG, "bingle--pcMessageId:" + pcMessageId+
                "  receiver:" + pcReceiver+"  sender:"+pcSender);
        PcMsg = MtcIm.Mtc_ImPMsgCreateRevokeXml(pcMessageId, "success",pcSender,pcReceiver);
        Log.d(TAG,"bingle--String PcMsg:"+PcMsg);
        return PcMsg;

    }

    /**
     * Sends a vcard with no local row. Any result other than -1 sends a broadcast with a fixed
     * action; -1 sends a bundle with action 33 through sendMsgToApp.
     */
    public void rcsImMsgSendExvcard(SendServiceMsg msg){
        int messageId = msg.bundle.getInt("USER_ID");
        String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        String vcard = msg.bundle.getString("MESSAGE_CONTENT");
        int type =  msg.bundle.getInt("MESSAGE_TYPE");
        int result;
        int size = vcard.getBytes().length;
        size = MessageUtils.toBase64Size(size);
        if(size<900)
            result = mPMsgWrapper.rcsImPMsgSendExvcard(messageId,pcUri,vcard);
        else
            result = mLMsgWrapper.rcsImLMsgSendExvcard(messageId,pcUri,vcard);
        LogF.d(TAG, "rcsImMsgSendExvcard msgId:"+result);
        if(result!=-1){
            final Intent intent = new Intent();
            intent.setAction("com.cmic.chatbotapp.action.exvcard_ok_cb");
            mContext.sendBroadcast(intent);
        }else{
            final Bundle bundle = new Bundle();
            bundle.putInt("action", 33);
            sendMsgToApp(bundle);
        }
    }

   /**
    * Sends the content straight through mPMsgWrapper, with no size routing and no stored row; the
    * result is discarded.
    */
   public void rcsImMsgSendNoInsert(SendServiceMsg msg){
       int messageId = msg.bundle.getInt("USER_ID");
       String pcUri = msg.bundle.getString("PARTICIPANT_URI");
       String pcMsg = msg.bundle.getString("MESSAGE_CONTENT");
       mPMsgWrapper.rcsImPMsgSend(messageId, pcUri, pcMsg);
   }

    /**
     * Drains queued notices once the login state is 2: each entry is removed and its xml_content
     * sent as an OA message to this call's id and uri. The keys are copied into a list first, so
     * removing from mSyncMessages inside the loop does not disturb the iteration. With any other
     * state the queue is left intact.
     */
    public void rcsImMsgSendUnreadSyncM2PC(SendServiceMsg msg){

        LogF.d(TAG,"rcsImMsgSendUnreadSyncM2PC");
        Bundle bundle = msg.bundle;
        int id = bundle.getInt("USER_ID");
        String uri = bundle.getString("PARTICIPANT_URI");
        List<String> keys = new ArrayList<>(mSyncMessages.keySet());
        for(int i=0;i<keys.size();i++){
            String pa =  keys.get(i);
            Message message = mSyncMessages.get(pa);
            if(BusinessLoginLogic.getInstence().getLoginState()==2){
                String content = message.getXml_content();
                LogF.d(TAG,"rcsImMsgSendUnreadSyncM2PC----- pcMsg -----" + content);
                mSyncMessages.remove(pa);
                mPMsgWrapper.rcsImPMsgSendOA(id, uri, content);
            }
        }

    }

     /**
     * 短信同步到PC,拼接短信内容并发送
     */

    public void rcsImMsgSendSyncM2PC(SendServiceMsg msg) {
        // MtcCli.Mtc_CliGetTimeDiff is multiplied by 1000 and later subtracted from the device
        // clock, so a value of 5 moves the notice time back 5000 ms.
        int timeDiff = MtcCli.Mtc_CliGetTimeDiff() * 1000;
        LogF.d(TAG, "rcsImMsgSendSyncM2PC mtc_CliGetTimeDiff : " +timeDiff);
        Bundle bundle = msg.bundle;
        int id = bundle.getInt("USER_ID");
        String uri = bundle.getString("PARTICIPANT_URI");
        String address = bundle.getString("MESSAGE_ADDRESS");
        String conv_type = bundle.getString("MESSAGE_TYPE");
        long time = bundle.getLong("MESSAGE_TIME");
        String pcMsg = null;

        // An empty address and an empty type select the full unread summary; otherwise one
        // conversation notice is built for that address and type.
        if(TextUtils.isEmpty(address) && TextUtils.isEmpty(conv_type)){
            pcMsg = sendAllSyncMessage(mContext);
        }else {
            // The adjusted current time becomes the notice time.
            pcMsg = sendSyncMessage(System.currentTimeMillis()-timeDiff, address, conv_type);
        }

        if (!TextUtils.isEmpty(pcMsg)) {

            // Login state 2 sends the XML at once as an OA message; any other state queues it for
            // rcsImMsgSendUnreadSyncM2PC. A full summary clears all queued entries before it is
            // stored, and a later entry for the same address replaces the earlier one.
            if(BusinessLoginLogic.getInstence().getLoginState()==2){
                mPMsgWrapper.rcsImPMsgSendOA(id, uri, pcMsg);
            }else{
                if(TextUtils.isEmpty(address) && TextUtils.isEmpty(conv_type)){
                    mSyncMessages.clear();
                }
                Message message = new Message();
                message.setXml_content(pcMsg);
                // HashMap accepts a null key, so a full summary with a null address is queued like
                // any other entry.
                mSyncMessages.put(address,message);
            }
        }
    }

    /**
     * Builds a DisplayNot summary with at most one unread sender from each of five stores: single
     * chat, group, platform, mail assistant and mail OA. Each Sender element carries the same
     * adjusted time. Any exception, including one from a query, is logged and null is returned,
     * which the caller treats as nothing to send.
     */
    private String sendAllSyncMessage(Context context) {

        String message = null;

        try {
            int timeDiff = MtcCli.Mtc_CliGetTimeDiff() * 1000;

            long currentTime = System.currentTimeMillis()-timeDiff;

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", false);
            serializer.startTag(null, "commontemplate");
            serializer.attribute(null, "xmlns", "urn:ietf:params:xml:ns:templateInfo");
            serializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute(null, "xmlns:cp", "urn:ietf:params:xml:ns:capacity");
            serializer.startTag(null, "extensionType");
            serializer.text("ActiveMessage");
            serializer.endTag(null, "extensionType");

            serializer.startTag(null, "extensionVer");
            serializer.text("V1.0");
            serializer.endTag(null, "extensionVer");

            serializer.startTag(null, "extensionInfo");
            serializer.startTag(null, "Forwardable");
            serializer.text("0");
            serializer.endTag(null, "Forwardable");
            serializer.startTag(null, "ActMsg");
            serializer.startTag(null, "Version");
            serializer.text("V1.0");
            serializer.endTag(null, "Version");

            serializer.startTag(null, "Title");
            serializer.text("");
            serializer.endTag(null, "Title");

            serializer.startTag(null, "ThumbLink");
            serializer.text("");
            serializer.endTag(null, "ThumbLink");

            serializer.startTag(null, "Timestamp");
            serializer.text("");
            serializer.endTag(null, "Timestamp");

            serializer.startTag(null, "MediaType");
            serializer.text("DisplayNot");
            serializer.endTag(null, "MediaType");

            serializer.startTag(null, "DisplayNot");
            serializer.startTag(null, "message-id");
            serializer.text("");
            serializer.endTag(null, "message-id");
            serializer.startTag(null, "datetime");
            serializer.text("");
            serializer.endTag(null, "datetime");
            serializer.startTag(null, "From");
            serializer.text("Group");
            serializer.endTag(null, "From");
            serializer.startTag(null, "DisplayedList");

            // The selection puts a GROUP BY clause into the WHERE text and the sort order appends
            // LIMIT 1; this depends on the provider pasting both strings into its SQL. Only the
            // first row is read in any case.
            String status = "seen=0 group by address";

            ContentResolver resolver = context.getContentResolver();
            Uri msg = Conversations.Message.CONTENT_URI;
            String[] columes = {"address", "timestamp"};
            String limit = "desc limit 1";
            Cursor cursor = resolver.query(msg, columes, status, null, "date" + " " + limit);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String address = cursor.getString(0);
                        // Single chat addresses are made dialable before being written as a
                        // Sender.
                        address = NumberUtils.getDialablePhone(address);
                        addSender(address, currentTime, "SingleChat", serializer);
                    }
                } finally {
                    cursor.close();
                }
            }

            Uri msg_group = Conversations.Group.CONTENT_URI;
            Cursor cursor_group = resolver.query(msg_group, columes, status, null, "date" + " " + limit);
            if (cursor_group != null) {
                try {
                    if (cursor_group.moveToFirst()) {
                        String address = cursor_group.getString(0);
                        // Group addresses are mapped through GroupChatUtils.getIdentify before
                        // being written.
                        address = GroupChatUtils.getIdentify(context, address);
                        addSender(address, currentTime, "GroupChat", serializer);
                    }
                } finally {
                    cursor_group.close();
                }
            }

            Uri msg_platform = Conversations.Platform.CONTENT_URI;
            // The platform store is queried for its date column in place of timestamp.
            String[] platformColumes = {"address", "date"};
            Cursor cursor_platform = resolver.query(msg_platform, platformColumes, status, null, "date" + " " + limit);
            if (cursor_platform != null) {
                try {
                    if (cursor_platform.moveToFirst()) {
                        String address = cursor_platform.getString(0);
                        // Platform addresses get a "sip:" prefix unless they are empty or already
                        // contain it.
                        if(!TextUtils.isEmpty(address) && !address.contains("sip:"))
                            address = "sip:" + address;
                        addSender(address, currentTime, "PublicMsg", serializer);
                    }
                } finally {
                    cursor_platform.close();
                }
            }

            Uri mail = Conversations.MailAssistant.CONTENT_URI;
            Cursor cursor_mail = resolver.query(mail, columes, status, null, "date" + " " + limit);
            if (cursor_mail != null) {
                try {
                    if (cursor_mail.moveToFirst()) {
                        String address = cursor_mail.getString(0);
                        // Mail assistant addresses get a fixed mail domain appended when they do
                        // not already contain it.
                        if (!address.contains("@139.com"))
                            address += "@139.com";
                        addSender(address, currentTime, "139MailNotify", serializer);
                    }
                } finally {
                    cursor_mail.close();
                }
            }

            Uri oa = Conversations.MailOA.CONTENT_URI;
            // The mail OA query passes no sort order, so which unread sender comes first is left
            // to the provider.
            Cursor cursor_oa = resolver.query(oa, columes, status, null, null);
            if (cursor_oa != null) {
                try {
                    if (cursor_oa.moveToFirst()) {
                        String address = cursor_oa.getString(0);
                        addSender(address, currentTime, "B2CMsg", serializer);
                    }
                } finally {
                    if (cursor_oa != null) {
                        cursor_oa.close();
                    }
                }
            }

            serializer.endTag(null, "DisplayedList");
            serializer.startTag(null, "Status");
            serializer.text("displayed");
            serializer.endTag(null, "Status");
            serializer.endTag(null, "DisplayNot");
            serializer.endTag(null, "ActMsg");
            serializer.endTag(null, "extensionInfo");
            serializer.endTag(null, "commontemplate");
            serializer.endDocument();

            // Reached only after every tag was written; an exception above leaves message null.
            message = writer.toString();
            LogF.d(TAG, "message : " + message);

        } catch (Exception e) {
            LogF.e(TAG, e.getMessage());
        }


        return message;
    }

    /**
     * Writes one empty Sender element with Address, Type and datetime attributes. The time uses
     * the pattern yyyy-MM-dd'T'HH:mm:ssZ in the default zone, so the offset appears in a form like
     * +0800 with no colon. Any exception is swallowed, leaving the serializer wherever it stopped.
     */
    private static void addSender(String  address, long time, String type, XmlSerializer serializer) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            String date = format.format(time);
            serializer.startTag(null, "Sender");
            serializer.attribute(null, "Address", address);
            serializer.attribute(null, "Type", type);
            serializer.attribute(null, "datetime", date);
            serializer.endTag(null, "Sender");
        } catch (Exception e) {

        }
    }

    /**
     * Builds a one-conversation DisplayNot notice whose Timestamp and datetime both hold the given
     * time in the addSender format. For SingleChat, From is "tel:" plus the address with country
     * code; other types use the address as given. conv_type is written into Type unchanged and
     * must not be null, because equals is called on it first. Serializer errors are logged and
     * yield null.
     */
    public static String sendSyncMessage(long currentTimeMillis,String address,String conv_type) {
        String message = null;
        String From;
        if(conv_type.equals("SingleChat")){
            From = "tel:" + NumberUtils.getDialablePhoneWithCountryCode(address);
        }else {
            From = address;
        }
        try{
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("utf-8",false);
            serializer.startTag(null,"commontemplate");
            serializer.attribute(null,"xmlns","urn:ietf:params:xml:ns:templateInfo");
            serializer.attribute(null,"xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute(null,"xmlns:cp","urn:ietf:params:xml:ns:capacity");
            serializer.startTag(null, "extensionType");
            serializer.text("ActiveMessage");
            serializer.endTag(null, "extensionType");

            serializer.startTag(null,"extensionVer");
            serializer.text("V1.0");
            serializer.endTag(null,"extensionVer");

            serializer.startTag(null,"extensionInfo");
            serializer.startTag(null,"Forwardable");
            serializer.text("0");
            serializer.endTag(null,"Forwardable");
            serializer.startTag(null,"ActMsg");
            serializer.startTag(null,"Version");
            serializer.text("V1.0");
            serializer.endTag(null,"Version");

            serializer.startTag(null,"Title");
            serializer.text("");
            serializer.endTag(null,"Title");

            serializer.startTag(null,"ThumbLink");
            serializer.text("");
            serializer.endTag(null,"ThumbLink");

            serializer.startTag(null,"Timestamp");
            SimpleDateFormat format =   new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            String date = format.format(currentTimeMillis);
            serializer.text(date);
            serializer.endTag(null,"Timestamp");

            serializer.startTag(null,"MediaType");
            serializer.text("DisplayNot");
            serializer.endTag(null,"MediaType");

            serializer.startTag(null,"DisplayNot");
            serializer.startTag(null, "message-id");
            serializer.text("");
            serializer.endTag(null, "message-id");
            serializer.startTag(null,"datetime");
            serializer.text(date);
            serializer.endTag(null,"datetime");
            serializer.startTag(null,"From");
            serializer.text(From);
            serializer.endTag(null,"From");
            serializer.startTag(null,"Type");
            serializer.text(conv_type);//SingleChat, PublicMsg, GroupChat
            serializer.endTag(null,"Type");
            serializer.startTag(null,"Status");
            serializer.text("displayed");
            serializer.endTag(null,"Status");
            serializer.endTag(null,"DisplayNot");
            serializer.endTag(null,"ActMsg");
            serializer.endTag(null,"extensionInfo");
            serializer.endTag(null,"commontemplate");
            serializer.endDocument();

            message =  writer.toString();
            LogF.d(TAG,"message : " +message);

        }catch (Exception e){
            LogF.e(TAG, e.getMessage());
        }

        return message;
    }

    /**
     * @param body 短信内容
     */
    public void sendPlatformCCMessage(String sender, String receiver, String msgId,String body) {
        // Wraps a text body as a SyncMsg of type publicMsg and sends it to "@pc" with cookie -1.
        // Sender and receiver get "tel:" and "sip:" prepended as plain strings. The whole XML is
        // routed by its base64 size: below 900 through rcsImPMsgSendOA, otherwise rcsImLMsgSend
        // with type 15. Failures are only logged.
        try {

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", false);
            serializer.startTag(null, "commontemplate");
            serializer.attribute(null, "xmlns", "urn:ietf:params:xml:ns:templateInfo");
            serializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute(null, "xmlns:cp", "urn:ietf:params:xml:ns:capacity");
            serializer.startTag(null, "extensionType");
            serializer.text("ActiveMessage");
            serializer.endTag(null, "extensionType");
            serializer.startTag(null, "extensionVer");
            serializer.text("V1.0");
            serializer.endTag(null, "extensionVer");
            serializer.startTag(null, "extensionInfo");
            serializer.startTag(null, "Forwardable");
            serializer.text("0");
            serializer.endTag(null, "Forwardable");
            serializer.startTag(null, "ActMsg");
            serializer.startTag(null, "Version");
            serializer.text("V1.0");
            serializer.endTag(null, "Version");

            serializer.startTag(null, "Title");
            serializer.text("");
            serializer.endTag(null, "Title");

            serializer.startTag(null, "ThumbLink");
            serializer.text("");
            serializer.endTag(null, "ThumbLink");

            serializer.startTag(null, "Timestamp");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            String date = format.format(System.currentTimeMillis());
            serializer.text(date);
            serializer.endTag(null, "Timestamp");

            serializer.startTag(null, "MediaType");
            serializer.text("SyncMsg");
            serializer.endTag(null, "MediaType");

            serializer.startTag(null, "SyncMsg");
            serializer.startTag(null, "msgType");
            serializer.text("publicMsg");
            serializer.endTag(null, "msgType");
            serializer.startTag(null, "messageId");
            serializer.text(msgId);
            serializer.endTag(null, "messageId");
            serializer.startTag(null, "sender");
            serializer.text("tel:" + sender);
            serializer.endTag(null, "sender");
            serializer.startTag(null, "receiver");
            serializer.text("sip:" + receiver);
            serializer.endTag(null, "receiver");
            serializer.startTag(null, "publicMsg");
            serializer.startTag(null, "content-Type");
            serializer.text("text/plain");
            serializer.endTag(null, "content-Type");
            serializer.startTag(null, "content");
            // The body is UTF-8 encoded and then base64 encoded before going into CDATA; the
            // base64 alphabet contains no markup, so any body text fits inside the section.
            String sign64 = Base64.encodeToString(body.getBytes("UTF-8"), 0);
            serializer.cdsect(sign64);
            serializer.endTag(null, "content");
            serializer.endTag(null, "publicMsg");
            serializer.endTag(null, "SyncMsg");
            serializer.endTag(null, "ActMsg");
            serializer.endTag(null, "extensionInfo");
            serializer.endTag(null, "commontemplate");
            serializer.endDocument();

            final String message = writer.toString();
            LogF.d(TAG, "message : " + message);

            int ret = -1;

            if (!TextUtils.isEmpty(message)) {

                int size = message.getBytes().length;
                size = MessageUtils.toBase64Size(size);

                if (size < 900) {
                     ret =  mPMsgWrapper.rcsImPMsgSendOA(-1,"@pc", message);
                } else {
                     ret =  mLMsgWrapper.rcsImLMsgSend(-1,"@pc", message, 15);
                }
                LogF.d(TAG,"send public ccind ret: " + ret);

            }

        } catch (Exception e) {
            LogF.e(TAG, e.getMessage());
        }
    }

    /**
     *
     * @param sender 发起人
     * @param receiver 接收人
     * @param duration 通话时长
     */
    public void sendMessageBubbleXML(String sender, String receiver, String msgId,String type, long duration, int callerStatus,int calledStatus) {
        // Builds a CallNot XML call record and sends it through MtcIm.Mtc_ImPMsgSendN with a null
        // cookie and type 25. caller and called hold NumberUtils.getMinMatchNumber forms, while
        // the two user elements keep the full numbers with their status ints. time is the current
        // epoch millis as a decimal string, and duration is written as given.
        try {

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", false);
            serializer.startTag(null, "commontemplate");
            serializer.attribute(null, "xmlns", "urn:ietf:params:xml:ns:templateInfo");
            serializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute(null, "xmlns:cp", "urn:ietf:params:xml:ns:capacity");

            serializer.startTag(null, "MediaType");
            serializer.text("CallNot");
            serializer.endTag(null, "MediaType");

            serializer.startTag(null, "CallNot");
            serializer.startTag(null, "app");
            serializer.text("andFetion");
            serializer.endTag(null, "app");
            serializer.startTag(null, "callMsgId");
            serializer.text(msgId);
            serializer.endTag(null, "callMsgId");
            serializer.startTag(null, "time");
            serializer.text(String.valueOf(System.currentTimeMillis()));
            serializer.endTag(null, "time");
            serializer.startTag(null, "type");
            serializer.text(type);
            serializer.endTag(null, "type");
            serializer.startTag(null, "duration");
            serializer.text(String.valueOf(duration));
            serializer.endTag(null, "duration");
            serializer.startTag(null, "caller");
            serializer.text(NumberUtils.getMinMatchNumber(sender));
            serializer.endTag(null, "caller");
            serializer.startTag(null, "called");
            serializer.text(NumberUtils.getMinMatchNumber(receiver));
            serializer.endTag(null, "called");

            serializer.startTag(null, "users");
            serializer.startTag(null, "user");
            serializer.attribute(null, "status", String.valueOf(callerStatus));
            serializer.attribute(null, "number", sender);
            serializer.endTag(null, "user");
            serializer.startTag(null, "user");
            serializer.attribute(null, "status", String.valueOf(calledStatus));
            serializer.attribute(null, "number", receiver);
            serializer.endTag(null, "user");
            serializer.endTag(null, "users");

            serializer.endTag(null, "CallNot");
            serializer.endTag(null, "commontemplate");
            serializer.endDocument();

            final String message = writer.toString();
            LogF.i(TAG, "sendMessageBubbleXML message : " + message);

            int ret = -1;

            if (!TextUtils.isEmpty(message)) {

                // The notice is addressed to the receiver's tel: uri.
                String pcUri = "tel:" + receiver;
                ret =  MtcIm.Mtc_ImPMsgSendN(null,pcUri, message, 25);
                LogF.d(TAG,"sendMessageBubbleXML send public ccind ret: " + ret + ", pcUri: " + pcUri);

            }

        } catch (Exception e) {
            LogF.e(TAG, "sendMessageBubbleXML exception : " + e.getMessage());
        }
    }


    /**
     * Stores a chatbot message and sends it. The row holds MESSAGE_STORE_CONTENT as its body in
     * box type 8388608, while MESSAGE_CONTENT goes out through rcsImPMsgSendChatBot with type 9
     * and the inserted row id as cookie. The update then sets status 3 on -1, or the three
     * protocol ids otherwise.
     */
    private void rcsImMsgSendChatbot(SendServiceMsg msg) {
        final int cookie = msg.bundle.getInt("USER_ID");
        final String pcUri = msg.bundle.getString("PARTICIPANT_URI");
        final String pcMsg = msg.bundle.getString("MESSAGE_CONTENT");
        String showMsg = msg.bundle.getString("MESSAGE_STORE_CONTENT");
        final int msgType = msg.bundle.getInt("MESSAGE_TYPE");
        int result;

        Message message = new Message();

        message.setId(cookie);
        message.setSendAddress(RcsCliDb.getUserName());
        message.setType(msgType);
        message.setAddress(pcUri);
        message.setDate(System.currentTimeMillis());
        message.setBody(showMsg);
        message.setBoxType(8388608);
        message.setStatus(1);

        Uri uri = MessageUtils.insertMessage(mContext,message);
        int messageId = MessageUtils.getIdFromUri(uri);
        message = new Message();
        message.setId(messageId);

        int size = pcMsg.getBytes().length;
        int base64Size = MessageUtils.toBase64Size(size);
        if (base64Size < 900) {
            result  = mPMsgWrapper.rcsImPMsgSendChatBot(messageId, pcUri, pcMsg, 9);
        } else {
            result  = mPMsgWrapper.rcsImPMsgSendChatBot(messageId, pcUri, pcMsg, 9);
        }
        LogF.d(TAG, "rcsImMsgSendChatbot msgId:" + result);

        if (result == -1) {
            message.setStatus(3);
        }else{
            String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(result);
            String conversationId = mPMsgWrapper.rcsImPMsgGetConvId(result);
            String contributionId = mPMsgWrapper.rcsImPMsgGetContId(result);
            message.setMsgId(imdnMsgId);
            message.setContributionId(contributionId);
            message.setConversationId(conversationId);
            LogF.d(TAG,"rcsImMsgSendChatbot:  imdnMsgId: "+imdnMsgId);
        }
        MessageUtils.updateMessage(mContext, message);

    }
}
