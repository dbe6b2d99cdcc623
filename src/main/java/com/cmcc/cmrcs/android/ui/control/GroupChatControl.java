/*
 * Builds group-chat requests for a separate service: each public method fills a SendServiceMsg
 * with an action code and a bundle of string, int and number keys, then passes it to
 * IPCUtils.getInstance().send, with no return value or result handling. Short senders fix the
 * action and message type and delegate to the general rcsImSessMsgSend, rcsImSessMsgSendAt or
 * rcsImSessMsgSendG, where the overloads without a userId pass -1 and the others pass the caller's
 * id. The R, CashR and CardVoucher variants build their bundle inline instead. Most senders first
 * look up a display name with GroupChatUtils.getMemberNumber for the group and the logged-in user.
 * No state is kept between calls.
 */
package com.cmcc.cmrcs.android.ui.control;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.chinamobile.app.utils.AndroidUtil;
import com.cmcc.cmrcs.android.ui.App;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.cmcc.cmrcs.android.ui.utils.message.RcsMessageData;
import com.cmic.module_base.R;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.model.Message;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.modulemain.MainProxy;

/**
 * 群组控制
 */
public class GroupChatControl {
    private static final String TAG = GroupChatControl.class.getSimpleName();
    private Integer integer;


    /**
     * 发送会话消息
     *
     * @param pcGroupChatId 会话标识
     * @param pcMsg         内容
     * @see #rcsImSessMsgReSend(int, String, String, String)
     */
    public static void rcsImSessMsgSend(String pcGroupChatId, String pcMsg, String textSize) {
        // Delegates with userId -1, so rcsImSessMsgSend("g1", "hi", "16") ends as
        // rcsImSessMsgSend(-1, 105, "g1", "hi", "16", 2, null).
        rcsImSessMsgReSend(-1, pcGroupChatId, pcMsg, textSize);
    }


    /**
     * 发送会话消息
     *
     * @param pcGroupChatId 会话标识
     * @param pcMsg         内容
     */
    public static void rcsImSessMsgSendR(String pcGroupChatId, String pcMsg) {
        // Builds the bundle inline rather than through rcsImSessMsgSend: action 109, message type
        // 162, USER_ID -1, a null participant list and no text size key; the display name lookup
        // takes the login user name from MainProxy instead of LoginDaoImpl.
        int flag = 109;
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        String name = GroupChatUtils.getMemberNumber(MyApplication.getAppContext(), pcGroupChatId, MainProxy.g.getServiceInterface().getLoginUserName());

        sendServiceMsg.action = flag;
        sendServiceMsg.bundle.putInt("USER_ID", -1);
        sendServiceMsg.bundle.putString("GROUP_CHAT_ID", pcGroupChatId);
        sendServiceMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendServiceMsg.bundle.putInt("MESSAGE_TYPE", 162);
        sendServiceMsg.bundle.putString("GROUP_CHAT_DISPLAY_NAME", name);
        sendServiceMsg.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", null);

        IPCUtils.getInstance().send(sendServiceMsg);
    }

    /**
     * Same bundle as the overload above, except that USER_ID is the caller's userId instead of -1.
     */
    public static void rcsImSessMsgSendR(int userId, String pcGroupChatId, String pcMsg) {
        int flag = 109;
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        String name = GroupChatUtils.getMemberNumber(MyApplication.getAppContext(), pcGroupChatId, MainProxy.g.getServiceInterface().getLoginUserName());

        sendServiceMsg.action = flag;
        sendServiceMsg.bundle.putInt("USER_ID", userId);
        sendServiceMsg.bundle.putString("GROUP_CHAT_ID", pcGroupChatId);
        sendServiceMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendServiceMsg.bundle.putInt("MESSAGE_TYPE", 162);
        sendServiceMsg.bundle.putString("GROUP_CHAT_DISPLAY_NAME", name);
        sendServiceMsg.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", null);

        IPCUtils.getInstance().send(sendServiceMsg);
    }

