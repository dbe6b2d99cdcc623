/*
 * Builds and stores a Message for an incoming text, location or chatbot message identified by
 * dwMsgId. handleMsg reads the attributes through mPMsgWrapper and MtcIm and works out the
 * address: the raw URI for chatbots, or the formatted user part for everyone else. It turns a geo:
 * body into a colon-separated location string, then sets box type, type, read flags, receipt and
 * dates. When offlineList exists the result is appended to it. Otherwise the message is inserted
 * into the database after any entry in the shared RcsImServiceBinder.sRevokeIdMap is applied.
 * Last, a chatbot with no locally stored info triggers a server detail query, and any other
 * message raises a notification.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.zenrimex.cmcc.app.lemon.MtcIm;
import com.zenrimex.cmcc.app.lemon.MtcImDb;
import com.ixvono.business.logic.BusinessChatbotLogic;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.ChatbotUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.util.RcsCliDb;
import com.ixvono.core.util.RcsUri;

import java.net.URLDecoder;

public class TxtPMsg extends BasePMsg {
    public TxtPMsg(Context mContext, int dwMsgId) {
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
        mPMsgWrapper.rcsImPMsgHasSilenceInd(dwMsgId);
        boolean off = mPMsgWrapper.rcsImPMsgHasOffInd(dwMsgId);
        boolean isChatbotMsg = mPMsgWrapper.rcsImPMsgGetIsChatBot(dwMsgId);

        LogF.i(TAG, "rcsImCbPMsgRecvMsg: msgContent: " + msgContent + "; textSize:"
                + textSize + ", imdnMsgId:" + imdnMsgId + ",convId:" + convId
                + ",contId:" + contId + ",ccind:" + ccind + ", timeStamp:" + timeStamp);

        // Chatbot messages keep the full URI as their address, while other senders are reduced to
        // a formatted user part. The same address is used for the chatbot lookup and the isSelf
        // check.
        String uri = map.getString("PPCURI");
        String address = uri;
        if (!isChatbotMsg) {
            LogF.i(TAG, "rcsImCbPMsgRecvMsg: uri begin: " + uri);
            address = NumberUtils.formatToUse(RcsUri.Rcs_UriGetUserPart(uri));
            LogF.i(TAG, "rcsImCbPMsgRecvMsg: uri end: " + uri);
        }

        boolean isLocal = false;
        // isLocal records whether chatbot info for this address is already stored. It decides
        // between a server query and a notification at the end.
        ChatBotInfo chatBotInfo = ChatbotUtils.getChatBotInfo(mContext, address);
        if (chatBotInfo != null){
            isLocal = true;
        }

        int orignMsgType = MtcIm.Mtc_ImPMsgGetContentType(dwMsgId);
        String sugJson = "";
        // For content type 0x22, sugJson is read from part 31 and the body is replaced by part 9
        // of the multi-part content. For any other type, sugJson stays empty.
        if (orignMsgType == 0x22) {
            sugJson = MtcIm.Mtc_ImPMsGetMutiContent(dwMsgId, 31);
            msgContent = MtcIm.Mtc_ImPMsGetMutiContent(dwMsgId, 9);
        }
        // A non-empty result means the body was a geo: URI, which changes both the body and the
        // type further down.
        String locationContent = parseLocation(msgContent);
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
            // A message from the user without ccind is dropped with no insert or notification. The
            // stored send address is the raw uri, not the formatted address.
            if(!ccind) {
                if (MessageUtils.isSelf(address)){
                    LogF.i(TAG, "rcsImCbPMsgRecvMsg isSelf return");
                    return;
                }
                message.setSendAddress(uri);
            } else {
                message.setSendAddress(RcsCliDb.getUserName());
            }
            message.setAddress(address);
            if (isChatbotMsg) {
                // 8388608
                message.setBoxType(0x800000);
            } else {
                message.setBoxType(1);
            }
            message.setSeen(ccind);
            message.setRead(ccind);
        }
        // The type starts at 1, becomes 147456 with ccind, and a parsed location overrides either
        // value with 257.
        int type = 1;
        if(ccind){
            type = 147456;
        }
        message.setBody(msgContent);
        if (!TextUtils.isEmpty(locationContent)) {
            message.setBody(locationContent);
            type = 257;
        }
        message.setType(type);
        message.setStatus(2);

        message.setChatbotSugjson(sugJson);
        message.setMsgId(imdnMsgId);
        message.setContributionId(contId);
        message.setConversationId(convId);
        if (!TextUtils.isEmpty(textSize)){
            message.setTextSize(textSize.substring(0, 2));
        }
        if(ccind){
            boolean Succ = MtcImDb.Mtc_ImDbGetSendDeliSuccReqEnable();
            if (Succ) {
                message.setMessage_receipt(0);
            } else {
                message.setMessage_receipt(-1);
            }
        }
        LogF.i(TAG, message.toString());
        // The same converted time goes into both date and timestamp, and the offline flag is
        // stored as 1 or 0.
        long time=TimeUtil.currentTimeMillis(timeStamp);
        message.setDate(time);
        message.setTimestamp(time);
        message.setOffline(off?1:0);

        // While offlineList is set, messages are only collected, and the sRevokeIdMap check below
        // is not run for them.
        if (offlineList != null){
            LogF.i(TAG, "add msg to offlineList: " + message);
            offlineList.add(message);
        }else{
            // An entry recorded for this id turns the message into type 256 with the stored body
            // before insertion. The entry is removed so it applies to one message only.
            if (RcsImServiceBinder.sRevokeIdMap.containsKey(message.getMsgId())) {
                message.setType(256);
                message.setBody(RcsImServiceBinder.sRevokeIdMap.get(message.getMsgId()));
                RcsImServiceBinder.sRevokeIdMap.remove(message.getMsgId());
            }
            MessageUtils.insertMessage(mContext, message);
        }
        // A chatbot with no local info gets a detail query instead of a notification. Non-chatbot
        // messages always reach the notification.
        if (!isLocal && isChatbotMsg) {
            //query chatbot summarize information from server
            BusinessChatbotLogic.getInstence().queryChatbotDetailInfoWithOutToken(-1, address, 0);
        } else {
            sendMsgNotification(message.getAddress(),message.getBoxType());
        }
    }

    /**
     * Returns "" for anything that is not a well-formed geo: URI, including null content, whose
     * exception is caught below.
     */
    private String parseLocation(String msgContent) {
        String geoContent = "";
        try {
            if (msgContent.startsWith("geo:")){
                String tmpString = msgContent.substring(4);
                // Any parameters after the first ';' are cut off, so "geo:39.9,116.4;u=10" leaves
                // "39.9,116.4".
                int nIndex = tmpString.indexOf(";");
                if (nIndex > 0) {
                    tmpString = tmpString.substring(0,nIndex);
                }
                // Exactly two comma-separated numbers are needed, and a parse failure falls to the
                // catch. Note the order: latitude comes first.
                String[] temp = tmpString.split(",");
                if (temp.length == 2) {
                    double dLatitude = Double.parseDouble(temp[0]);
                    double dLongitude = Double.parseDouble(temp[1]);
                    String label = "";
                    // The label is everything after "rcs-l=", URL-decoded, including any later
                    // parameters. The index is always past the "geo:" prefix, so the > 0 test
                    // holds whenever the key is present.
                    if (msgContent.contains("rcs-l=")){
                        int tmpIndex = msgContent.indexOf("rcs-l=");
                        if (tmpIndex > 0){
                            label = URLDecoder.decode(msgContent.substring(tmpIndex + 6),"utf-8");
                        }
                    }

                    // Longitude comes first, then latitude, the fixed value 1000 and the label
                    // twice. "geo:39.9,116.4" gives "116.400000:39.900000:1000.000000::" with the
                    // default locale's number format.
                    geoContent = String.format("%f:%f:%f:%s:%s", dLongitude, dLatitude, 1000d, label, label);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return geoContent;
    }
}
