/*
 * Turns an incoming page-mode message whose content is XML into a Message record. The first "body"
 * element decides the message type and supplies the display fields. Addressing and read state are
 * then chosen from the direct and copy flags. Receipt, ids, status, font size and time are filled
 * in, and the record is then buffered, inserted, or passed to the name-update path used for type
 * 481. A notification is sent at the end, unless the message came from the user's own address
 * without the copy flag.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvalin.redpaper.bean.Bean4XmlFromApp;
import com.chinamobile.app.utils.TimeUtil;
import com.obvalin.redpaper.utils.XmlUtils;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.utils.ResUtil;
import com.cmic.module_base.R;
import com.zenrimex.cmcc.app.lemon.MtcImDb;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.util.RcsCliDb;
import com.ixvono.core.util.RcsUri;

import java.util.List;

/**
 * 红包消息
 */
public class RedBagPMsg extends BasePMsg {

    public RedBagPMsg(Context context, int dwMsgId) {
        super(context,dwMsgId);
    }

    @Override
    public void handleMsg(){
        Bundle bundle = new Bundle();
        mPMsgWrapper.rcsImPMsgGetPartp(dwMsgId, bundle);
        String convId = mPMsgWrapper.rcsImPMsgGetConvId(dwMsgId);
        String contId = mPMsgWrapper.rcsImPMsgGetContId(dwMsgId);
        String msgContent = mPMsgWrapper.rcsImPMsgGetContent(dwMsgId);
        String textSize = mPMsgWrapper.rcsImPMsgGetFontInfo(dwMsgId);
        boolean ccind = mPMsgWrapper.rcsImPMsgHasCcInd(dwMsgId);
        String imdnMsgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(dwMsgId);
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: msgContent: " + msgContent + "; textSize:" + textSize
                + ", convId = " + convId + " ,contId = " + contId + " ,ccind=" + ccind + ",imdnMsgId=" + imdnMsgId);

        String uri = bundle.getString("PPCURI");
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: uri begin: " + uri);
        // Reduced to the URI's user part, which is later used for the self check and as the sender
        // address.
        uri = RcsUri.Rcs_UriGetUserPart(uri);
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: uri end: " + uri);
        long timeStamp = mPMsgWrapper.rcsImPMsgGetDateTime(dwMsgId);

        Message msg = new Message();
        // Type 161 is the default when parsing yields nothing or the service type is empty or
        // unrecognised. "competeRedBag" and "competeCashBag" map to 481, "generateCashBag" to 225,
        // and "generateCardBag" to 385.
        int type = 161;
        List<Object> obj_list = XmlUtils.parse(msgContent, Bean4XmlFromApp.class, "body");
        if (obj_list != null && obj_list.size() >= 1) {
            Bean4XmlFromApp temp = (Bean4XmlFromApp) obj_list.get(0);
            if(temp != null){
                String service_type = temp.getService_type();
                if(!TextUtils.isEmpty(service_type)){
                    if(service_type.equals("competeRedBag")){
                        type = 481;
                    }else if(service_type.equals("competeCashBag")){
                        type = 481;
                    }else if(service_type.equals("generateRedBag")){
                        type = 161;
                    }else if(service_type.equals("generateCashBag")){
                        type = 225;
                    }else if(service_type.equals("generateCardBag")){
                        type = 385;
                    }
                }

                msg.setTitle(temp.getTitle());
                msg.setAuthor(temp.getAuthor());
                msg.setExtThumbPath(temp.getThumb_link());
                msg.setSubOriginUrl(temp.getOriginal_link());
                msg.setSubSourceUrl(temp.getSource_link());
                msg.setSubMainText(temp.getMain_text());
                msg.setMedia_uuid(temp.getMedia_uuid());
            }
        }

        msg.setType(type);

