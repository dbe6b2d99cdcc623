/*
 * Sends a chatbot list query to the service over IPC as a single fire-and-forget message.
 */
package com.cmcc.cmrcs.android.ui.control;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.ixvono.business.aidl.SendServiceMsg;

/**
 * 会话控制
 */
public class ChatbotControl {
    public static final String TAG = "ChatbotControl";
    /**
     * 查询可以发起的chatbot快捷联系
     * 客户端根据KeyWord从服务端获取列表数据
     *
     * @param queryId 从服务端获取列表数据信息的标识
     * @param token   从服务端获取列表数据信息的类型
     * @param lsit    列表类型
     */
    public static void queryChatbotLstInfo(int queryId, String token, String lsit) {
        // Packs queryId as USER_ID, token as TOKEN and lsit as KEY_WORD into a SendServiceMsg with
        // action 305, then hands it to IPCUtils; nothing is returned here.
        SendServiceMsg sendServiceMsg = new SendServiceMsg();
        sendServiceMsg.action = 305;
        sendServiceMsg.bundle.putInt("USER_ID", queryId);
        sendServiceMsg.bundle.putString("TOKEN", token);
        sendServiceMsg.bundle.putString("KEY_WORD", lsit);
        IPCUtils.getInstance().send(sendServiceMsg);
    }


}