    public static void rcsImSessMsgSendCashR(String pcGroupChatId, String pcMsg) {
        // Same layout as rcsImSessMsgSendR with message type 162, but action 264, so the service
        // can tell the two kinds of send apart only by the action.
        int flag = 264;
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        String name = GroupChatUtils.getMemberNumber(MyApplication.getAppContext(), pcGroupChatId, MainProxy.g.getServiceInterface().getLoginUserName());

        sendServiceMsg.action = flag;
        sendServiceMsg.bundle.putInt("USER_ID", -1);
        sendServiceMsg.bundle.putString("GROUP_CHAT_ID", pcGroupChatId);
        sendServiceMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendServiceMsg.bundle.putInt("MESSAGE_TYPE", 162);
        sendServiceMsg.bundle.putString("GROUP_CHAT_DISPLAY_NAME", name);
        sendServiceMsg.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", null);

        IPCUtils.getInstance().send(sendServiceMsg);
    }

    /**
     * userId overload of the action 264 sender; only USER_ID differs from the -1 version.
     */
    public static void rcsImSessMsgSendCashR(int userId, String pcGroupChatId, String pcMsg) {
        int flag = 264;
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        String name = GroupChatUtils.getMemberNumber(MyApplication.getAppContext(), pcGroupChatId, MainProxy.g.getServiceInterface().getLoginUserName());

        sendServiceMsg.action = flag;
        sendServiceMsg.bundle.putInt("USER_ID", userId);
        sendServiceMsg.bundle.putString("GROUP_CHAT_ID", pcGroupChatId);
        sendServiceMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendServiceMsg.bundle.putInt("MESSAGE_TYPE", 162);
        sendServiceMsg.bundle.putString("GROUP_CHAT_DISPLAY_NAME", name);
        sendServiceMsg.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", null);

        IPCUtils.getInstance().send(sendServiceMsg);
    }

    //卡券功能的消息发送
    public static void rcsImSessMsgSendCardVoucher(String pcGroupChatId, String pcMsg) {
        // Matches rcsImSessMsgSendR apart from message type 386; the action stays 109, so only
        // MESSAGE_TYPE separates a voucher from a plain message.
        int flag = 109;
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        String name = GroupChatUtils.getMemberNumber(MyApplication.getAppContext(), pcGroupChatId, MainProxy.g.getServiceInterface().getLoginUserName());

        sendServiceMsg.action = flag;
        sendServiceMsg.bundle.putInt("USER_ID", -1);
        sendServiceMsg.bundle.putString("GROUP_CHAT_ID", pcGroupChatId);
        sendServiceMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendServiceMsg.bundle.putInt("MESSAGE_TYPE", 386);
        sendServiceMsg.bundle.putString("GROUP_CHAT_DISPLAY_NAME", name);
        sendServiceMsg.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", null);

        IPCUtils.getInstance().send(sendServiceMsg);
    }


    /**
     * 发送餐餐点单消息
     *
     * @param pcGroupChatId 会话Id
     * @param pcMsg         消息内容
     * @see #rcsImSessMsgSend(int, int, java.lang.String, java.lang.String, java.lang.String, int, java.lang.String)
     */
    public static void rcsImSessMsgSendD(String pcGroupChatId, String pcMsg) {
        int action = 111;
        // No text size and no participant list are passed, so both keys go into the bundle as
        // null; action 111 with message type 178.
        rcsImSessMsgSend(-1, action, pcGroupChatId, pcMsg, null, 178, null);
    }


    /**
     * Same as rcsImSessMsgSendD with the caller's userId in place of -1.
     */
    public static void rcsImSessMsgReSendD(int userId, String pcGroupChatId, String pcMsg) {
        int action = 111;
        rcsImSessMsgSend(userId, action, pcGroupChatId, pcMsg, null, 178, null);
    }

    /**
     * 消息重发
     *
     * @param userId        消息编号
     * @param pcGroupChatId 会话Id
     * @param pcMsg         消息内容
     * @see #rcsImSessMsgSend(int, int, java.lang.String, java.lang.String, java.lang.String, int, java.lang.String)
     */
    public static void rcsImSessMsgReSend(int userId, String pcGroupChatId, String pcMsg, String textSize) {
        int action = 105;
        // Action 105 with message type 2 and a null participant list; textSize is stored as given,
        // null included.
        rcsImSessMsgSend(userId, action, pcGroupChatId, pcMsg, textSize, 2, null);
    }

    public static void rcsImSessMsgSendAt(String pcGroupChatId, String pcMsg, String textSize, String pcUri) {
        // atType 1 here and 2 in rcsImSessMsgSendAtAll; both go through rcsImSessMsgReSendAt with
        // userId -1, action 105 and message type 2.
        rcsImSessMsgReSendAt(-1, pcGroupChatId, pcMsg, textSize, pcUri, 1);
    }

