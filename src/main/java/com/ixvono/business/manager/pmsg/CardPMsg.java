/*
 * Turns a received card message into a stored Message. It reads the participant, conversation,
 * content and flags from the SDK wrapper and chooses the addresses from the direct and cc
 * indications. Then it lets the MsgContent built from the content fill in the message. Finally it
 * either queues the message on offlineList or inserts it, turning it into a revoke entry if its
 * IMDN id is already in sRevokeIdMap. A notification follows, subject to the base class's silence
 * and offline checks.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.zenrimex.cmcc.app.lemon.MtcImDb;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.MsgContent;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.util.RcsCliDb;
import com.ixvono.core.util.RcsUri;

public class CardPMsg extends BasePMsg {
    
    public CardPMsg(Context mContext, int dwMsgId) {
        super(mContext, dwMsgId);
    }

    @Override
    public void handleMsg() {
        Bundle partp = new Bundle();
        mPMsgWrapper.rcsImPMsgGetPartp(dwMsgId, partp);
        String convId = mPMsgWrapper.rcsImPMsgGetConvId(dwMsgId);
        String contId = mPMsgWrapper.rcsImPMsgGetContId(dwMsgId);
        boolean ccind = mPMsgWrapper.rcsImPMsgHasCcInd(dwMsgId);
        String textSize = mPMsgWrapper.rcsImPMsgGetFontInfo(dwMsgId);
        String msgContent = mPMsgWrapper.rcsImPMsgGetContent(dwMsgId);
        String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(dwMsgId);
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: msgContent: " + msgContent + "; textSize:" + textSize);

        // The sender URI comes from the participant bundle under key PPCURI, and only its user
        // part is kept.
        String uri = partp.getString("PPCURI");
        LogF.i(TAG,  "rcsImCbPMsgRecvMsg: uri begin: " + uri);
        uri = RcsUri.Rcs_UriGetUserPart(uri);
        LogF.i(TAG,  "rcsImCbPMsgRecvMsg: uri end: " + uri);

        long timeStamp = mPMsgWrapper.rcsImPMsgGetDateTime(dwMsgId);

        Message msg = new Message();
        final boolean direct = mPMsgWrapper.rcsImPMsgHasDirectInd(dwMsgId);
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: direct>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + direct);
        // Direct messages use the fixed @pc address for both address and sender and skip the self
        // check below.
        if(direct) {
            msg.setAddress("@pc");
            msg.setSendAddress("@pc");
            msg.setBoxType(256);
            // direct im default not seen and not read
            msg.setSeen(false);
            msg.setRead(false);
        } else {
            if (!ccind) {
                // A message that is not a cc copy but comes from the local user is dropped before
                // anything is stored or notified.
                if (MessageUtils.isSelf(uri)) {
                    LogF.i(TAG, "rcsImCbPMsgRecvMsg isSelf return");
                    return;
                }
                msg.setSendAddress(uri);
            } else {
                // For cc copies the local user is the sender, and the copy is marked seen and read
                // below.
                msg.setSendAddress(RcsCliDb.getUserName());
            }

            
            // call number format
            String addr = NumberUtils.getPhone(uri);
            msg.setAddress(addr);
            msg.setBoxType(1);
            
            msg.setSeen(ccind);
            msg.setRead(ccind);
        }
        
        int type = ccind ? 178 : 177;
        msg.setType(type);
        
        MsgContent cardContent = this.getMsgContent(msgContent);
        // 同步 content的信息到Message
        cardContent.msg2Message(msg);
        
        // The raw card content is kept as XML after msg2Message has copied its fields.
        msg.setXml_content(msgContent);
        msg.setStatus(2);
        msg.setMsgId(imdnMsgId);
        msg.setContributionId(contId);
        msg.setConversationId(convId);
        if (!TextUtils.isEmpty(textSize)) {
            // Only the first two characters of the font info become the text size, e.g. "16px"
            // gives "16".
            msg.setTextSize(textSize.substring(0, 2));
        }
        // For cc copies the receipt follows the database's delivery-success setting: 0 when
        // enabled, -1 when not. Other messages leave it unset.
        if (ccind){
            boolean Succ = MtcImDb.Mtc_ImDbGetSendDeliSuccReqEnable();
            if (Succ) {
                msg.setMessage_receipt(0);
            }else{
                msg.setMessage_receipt(-1);
            }
        }
        LogF.i(TAG, msg.toString());
        // The SDK timestamp is converted by TimeUtil and used for both date and timestamp.
        long time = TimeUtil.currentTimeMillis(timeStamp);
        msg.setDate(time);
        msg.setTimestamp(time);

        // While offlineList is non-null, messages are collected there instead of inserted, so the
        // revoke check is skipped for them.
        if(null != offlineList){
            LogF.i(TAG, "add msg to offlineList: " + msg);
            offlineList.add(msg);
        } else {
            // If a revoke for this IMDN id arrived first, the message is stored as type 256 with
            // the saved body. The map entry is then removed so it applies only once.
            if (RcsImServiceBinder.sRevokeIdMap.containsKey(msg.getMsgId())) {
                msg.setType(256);
                msg.setBody(RcsImServiceBinder.sRevokeIdMap.get(msg.getMsgId()));
                RcsImServiceBinder.sRevokeIdMap.remove(msg.getMsgId());
            }
            MessageUtils.insertMessage(mContext, msg);
        }
        // The notification is sent whether the message was queued or inserted.
        this.sendMsgNotification(msg.getAddress(), msg.getSendAddress());
    }
}
