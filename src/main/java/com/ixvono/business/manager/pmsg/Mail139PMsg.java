/*
 * Stores an incoming 139 mail message as a MailAssistant record and sends a notification, unless a
 * global preference has turned mail handling off. handleMsg parses the content with
 * MsgContentBuilder, sets the ID, address, state and time fields, inserts the record through
 * MessageUtils and then calls sendMsgNotification.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.business.model.MailAssistant;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.business.util.MsgContentBuilder;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.util.TimeUtil;

/**
 * 139邮件处理类
 */
public class Mail139PMsg extends BasePMsg {

    public Mail139PMsg(Context context, int dwMsgId) {
        super(context, dwMsgId);
    }

    @Override
    public void handleMsg() {
        // The preference defaults to true, so mail is handled when the key has never been set.
        boolean emailStatus = SharePreferenceUtils.getGlobalSp(MyApplication.getAppContext()).getBoolean(
                "OPEN_EMAIL_STATUS", true);
        if (!emailStatus) {
            LogF.i(TAG,"emailStatus is false");
            return;
        }
        String msgContent = mPMsgWrapper.rcsImPMsgGetContent(dwMsgId);
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: 139 mail msgContent: " + msgContent);

        MailAssistant mailContent = MsgContentBuilder.getMail(msgContent);
        String msgId = mPMsgWrapper.rcsImPMsgGetImdnMsgId(dwMsgId);
        mailContent.setMsgId(msgId);
        String number = mailContent.getFromNumber();
        // The address prefers the sender's number and falls back to the from address when the
        // number is null or empty.
        if (number != null && !"".equals(number)) {
            mailContent.setAddress(number);
        } else {
            mailContent.setAddress(mailContent.getFromAddress());
        }
        mailContent.setSeen(false);
        mailContent.setRead(false);
        mailContent.setStatus(2);
        mailContent.setType(1);
        long timeStamp = mPMsgWrapper.rcsImPMsgGetDateTime(dwMsgId);
        // date receives the converted time while timestamp keeps the raw SDK value, so the two
        // fields can differ.
        mailContent.setDate(TimeUtil.currentTimeMillis(timeStamp));
        mailContent.setTimestamp(timeStamp);
        MessageUtils.insertMailAssistant(mContext, mailContent);
        // fromaddress is only logged.
        String fromaddress = NumberUtils.getPhone(mailContent.getAddress());
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: 139 mail from address: " + fromaddress);
        sendMsgNotification("MailAssistant");
    }

}