    public static void rcsImSessMsgSendAtAll(String pcGroupChatId, String pcMsg, String textSize, String pcUri) {
        // Differs from rcsImSessMsgSendAt only in passing atType 2.
        rcsImSessMsgReSendAt(-1, pcGroupChatId, pcMsg, textSize, pcUri, 2);
    }


    public static void rcsImSessMsgReSendAt(int userId, String pcGroupChatId, String pcMsg, String textSize, String pcUri, int type) {
        int action = 105;
        // pcUri fills the participant-list slot of rcsImSessMsgSendAt, so it travels as
        // GROPU_CHAT_PARTICIPANT_LIST, and type becomes the atType key.
        rcsImSessMsgSendAt(userId, action, pcGroupChatId, pcMsg, textSize, 2, pcUri, type);
    }

    /**
     * 此消息为图文消息
     *
     * @param pcGroupChatId 会话编号
     * @param pcMsg         消息内容
     * @see #rcsImMsgReSendG(int, java.lang.String, java.lang.String, java.lang.String)
     */
    public static void rcsImMsgSendG(String pcGroupChatId, String gid, String pcMsg) {
        // Delegates with userId -1; gid and pcMsg pass through unchanged.
        rcsImMsgReSendG(-1, pcGroupChatId, gid, pcMsg);
    }

    /**
     * 此消息为图文消息
     *
     * @param userId        消息编号
     * @param pcGroupChatId 会话编号
     * @param pcMsg         消息内容
     * @see #rcsImSessMsgSendG(int, int, java.lang.String, java.lang.String, java.lang.String)
     */
    public static void rcsImMsgReSendG(int userId, String pcGroupChatId, String gid, String pcMsg) {
        int action = 34;
        // Action 34 goes to rcsImSessMsgSendG, which adds no message type, display name or text
        // size to the bundle.
        rcsImSessMsgSendG(userId, action, pcGroupChatId, gid, pcMsg);
    }


    /**
     * 发送会话消息
     *
     * @param action        行为编号（接收参数）
     * @param pcGroupChatId 会话标识
     * @param pcMsg         内容
     * @param msgType       消息类型 MessageType
     * @param textSize      字体大小
     */
    public static void rcsImSessMsgSend(int userId, int action, String pcGroupChatId, String pcMsg, String textSize, int msgType, String pcPartpList) {
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        // The display name lookup uses the login user read from LoginDaoImpl with the application
        // context; every argument is stored as given, with no null or empty checks.
        String name = GroupChatUtils.getMemberNumber(MyApplication.getAppContext(), pcGroupChatId, LoginDaoImpl.getInstance().queryLoginUser(MyApplication.getAppContext()));

        sendServiceMsg.action = action;
        sendServiceMsg.bundle.putInt("USER_ID", userId);
        sendServiceMsg.bundle.putString("GROUP_CHAT_ID", pcGroupChatId);
        sendServiceMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendServiceMsg.bundle.putInt("MESSAGE_TYPE", msgType);
        sendServiceMsg.bundle.putString("GROUP_CHAT_DISPLAY_NAME", name);
        sendServiceMsg.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", pcPartpList);
        // Only this method and rcsImSessMsgSendAt add GROUP_CHAT_TEXT_SIZE; the R, CashR and
        // CardVoucher senders leave the key out entirely.
        sendServiceMsg.bundle.putString("GROUP_CHAT_TEXT_SIZE", textSize);

        IPCUtils.getInstance().send(sendServiceMsg);
    }

    /**
     * 会话消息撤回
     *
     * @param pcGroupChatId ：会话标识
     * @param msg           : 撤回的消息
     */
    public static void rcsImSessWithdrawMsgSend(String pcGroupChatId, Message msg) {
        // Everything but the group id is read from the Message: its msgId, sender address,
        // address, getId cast to int as USER_ID, and isCanEditRevoke as MESSAGE_REVOKE_EDIT;
        // message type is fixed at 2. msg must be non-null, since its getters run before anything
        // is sent.
        int action = 256;
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        sendServiceMsg.action = action;
        sendServiceMsg.bundle.putString("MESSAGE_WITHDRAW_ID", msg.getMsgId());
        sendServiceMsg.bundle.putString("MESSAGE_SENDER", msg.getSendAddress());
        sendServiceMsg.bundle.putString("MESSAGE_RECEIVER", msg.getAddress());
        sendServiceMsg.bundle.putInt("USER_ID", (int) msg.getId());
        sendServiceMsg.bundle.putString("GROUP_CHAT_ID", pcGroupChatId);
        sendServiceMsg.bundle.putInt("MESSAGE_TYPE", 2);
        sendServiceMsg.bundle.putBoolean("MESSAGE_REVOKE_EDIT", msg.isCanEditRevoke);
        Log.i(TAG, "msg.getMsgId()" + msg.getMsgId() + " msg.getId()" + msg.getId());

        IPCUtils.getInstance().send(sendServiceMsg);
    }