        // Type 385 is only set from a parsed element, so the body is always chosen here:
        // generate_type "0" gets the share text and anything else the give text. Every other type
        // uses the title as its body, which is null when parsing failed.
        if (type == 385){
            if (obj_list != null && obj_list.size() >= 1) {
                Bean4XmlFromApp temp = (Bean4XmlFromApp) obj_list.get(0);
                if(temp != null){
                    String generate_type = temp.getGenerate_type();
                    if ("0".equals(generate_type)){
                        msg.setBody(ResUtil.getString(mContext, R.string.share_one_card_voucher));
                    }else {
                        msg.setBody(ResUtil.getString(mContext, R.string.give_one_card_voucher));
                    }
                }
            }
        }else {
            msg.setBody(msg.getTitle());
        }


        boolean isDirectMsg = mPMsgWrapper.rcsImPMsgHasDirectInd(dwMsgId);
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: direct>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + isDirectMsg);
        // The direct flag wins over the copy flag. The message gets the fixed "@pc" address, box
        // type 256, and stays unread.
        if(isDirectMsg){
            msg.setAddress("@pc");
            msg.setSendAddress("@pc");
            msg.setBoxType(256);
            msg.setSeen(false);
            msg.setRead(false);
        }else {
            // A non-copy message from the user's own address returns here, before anything is
            // stored or notified.
            if (!ccind) {
                if (MessageUtils.isSelf(uri)) {
                    LogF.i(TAG, "rcsImCbPMsgRecvMsg isSelf return");
                    return;
                }
                msg.setSendAddress(uri);
            } else {
                msg.setSendAddress(RcsCliDb.getUserName());
            }
            // Both branches derive the conversation address from the same user part, and box type
            // 1 is used.
            String addr = NumberUtils.getPhone(uri);
            msg.setAddress(addr);
            msg.setBoxType(1);
            // Type 481 is always marked read. Other types are read only when they are copies.
            if (type == 481) {
                msg.setSeen(true);
                msg.setRead(true);
            } else {
                msg.setSeen(ccind);
                msg.setRead(ccind);
            }
        }
        msg.setXml_content(msgContent);
        msg.setMsgId(imdnMsgId);
        msg.setContributionId(contId);
        msg.setConversationId(convId);
        msg.setStatus(2);
        if (!TextUtils.isEmpty(textSize)) {
            // the font info starts with the two-character size
            msg.setTextSize(textSize.substring(0, 2));
        }

        // The receipt is only set for copies: 0 when sending delivery-success requests is enabled,
        // -1 otherwise.
        if(ccind){
            boolean Succ = MtcImDb.Mtc_ImDbGetSendDeliSuccReqEnable();
            if(Succ){
                msg.setMessage_receipt(0);
            }else {
                msg.setMessage_receipt(-1);
            }
        }

        LogF.i(TAG, msg.toString());
        // The wrapper's timestamp is converted once, and that single value is used for both date
        // and timestamp.
        long time = TimeUtil.currentTimeMillis(timeStamp);

        msg.setDate(time);
        msg.setTimestamp(time);

        // Buffered messages skip both the revoke substitution and the type-481 name update.
        if (offlineList != null) {
            LogF.i(TAG, "add msg to offlineList: " + msg);
            offlineList.add(msg);
        } else {
            // When the id is a key in sRevokeIdMap, the record becomes type 256 with the mapped
            // body, and the entry is removed so it applies once. The local type keeps its old
            // value, so a revoked 481 still goes to the name-update path.
            if(RcsImServiceBinder.sRevokeIdMap.containsKey(msg.getMsgId())){
                msg.setType(256);
                msg.setBody(RcsImServiceBinder.sRevokeIdMap.get(msg.getMsgId()));
                RcsImServiceBinder.sRevokeIdMap.remove(msg.getMsgId());
            }
            if (type == 481) {
                MessageUtils.updateNameWhenReceiveBagComplete(mContext, msg, msgContent);
            } else {
                MessageUtils.insertMessage(mContext, msg);
            }
        }

        // Reached by every path except the self return, including buffering. It uses the final
        // address and sender, which for direct messages are both "@pc".
        sendMsgNotification(msg.getAddress(),msg.getSendAddress());
    }
}
