/*
 * Stores an incoming message identified by dwMsgId whose content is YunFile XML. handleMsg reads
 * the attributes through mPMsgWrapper and fills address, box type and read flags along the same
 * direct, ccind and isSelf branches as the text handler. It sets type 69, or 70 with ccind. It
 * keeps the raw XML as the body and takes the file name from the parsed YunFile. The message is
 * either appended to offlineList or inserted after any sRevokeIdMap entry is applied, and a
 * notification follows in both cases.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.YunFileXmlParser;
import com.zenrimex.cmcc.app.lemon.MtcImDb;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.YunFile;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.util.RcsCliDb;
import com.ixvono.core.util.RcsUri;

public class YunFilePMsg extends BasePMsg {
    public YunFilePMsg(Context mContext, int dwMsgId) {
        super(mContext, dwMsgId);
    }

    @Override
    public void handleMsg() {
        Bundle map = new Bundle();
        mPMsgWrapper.rcsImPMsgGetPartp(dwMsgId, map);
        String convId = mPMsgWrapper.rcsImPMsgGetConvId(dwMsgId);
        String contId = mPMsgWrapper.rcsImPMsgGetContId(dwMsgId);
        boolean ccind = mPMsgWrapper.rcsImPMsgHasCcInd(dwMsgId);
        String textSize = mPMsgWrapper.rcsImPMsgGetFontInfo(dwMsgId);
        String msgContent = mPMsgWrapper.rcsImPMsgGetContent(dwMsgId);
        String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(dwMsgId);
        long timeStamp = mPMsgWrapper.rcsImPMsgGetDateTime(dwMsgId);
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: msgContent: " + msgContent + "; textSize:"
                + textSize + ", imdnMsgId:" + imdnMsgId + ",convId:" + convId
                + ",contId:" + contId + ",ccind:" + ccind+",timeStamp = "+timeStamp);

        String uri = map.getString("PPCURI");
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: uri begin: " + uri);
        uri = RcsUri.Rcs_UriGetUserPart(uri);
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: uri end: " + uri);

        Message message = new Message();
        boolean direct = mPMsgWrapper.rcsImPMsgHasDirectInd(dwMsgId);
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: direct>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + direct);
        if (direct){
            message.setAddress("@pc");
            message.setSendAddress("@pc");
            message.setBoxType(256);
            message.setSeen(false);
            message.setRead(false);
        } else {
            if (!ccind) {
                // A message from the user without ccind is dropped before parsing, storing or
                // notifying.
                if (MessageUtils.isSelf(uri)){
                    LogF.i(TAG, "rcsImCbPMsgRecvMsg isSelf return");
                    return;
                }
                message.setSendAddress(uri);
            } else {
                message.setSendAddress(RcsCliDb.getUserName());
            }
            // The address is the phone form of the URI user part, and the send address stays the
            // user part itself.
            String address = NumberUtils.getPhone(uri);
            message.setAddress(address);
            message.setBoxType(1);
            message.setSeen(ccind);
            message.setRead(ccind);
        }
        int type = 69;
        if (ccind) {
            type = 70;
        }
        message.setType(type);
        message.setStatus(2);
        // The XML is parsed only to get the file name, and the body below keeps the unparsed
        // content.
        YunFile yunFile = YunFileXmlParser.parserYunFileXml(msgContent);
        message.setExtFileName(yunFile.getFileName());
        message.setBody(msgContent);
        message.setMsgId(imdnMsgId);
        message.setContributionId(contId);
        message.setConversationId(convId);
        if (!TextUtils.isEmpty(textSize)){
            message.setTextSize(textSize.substring(0, 2));
        }
        // The receipt is 0 when the delivery-success request is enabled and -1 when it is not, and
        // it is set only with ccind.
        if(ccind){
            boolean Succ = MtcImDb.Mtc_ImDbGetSendDeliSuccReqEnable();
            if (Succ) {
                message.setMessage_receipt(0);
            } else {
                message.setMessage_receipt(-1);
            }
        }
        LogF.i(TAG, message.toString());
        long time = TimeUtil.currentTimeMillis(timeStamp);
        message.setDate(time);
        message.setTimestamp(time);

        // While offlineList is set, messages are collected without the sRevokeIdMap check.
        if (offlineList != null) {
            LogF.i(TAG, "add msg to offlineList: " + message);
            offlineList.add(message);
        } else {
            // An entry for this id turns the message into type 256 with the stored body. The entry
            // is removed so it applies once.
            if (RcsImServiceBinder.sRevokeIdMap.containsKey(message.getMsgId())) {
                message.setType(256);
                message.setBody(RcsImServiceBinder.sRevokeIdMap.get(message.getMsgId()));
                RcsImServiceBinder.sRevokeIdMap.remove(message.getMsgId());
            }
            MessageUtils.insertMessage(mContext, message);
        }
        // Unlike the text handler, this notification passes the send address as the second
        // argument, not the box type.
        sendMsgNotification(message.getAddress(),message.getSendAddress());
    }
}