    /**
     * 会话@消息发送
     *
     * @param action        行为编号（接收参数）
     * @param pcGroupChatId 会话标识
     * @param pcMsg         内容
     * @param msgType       消息类型 MessageType
     * @param textSize      字体大小
     */
    public static void rcsImSessMsgSendAt(int userId, int action, String pcGroupChatId, String pcMsg, String textSize, int msgType, String pcPartpList, int atType) {
        // Identical to rcsImSessMsgSend apart from the extra atType int key, written last.
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        String name = GroupChatUtils.getMemberNumber(MyApplication.getAppContext(), pcGroupChatId, LoginDaoImpl.getInstance().queryLoginUser(MyApplication.getAppContext()));

        sendServiceMsg.action = action;
        sendServiceMsg.bundle.putInt("USER_ID", userId);
        sendServiceMsg.bundle.putString("GROUP_CHAT_ID", pcGroupChatId);
        sendServiceMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        sendServiceMsg.bundle.putInt("MESSAGE_TYPE", msgType);
        sendServiceMsg.bundle.putString("GROUP_CHAT_DISPLAY_NAME", name);
        sendServiceMsg.bundle.putString("GROPU_CHAT_PARTICIPANT_LIST", pcPartpList);
        sendServiceMsg.bundle.putString("GROUP_CHAT_TEXT_SIZE", textSize);
        sendServiceMsg.bundle.putInt("atType", atType);

        IPCUtils.getInstance().send(sendServiceMsg);
    }

    /**
     * 会话和好友会话接口，主要有 rcsImSessEnter rcsImSessExit rcsImSessLeave rcsImSessKick rcsImSessClose rcsImSession
     *
     * @param messageData 会话实体（接收参数）
     */
    private static void rcsImSessCommon(RcsMessageData messageData) {
        boolean isNetOk = AndroidUtil.isNetworkConnected(App.getAppContext());

        if (!isNetOk) {
            Toast.makeText(App.getAppContext(), App.getAppContext().getString(R.string.network_status_error_toast), Toast.LENGTH_SHORT).show();
            return;
        }

        int action = messageData.getAction();
        String pcGroupChatId = messageData.getPcGroupChatId();
        String pcSubject = messageData.getPcSubject();
        String pcName = messageData.getPcName();
        String pcUri = messageData.getPcUri();    //联系人编号 自己的logincode（接收参数）

        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        sendServiceMsg.action = action;
        sendServiceMsg.bundle.putString("GROUP_CHAT_ID", pcGroupChatId);    //会话标识（动作为item不需要填写）
        sendServiceMsg.bundle.putString("GROPU_CHAT_SUBJECT", pcSubject);    //会话主题（会话存在情况下不需要填写）
        sendServiceMsg.bundle.putString("PARTICIPANT_URI", pcUri);    //联系人编号 自己的logincode（接收参数）
        sendServiceMsg.bundle.putString("GROUP_CHAT_DISPLAY_NAME", pcName);    //显示名称，用户建群的时候填写为群名称，无实际意义

        IPCUtils.getInstance().send(sendServiceMsg);
    }

    // 发送群维度状态发送已读发送送达
    public static void rcsImSendDispG(int userId, String messageId, String imdnTo, String imdnFrom, String convId) {
        // No display name lookup here; imdnFrom is sent as PARTICIPANT_URI, imdnTo as
        // GROUP_CHAT_SESSIDENTITY and convId as CONV_ID, alongside messageId under its own
        // mixed-case key.
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        sendServiceMsg.action = 276;
        sendServiceMsg.bundle.putInt("USER_ID", userId);
        sendServiceMsg.bundle.putString("messageId", messageId);
        sendServiceMsg.bundle.putString("PARTICIPANT_URI", imdnFrom);//转发人
        sendServiceMsg.bundle.putString("GROUP_CHAT_SESSIDENTITY", imdnTo);//源群组
        sendServiceMsg.bundle.putString("CONV_ID", convId);//c维度群号
        IPCUtils.getInstance().send(sendServiceMsg);
    }


