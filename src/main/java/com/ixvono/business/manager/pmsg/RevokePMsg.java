/*
 * Turns a received revoke notice, identified by dwMsgId, into a stored message saying that a
 * message was withdrawn. handleMsg reads the participant and message attributes through
 * mPMsgWrapper and fills a Message with address, box type and read flags, following the same
 * branches as the other handlers. It then tells the app which message id was revoked. Next it
 * tries to overwrite the stored row that has that id, and it inserts the notice as a new row only
 * when that update fails. Unless the handler returns early because the message came from the user,
 * it ends by sending a status notification for the sender address.
 */
package com.ixvono.business.manager.pmsg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmic.module_base.R;
import com.zenrimex.cmcc.app.lemon.MtcImDb;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.util.RcsCliDb;
import com.ixvono.core.util.RcsUri;

public class RevokePMsg extends BasePMsg {
    public RevokePMsg(Context mContext, int dwMsgId) {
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
                + ",contId:" + contId + ",ccind:" + ccind + ",timeStamp="+timeStamp);

        // rcsImPMsgGetPartp fills the "PPCURI" key. The URI is cut to its user part before isSelf
        // and getPhone see it.
        String uri = map.getString("PPCURI");
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: uri begin: " + uri);
        uri = RcsUri.Rcs_UriGetUserPart(uri);
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: uri end: " + uri);

        Message message = new Message();
        boolean direct = mPMsgWrapper.rcsImPMsgHasDirectInd(dwMsgId);
        LogF.i(TAG, "rcsImCbPMsgRecvMsg: direct>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + direct);
        // Direct messages get the "@pc" address, box type 256 and unread flags, and they skip the
        // isSelf check.
        if (direct){
            message.setAddress("@pc");
            message.setSendAddress("@pc");
            message.setBoxType(256);
            message.setSeen(false);
            message.setRead(false);
        } else {
            if (!ccind) {
                // A message from the user that has no ccind is dropped before anything is stored,
                // sent to the app or notified.
                if (MessageUtils.isSelf(uri)){
                    LogF.i(TAG, "rcsImCbPMsgRecvMsg isSelf return");
                    return;
                }
                message.setSendAddress(uri);
            } else {
                // With ccind the user's own name is the sender, and setSeen/setRead below receive
                // true.
                message.setSendAddress(RcsCliDb.getUserName());
            }
            String address = NumberUtils.getPhone(uri);
            message.setAddress(address);
            message.setBoxType(1);
            message.setSeen(ccind);
            message.setRead(ccind);
        }
        message.setContributionId(contId);
        message.setConversationId(convId);
        // Only the first two characters of the font info are kept as the text size.
        if (!TextUtils.isEmpty(textSize)){
            message.setTextSize(textSize.substring(0, 2));
        }
        // The receipt is 0 when the delivery-success request is enabled and -1 when it is not.
        // Without ccind it is never set.
        if(ccind){
            boolean Succ = MtcImDb.Mtc_ImDbGetSendDeliSuccReqEnable();
            if (Succ) {
                message.setMessage_receipt(0);
            } else {
                message.setMessage_receipt(-1);
            }
        }
        LogF.i(TAG, message.toString());

        short ucResult = mPMsgWrapper.rcsImPMsgGetRevokeResult(dwMsgId);
        String fromAddr = mPMsgWrapper.rcsImPMsgGetRevokeFromAddr(dwMsgId);
        String currentNumber = LoginDaoImpl.getInstance().queryLoginUser(mContext);
        String revokeMsgId = mPMsgWrapper.rcsImPMsgGetRevokeMsgId(dwMsgId);
        Bundle bundle = new Bundle();
        // The app hears of the revoked id before the database is touched, so it gets the id even
        // when the update below fails.
        bundle.putInt("action", 281);
        // revoked message id
        bundle.putString("IMDN_MESSAG_ID", revokeMsgId);
        BusinessGlobalLogic.getInstantce().sendMsgToApp(bundle);
        // The match is a substring test, so a fromAddr URI that contains the logged-in number
        // counts as the user's own withdrawal. An empty fromAddr or no logged-in user picks the
        // other-side text.
        if (!TextUtils.isEmpty(fromAddr) && !TextUtils.isEmpty(currentNumber) && fromAddr.contains(currentNumber)) {
            // you withdraw one message
            message.setBody(mContext.getString(R.string.you_withdraw_a_message));
        } else {
            // the contacts of the opposite side withdraw one message
            message.setBody(mContext.getString(R.string.other_side_withdraw_a_message));
        }
        LogF.i(TAG, "receive withdraw message, ucResult:" + ucResult);
        message.setType(256);
        // Setting the msg id to the revoked id lets updateMessage find and overwrite the original
        // row.
        message.setMsgId(revokeMsgId);
        LogF.i(TAG, "add msg to offlineList: " + message.toString());
        boolean updateCode = MessageUtils.updateMessage(mContext, message,
                revokeMsgId);
        // Only an inserted notice gets a date from the message timestamp here.
        if (!updateCode){
            // database update failure, insert the notice instead
            LogF.i(TAG, "bingle-- update SQL fail and search in offline list");
            long time=TimeUtil.currentTimeMillis(timeStamp);
            message.setDate(time);
            MessageUtils.insertMessage(mContext, message);
        }
        LogF.i(TAG, "update Withdraw Message success");
        // message status notification
        sendMsgNotification(message.getSendAddress());
    }
}
