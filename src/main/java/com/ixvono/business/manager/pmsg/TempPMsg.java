/*
 * Turns one engine message of this kind into an unread incoming Message, filled from the
 * participant bundle and the engine's getters, and then queues or stores it.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;
import android.os.Bundle;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.core.util.RcsUri;
import com.ixvono.core.util.TimeUtil;

/**
 * Stores a template, text-card or vCard message (content type 25) from its sender, with its content as the body, and tells the UI.
 */
public class TempPMsg extends BasePMsg {

    public TempPMsg(Context mContext, int dwMsgId) {
        super(mContext, dwMsgId);
    }

    @Override
    public void handleMsg() {
        Bundle map = new Bundle();
        mPMsgWrapper.rcsImPMsgGetPartp(dwMsgId, map);
        String uri = map.getString("PPCURI");
        // The sender's full URI is kept as sendAddress; only its formatted user part serves as the
        // address, which also keys the notification.
        String address = NumberUtils.formatToUse(RcsUri.Rcs_UriGetUserPart(uri));
        long time = TimeUtil.currentTimeMillis(mPMsgWrapper.rcsImPMsgGetDateTime(dwMsgId));
        Message message = new Message();
        message.setAddress(address);
        message.setSendAddress(uri);
        message.setBoxType(1);
        message.setType(1);
        message.setStatus(2);
        message.setBody(mPMsgWrapper.rcsImPMsgGetContent(dwMsgId));
        message.setMsgId(mPMsgWrapper.rcsImPMsgGetImdnMsgId(dwMsgId));
        message.setConversationId(mPMsgWrapper.rcsImPMsgGetConvId(dwMsgId));
        message.setContributionId(mPMsgWrapper.rcsImPMsgGetContId(dwMsgId));
        // Date and timestamp share one converted value taken from the engine's date-time.
        message.setDate(time);
        message.setTimestamp(time);
        message.setSeen(false);
        message.setRead(false);
        // With an offline list set, the message is only collected, and both the insert and the
        // notification are skipped.
        if (offlineList != null) {
            offlineList.add(message);
            return;
        }
        MessageUtils.insertMessage(mContext, message);
        sendMsgNotification(address);
    }
}
