/*
 * Handles an incoming page-mode message flagged as a public-account message by turning it into a
 * Platform record and storing it. It also provides a static routine that applies a "displayed"
 * read-sync report to local conversations. handleMsg reads the fields for dwMsgId through the
 * inherited wrapper, then branches on the carbon-copy flag. Copied messages are built straight
 * from the raw text and marked read. Other messages are parsed with getMsgContent and routed by
 * media type: audio and gif-thumbnail items are stored at once when their file looks complete, or
 * are handed to a download helper otherwise. When the account has no known name, the record is
 * stored with pre-message -10 and a status check is started. The check's reply comes back through
 * platformHandle.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.galvenor.rcspublicaccountapi.bean.PublicDetail;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.ixvono.business.model.MsgContent;
import com.ixvono.business.model.Platform;
import com.ixvono.business.model.ReadedSyncMsg;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.PlatformInterceptor;
import com.ixvono.business.util.PlatformUtils;
import com.ixvono.common.utils.FileUtil;
import com.ixvono.common.utils.LogF;

import java.io.File;
import java.util.ArrayList;

public class PlatformPMsg extends BasePMsg {

    /**
     * Callback target handed to PlatformUtils status checks and downloads; it is built in the
     * constructor, so it exists before handleMsg can run.
     */
    private Handler platformHandle = null;

    public PlatformPMsg(Context context, int dwMsgId) {
        super(context, dwMsgId);

        // Bound to the context's main looper, so replies are handled on the main thread whatever
        // thread posts them.
        platformHandle = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 10011 carries a PublicDetail in obj. Only subscribestatus 1 leads to a
                    // pre-message update to -1 for that pa_uuid. Any other status, or a null
                    // detail, changes nothing.
                    case 10011: {
                        PublicDetail detail = (PublicDetail) msg.obj;
                        if (detail != null) {
                            String p_id = detail.getPa_uuid();
                            LogF.i(TAG, "PlatformControl GET_DETAIL_SUCCESS p_id:" + p_id);

                            if (detail.getSubscribestatus() == 1) {
                                MessageUtils.updatePlatformPreMsg(mContext, p_id, -1);
                            }
                        }
                        break;
                    }
                    // Code 10012 is only logged with its arg1, so nothing is updated here for the
                    // checked account.
                    case 10012:
                        LogF.i(TAG, "PlatformControl GET_DETAIL_FAIL  : " + msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Recursive. Only a status of exactly "displayed" has any effect; any other or empty status
     * returns without touching conversations. An empty type falls back to the address, so such a
     * report is matched against the type names below using its address text.
     */
    public static void updateSyncMsgSeen(Context context, ReadedSyncMsg syncMessage) {
        int MTC_CLI_TIME_DIFF = MtcCli.Mtc_CliGetTimeDiff();
        String message_state = syncMessage.getStatus();
        String type = syncMessage.getType();
        long datetime = syncMessage.getDatetime();
        String address = syncMessage.getAddress();

        if (TextUtils.isEmpty(type)) {
            type = address;
        }

        // The client time difference is scaled by 1000 before it is added. For example, datetime
        // 1,000,000 and a difference of 3 give time 1,003,000.
        long time = datetime + MTC_CLI_TIME_DIFF * 1000;
        LogF.i(TAG, "rcsImCbMsgRecvMsg: DisplayNot datetime: " + (datetime) + ", mtc_CliGetTimeDiff :" + MTC_CLI_TIME_DIFF + ",time:" + time + ",readedType:" + type);
        if (!TextUtils.isEmpty(message_state) && message_state.equals("displayed")) {
            if (!TextUtils.isEmpty(type)) {
                // Each branch passes updateSyncSeen its own kind code: 1 for single chat, 8 for
                // group chat, 32 for public, 16384 for B2C and 4096 for mail notify.
                if (type.equals("SingleChat")) {
                    if (!TextUtils.isEmpty(address)) {
                        // The prefix is removed by skipping its length from the start, so
                        // "tel:12345" becomes "12345" before getformatPhone normalises it.
                        if (address.contains("tel:")) {
                            address = address.substring("tel:".length(), address.length());
                        }
                        LogF.i(TAG, "rcsImCbMsgRecvMsg: address=" + address);
                        ConversationUtils.updateSyncSeen(context, 1, NumberUtils.getformatPhone(address), time);
                    }
                } else if (type.equals("GroupChat")) {
                    if (!TextUtils.isEmpty(address)) {
                        // The group address is mapped to a local group id. Groups with no local id
                        // are skipped, so neither the notify time nor the seen time is written.
                        String groupId = GroupChatUtils.getGroupIdByIdentify(context, address);
                        if (!TextUtils.isEmpty(groupId)) {
                            ConversationUtils.updateNotify(context, groupId, time);
                            ConversationUtils.updateSyncSeen(context, 8, groupId, time);
                        }
                    }
                } else if (type.equals("PublicMsg")) {
                    if (!TextUtils.isEmpty(address)) {
                        // For example, "sip:abc" becomes "abc"; addresses without the prefix are
                        // passed as they are.
                        if (address.contains("sip:")) {
                            address = address.substring("sip:".length(), address.length());
                        }
                        ConversationUtils.updateSyncSeen(context, 32, address, time);
                    }
                } else if (type.equals("B2CMsg")) {
                    if (!TextUtils.isEmpty(address)) {
                        ConversationUtils.updateSyncSeen(context, 16384, address, time);
                    }
                } else if (type.equals("139MailNotify")) {
                    // Only the part before the mail-domain suffix is kept. Unlike the other
                    // branches, this one calls updateSyncSeen even when the address is empty.
                    if (!TextUtils.isEmpty(address) && address.contains("@139.com")) {
                        address = address.substring(0, address.indexOf("@139.com"));
                    }
                    ConversationUtils.updateSyncSeen(context, 4096, address, time);
                } else if (type.equals("Group")) {
                    // For a batch, each child whose type is non-empty and not "Group" is handled
                    // recursively, so batches never nest. Children with an empty type are skipped
                    // here, so the address fallback never applies to them. A child with no status
                    // inherits the parent's.
                    ArrayList<ReadedSyncMsg> mSyncList = syncMessage.getList();
                    for (int i = 0; i < mSyncList.size(); i++) {
                        ReadedSyncMsg syncMsg = mSyncList.get(i);
                        String msgType = syncMsg.getType();
                        if (!TextUtils.isEmpty(msgType) && !msgType.equals("Group")) {
                            if (TextUtils.isEmpty(syncMsg.getStatus())) {
                                syncMsg.setStatus(message_state);
                            }
                            updateSyncMsgSeen(context, syncMsg);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleMsg() {

        // All wrapper fields for dwMsgId are read up front, before any branching.
        long timeStamp = mPMsgWrapper.rcsImPMsgGetDateTime(dwMsgId);
        boolean ccind = mPMsgWrapper.rcsImPMsgHasCcInd(dwMsgId);
        String msgContent = mPMsgWrapper.rcsImPMsgGetContent(dwMsgId);
        String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(dwMsgId);
        boolean isPlatformMsg = mPMsgWrapper.rcsImPMsgHasPubInd(dwMsgId);

        LogF.i(TAG, "rcsImCbPMsgRecvMsg: timeStamp = " + timeStamp + ",ccind = " + ccind + " ,msgContent = " + msgContent + ", imdnMsgId = " + imdnMsgId + ", isPlatformMsg =" +isPlatformMsg);

        // Messages without the public-account indicator are ignored entirely, and no notification
        // is sent for them.
        if(isPlatformMsg){
            if(ccind){
                LogF.i(TAG+"ksbk", "rcsImCbPMsgRecvMsg: is ccind");
                Bundle bun = new Bundle();
                mPMsgWrapper.rcsImPMsgGetPartp(dwMsgId, bun);
                // In the copy case, the account id comes from the participant bundle's "PPCURI"
                // entry. In the other branch it comes from the parsed content.
                String pa_uuid = bun.getString("PPCURI");
                MsgContent mMsgContent = new MsgContent();
                mMsgContent.setPa_uuid(pa_uuid);
                mMsgContent.setText(msgContent);
                // A copied message is always stored as media type "10", record type 2, and already
                // read and seen.
                mMsgContent.setMedia_type(String.valueOf(10));
                mMsgContent.setMsg_uuid(imdnMsgId);
                Platform mPlatform = mMsgContent.msgToPlatform();
                mPlatform.setType(2);
                mPlatform.setRead(true);
                mPlatform.setSeen(true);
                mPlatform.setMsgId(imdnMsgId);
                mPlatform.setDate(timeStamp);
                // While offlineList is set, copied records are only buffered. No name lookup,
                // insert or status check happens.
                if (offlineList != null) {
                    offlineList.add(mPlatform);
                } else {
                    String name = PlatformUtils.getPlatformName(mContext,pa_uuid);
                    // With no known account name, the record is inserted with pre-message -10 and
                    // a status check is started. The handler may later set that value to -1.
                    if(TextUtils.isEmpty(name)){
                        mPlatform.setPre_message(-10);
                        MessageUtils.insertPlatForm(mContext,mPlatform);
                        PlatformUtils.checkPlatformStatus(mContext,pa_uuid,platformHandle);
                    }else{
                        MessageUtils.insertPlatForm(mContext,mPlatform);
                    }
                }
                LogF.i(TAG, "rcsImCbPMsgRecvMsg: pa_uuid = "+pa_uuid+" imdnMsgId = "+imdnMsgId);

            }else{
                // getMsgContent parses the raw text. When the interceptor returns true for the
                // account id, the message is dropped without storing anything or sending a
                // notification.
                MsgContent mMsgContent = getMsgContent(msgContent);
                // Always 0; it is passed as is to every platformDownload call.
                int id = 0;
                String pa_uuid = mMsgContent.getPa_uuid();
                if(!PlatformInterceptor.intercept(pa_uuid)){
                    if(!TextUtils.isEmpty(pa_uuid)){
                        LogF.i(TAG+"ksbk", "rcsImCbPMsgRecvMsg: pauuid no null");
                        String name = PlatformUtils.getPlatformName(mContext,pa_uuid);
                        String media_type = mMsgContent.getMedia_type();
                        Platform mPlatform = mMsgContent.msgToPlatform();
                        mMsgContent.setMsg_uuid(imdnMsgId);
                        mPlatform.setMsgId(imdnMsgId);
                        mPlatform.setDate(timeStamp);
                        Uri uri = null;

                        if(!TextUtils.isEmpty(media_type)){
                            LogF.i(TAG+"ksbk", "rcsImCbPMsgRecvMsg: mediatype : "+media_type);
                            // Media type "40" counts as complete when the reported download size
                            // has reached a positive file size, or when the local file is at least
                            // fileSize long. For example, fileSize 5000 with downsize 5000 stores
                            // at once. A fileSize of 0 or less also passes, because even a missing
                            // file's length of 0 is at least that.
                            if(media_type.equals("40")){
                                // The audio path is built from the record's extension file name.
                                // The path is copied onto the record only when the message is
                                // stored directly.
                                File exitsFile =  new File(FileUtil.createMessageFilePath(mPlatform.getExtFileName(), FileUtil.LocalPath.TYPE_AUDIO));
                                long downsize = mPlatform.getExtDownSize();
                                long fileSize = mPlatform.getExtFileSize();
                                if((fileSize > 0 && fileSize <= downsize && downsize > 0)|| exitsFile.length() >= fileSize){
                                    mPlatform.setStatus(2);
                                    mPlatform.setExtFilePath(exitsFile.getPath());
                                    if(TextUtils.isEmpty(name)){
                                        mPlatform.setPre_message(-10);
                                        MessageUtils.insertPlatForm(mContext,mPlatform);
                                        PlatformUtils.checkPlatformStatus(mContext,pa_uuid,platformHandle);
                                    }else{
                                        MessageUtils.insertPlatForm(mContext,mPlatform);
                                    }
                                }else{
                                    // When the file is incomplete, nothing is inserted here;
                                    // storing is left to platformDownload, which gets the name and
                                    // handler.
                                    PlatformUtils.platformDownload(mContext,mMsgContent,id,imdnMsgId,pa_uuid,name,platformHandle);
                                }
                            }else if(media_type.equals("17") && !TextUtils.isEmpty(mPlatform.getExtThumbPath())
                                    && mPlatform.getExtThumbPath().endsWith(".gif")){
                                // For "17" items with a gif thumbnail, the local image path is
                                // built from the pic title. Unlike audio, the path is not written
                                // onto the record.
                                File exitsFile = new File(FileUtil.createMessageFilePath(mMsgContent.getPic().getTitle(), FileUtil.LocalPath.TYPE_IMAGE));
                                long downsize = mPlatform.getExtDownSize();
                                long fileSize = mPlatform.getExtFileSize();
                                if((fileSize > 0 && fileSize <= downsize && downsize > 0) || exitsFile.length() >= fileSize){
                                    mPlatform.setStatus(2);
                                    if(TextUtils.isEmpty(name)){
                                        mPlatform.setPre_message(-10);
                                        MessageUtils.insertPlatForm(mContext,mPlatform);
                                        PlatformUtils.checkPlatformStatus(mContext,pa_uuid,platformHandle);
                                    }else{
                                        MessageUtils.insertPlatForm(mContext,mPlatform);
                                    }
                                }else{
                                    PlatformUtils.platformDownload(mContext,mMsgContent,id,imdnMsgId,pa_uuid,name,platformHandle);
                                }
                            }else if(!media_type.equals("71") && !media_type.equals("72")){
                                // This covers any media type other than "40", the gif case, "71"
                                // and "72". Types "71" and "72" with an account id store no record
                                // but still reach the notification below.
                                if(TextUtils.isEmpty(name)){
                                    mPlatform.setPre_message(-10);
                                    MessageUtils.insertPlatForm(mContext,mPlatform);
                                    PlatformUtils.checkPlatformStatus(mContext,pa_uuid,platformHandle);
                                }else{
                                    // Only a known-name insert keeps the returned Uri.
                                    uri = MessageUtils.insertPlatForm(mContext,mPlatform);
                                    MessageUtils.getIdFromUri(uri);
                                }
                            }
                        }
                        // Sent for every non-empty account id, including pending downloads, empty
                        // media types, and "71"/"72" items that stored nothing.
                        sendMsgNotification(pa_uuid);
                    }else{
                        LogF.i(TAG+"ksbk", "rcsImCbPMsgRecvMsg: pauuid is null");

                        String media_type = mMsgContent.getMedia_type();
                        // With no account id, only media types "71" and "72" have an effect: they
                        // set a refresh flag. Every other message is discarded.
                        if(!TextUtils.isEmpty(media_type) &&(media_type.equals("71")
                                || media_type.equals("72"))) {
                            // MODE_MULTI_PROCESS is requested so that other processes reading
                            // "rcs_sp" see the flag change.
                            SharedPreferences share = mContext.getSharedPreferences("rcs_sp", Context.MODE_MULTI_PROCESS);
                            share.edit().putBoolean("isNeedRefreshPlatform", true).apply();
                        }
                    }
                }
            }
        }
    }
}