    // 上报位置
    public static void rcsImSendLocation(Context context, String pcGroupChatId, int userId, double dLatitude, double dLongitude, float fRadius, String pcLabel, String detailAddress) {
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        // Uses the Context passed in for the display name lookup rather than the application
        // context; coordinates go in as doubles and the radius as a float, with detailAddress
        // under GELOCATION_PCFREETEXT and pcLabel under its own key.
        String name = GroupChatUtils.getMemberNumber(context, pcGroupChatId, MainProxy.g.getServiceInterface().getLoginUserName());

        sendServiceMsg.action = 115;
        sendServiceMsg.bundle.putInt("USER_ID", userId);
        sendServiceMsg.bundle.putString("GROUP_CHAT_ID", pcGroupChatId);
        sendServiceMsg.bundle.putString("GELOCATION_PCFREETEXT", detailAddress);
        sendServiceMsg.bundle.putDouble("GELOCATION_DLATITUDE", dLatitude);
        sendServiceMsg.bundle.putDouble("GELOCATION_DLONGITUDE", dLongitude);
        sendServiceMsg.bundle.putFloat("GELOCATION_FRADIUS", fRadius);
        sendServiceMsg.bundle.putString("GELOCATION_PCLABEL", pcLabel);
        sendServiceMsg.bundle.putString("GROUP_CHAT_DISPLAY_NAME", name);

        IPCUtils.getInstance().send(sendServiceMsg);
    }


    /**
     * 发送会话消息
     *
     * @param action        行为编号（接收参数）
     * @param pcGroupChatId 会话标识
     * @param pcMsg         内容
     */
    public static void rcsImSessMsgSendG(int userId, int action, String pcGroupChatId, String gid, String pcMsg) {
        LogF.d(TAG, "bingle--rcsImSessMsgSendG: userId-userId");
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        // Uses GROUP_ID rather than GROUP_CHAT_ID for the chat id and puts gid under
        // PARTICIPANT_URI; no name lookup happens, so this sender needs no login user.
        sendServiceMsg.action = action;
        sendServiceMsg.bundle.putInt("USER_ID", userId);
        sendServiceMsg.bundle.putString("GROUP_ID", pcGroupChatId);
        sendServiceMsg.bundle.putString("PARTICIPANT_URI", gid);
        sendServiceMsg.bundle.putString("MESSAGE_CONTENT", pcMsg);
        IPCUtils.getInstance().send(sendServiceMsg);
    }

    // 事务协同
    public static void rcsImSessMsgSendOA(int userId, String pcGroupChatId, String pcMsg) {
        // Action and message type pairs for the three business senders are 257/190 here, 259/274
        // for the date activity and 261/306 for the enterprise share; text size and participant
        // list are null in all three.
        int action = 257;
        rcsImSessMsgSend(userId, action, pcGroupChatId, pcMsg, null, 190, null);
    }

    public static void rcsImSessMsgSendDateActivity(int userId, String pcGroupChatId, String pcMsg) {
        int action = 259;
        rcsImSessMsgSend(userId, action, pcGroupChatId, pcMsg, null, 274, null);
    }

    public static void rcsImSessMsgSendEnterpriseShare(int userId, String pcGroupChatId, String pcMsg) {
        int action = 261;
        rcsImSessMsgSend(userId, action, pcGroupChatId, pcMsg, null, 306, null);
    }

    public static void startListenerGroupSubListChange(String identifyId) {
        Log.d("GroupChat", "startListenerGroupSubListChange: ");
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        // Start and stop use actions 11111111 and 11111112; start carries the identify id, while
        // stop adds nothing to the bundle.
        sendServiceMsg.action = 11111111;
        sendServiceMsg.bundle.putString("com.cmic.chatbotapp.sync_group_identify_id", identifyId);
        IPCUtils.getInstance().send(sendServiceMsg);
    }

    public static void stopListenerGroupSubListChange() {
        Log.d("GroupChat", "stopListenerGroupSubListChange: ");
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        sendServiceMsg.action = 11111112;
        IPCUtils.getInstance().send(sendServiceMsg);
    }

}
