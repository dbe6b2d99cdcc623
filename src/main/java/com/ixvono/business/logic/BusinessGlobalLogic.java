/*
 * Keeps a single business-logic object that registers messaging, file, location, call, capability,
 * device-management and login callbacks, and tracks pending file transfers in three static id
 * lists. A caller adds an id to the list for its message kind, then posts a Message through
 * sendMessage. The handler delivers that Message sixty seconds later to doExcute. If the id is
 * still listed then, doExcute writes status 3 to the matching store, drops the id and notifies the
 * app. Removing the id before the delay ends means nothing is written. The context and handler are
 * static and are only set when getInstantce first builds the instance, so that call must come
 * before sendMessage.
 */
package com.ixvono.business.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.listener.BusinessDmCbListener;
import com.ixvono.business.listener.BusinessLoginCbListener;
import com.ixvono.business.listener.BusinessMsgCbListener;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.business.model.Platform;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.core.juphoonwrapper.impl.ZenrimexGlobalWrapper;
import com.ixvono.core.listener.BusinessGeoLocationCbListener;
import com.fendarel.module.proxys.modulecall.CallProxy;

import java.util.ArrayList;
import java.util.List;

public class BusinessGlobalLogic extends BusinessBaseLogic {

    private static final String TAG = BusinessGlobalLogic.class.getSimpleName();

    /**
     * Set from RcsService.getService() in the constructor and passed to the update helpers in
     * doExcute.
     */
    private static Context mContext;

    private static BusinessGlobalLogic mBusinessGlobalLogic;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first calls getInstantce; that thread must have a Looper.
     */
    private static MyHandler myHandler;

    /**
     * Ids of pending one-to-one message transfers, checked when a delayed Message with action 214
     * arrives.
     */
    public static final List<Integer> sMsgIdList = new ArrayList<>();

    /**
     * Ids of pending group chat transfers, checked for action 216.
     */
    public static final List<Integer> sGroupChatIdList = new ArrayList<>();

    /**
     * Ids of pending platform message transfers, checked for action 215.
     */
    public static final List<Integer> sPlatFormMsgIdList = new ArrayList<>();

    /**
     * Delay in milliseconds that sendMessage applies before the handler checks an id.
     */
    public static final int DELAY_TIME = 60000;//60S

    private static List<Integer> sActions = new ArrayList<>();

    //*****************PerformanceTested********************************
    public static final String PERFORMANCE_TEST_FOR_RECIVE_MSG_ACTION
            = "performanceTestForReciveMsgAction";//接收消息

    public static final String PERFORMANCE_TEST_FOR_CLIENT_SEND_ACTION
            = "performanceTestForClientSendAction";//客户端发送

    public static final String PERFORMANCE_TEST_FOR_SERVER_RETURN_ACTION
            = "performanceTestForServerReturnAction";//指标分析

    public static final String PERFORMANCE_ID = "performanceId";//性能测试-指标ID

    public static final String CLIENT_SEND_BEFORE_TIME = "clientSendBeforeTime";

    public static final String CLIENT_SEND_AFTER_TIME = "clientSendAfterTime";

    public static final String SERVER_RETURN_TIME = "serverReturnTime";

    public static final String PERFORMANCE_ONLY_MARK = "imdnMsgId";

    public static final String CURRENT_PERFORMANCE_MSG_BODY = "currentPerMsgBody";

    public static final String CURRENT_IS_SUCCESSFUL = "currentIsSuccessful";

    public static final String IS_FIRST_OFFLINE_MSG = "isFirstOfflineMsg";//是不是第一条离线消息

    public static final String COMPONENT_NOTIFICATION_BROADCAST_PATH =
            "com.galratec.module_message.ui.broadcast.MsgNotificationReceiver";

    public static final String RECIVE_MSG_SILENCE = "reciveMsgSilencs";

    public static final String NOTIFICATION_FOR_MESSAGE_RECV =
            "com.cmic.chatbotapp.notificationForMessageRecv";

    public static final String NOTIFICATION_FOR_SYSTEM_MESSAGE_RECV =
            "com.cmic.chatbotapp.util.notificationForSysMessageRecv";

    public static final String NOTIFICATION_TYEP = "notifyType";

    public static final String COMPONENT_PKG_NAME = "com.cmic.chatbotapp";

    public static final String IS_GROUP = "isGroup";

    public static final String RECIVE_MSG_BEAN = "reciveMsgBean";

    public static final String SYSTEM_SMS_ADDRESS = "systemSmsAddress";

    public static final String SMS_CONTENT = "smsContent";

    public static final String MSG_CCIND = "msgccind";

    public static final String SMS_SEND_ADDRESS = "smsSendAddress";

    public static final String SMS_ADDRESS_FILE = "smsAddressFile";

    public static final String SMS_ADDRESS_FILE_ACCESSNO = "smsAddressFileAccessno";

    public static final String SMS_THREAD_ID = "thread_id";

    public static final String IS_OFFLINE = "isOffline";

    //********************************************************************

    //******************TranslateService**********************************
    public static final String TRANSLATE_ID = "translateId";

    /**
     * Private so the only instance comes from getInstantce; it overwrites the static context and
     * handler.
     */
    private BusinessGlobalLogic() {
        mContext = RcsService.getService();
        myHandler = new MyHandler();
    }

    @Override
    public void onReceiveAction(SendServiceMsg mSvcMsg) {
    }

    /**
     * Registers each action held in sActions with the base logic's listener mechanism.
     */
    @Override
    public void initActionListener() {
        for (int action : sActions) {
            addActionListener(action);
        }
    }

    /**
     * Synchronized lazy singleton: only the first call runs the constructor, so concurrent first
     * calls cannot build two handlers.
     */
    public static synchronized BusinessGlobalLogic getInstantce() {

        if (mBusinessGlobalLogic == null) {
            mBusinessGlobalLogic = new BusinessGlobalLogic();
        }

        return mBusinessGlobalLogic;
    }

    /**
     * Passes this instance to the message, HTTP file, location and capability-query callbacks so
     * they can route events back, and asks the call proxy to set up its call, multi and video
     * listeners.
     */
    public void initCallback() {
        ZenrimexGlobalWrapper.getInstance().initMessageCallback(
                BusinessMsgCbListener.getInstance(BusinessGlobalLogic.this));

        //附件下载
        ZenrimexGlobalWrapper.getInstance().initHttpFileCallback(BusinessGlobalLogic.this);

        ZenrimexGlobalWrapper.getInstance().initJRCallback();

        //地图接口
        ZenrimexGlobalWrapper.getInstance().initLocationCallback(BusinessGeoLocationCbListener.getInstance(BusinessGlobalLogic.this));

        //音频
        CallProxy.g.getServiceInterface().initCallCbListener();
        CallProxy.g.getServiceInterface().initMultiCsListener();

        //视频
        CallProxy.g.getServiceInterface().initVideoCbListener();

        //能力查询回调
        ZenrimexGlobalWrapper.getInstance().initQueryCapCallback(BusinessQueryRcsCapLogic.getInstence());

        //设备管理回调
        ZenrimexGlobalWrapper.getInstance().initDMCallback(BusinessDmCbListener.getInstance());

        //登入登出
        ZenrimexGlobalWrapper.getInstance().initLoginCallback(BusinessLoginCbListener.getInstance());
    }

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what is 59914 are handled; any other what is ignored.
            switch (msg.what) {
                // reconnect status check for pending file transfers
                case 59914:
                    doExcute(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For example, arg1 214 and obj 42 with 42 in sMsgIdList stores message 42 with status 3 and
     * removes 42. It then sends a bundle with action 177, USER_ID 42 and FILE_RECONNECT_ACTION
     * 214. If 42 was already removed, or arg1 is none of 214, 215 or 216, nothing is written or
     * sent.
     */
    private void doExcute(Message msg) {
        int action = msg.arg1;
        // obj must hold an Integer, since it is unboxed here.
        int msgId = (int) msg.obj;
        boolean isSendToApp = false;
        // mark still-pending transfers as failed (status 3) and notify the app
        if (action == 214) {
            if (sMsgIdList.contains(msgId)) {
                com.ixvono.business.model.Message message = new com.ixvono.business.model.Message();
                message.setId(msgId);
                message.setStatus(3);
                MessageUtils.updateMessage(mContext,message);
                // Dropping the id means a second delayed Message for the same id finds nothing and
                // does not update or notify again.
                removeMsgId(msgId);
                isSendToApp = true;
            }
        } else if (action == 215) {
            if (sPlatFormMsgIdList.contains(msgId)) {
                Platform mPlatform = new Platform();
                mPlatform.setId(msgId);
                mPlatform.setStatus(3);
                MessageUtils.updatePlatform(mContext,mPlatform);
                removePlatFormMsgId(msgId);
                isSendToApp = true;
            }
        } else if (action == 216) {
            if (sGroupChatIdList.contains(msgId)) {
                com.ixvono.business.model.Message message = new com.ixvono.business.model.Message();
                message.setId(msgId);
                message.setStatus(3);
                GroupChatUtils.update(mContext,message);
                removeGroupChatId(msgId);
                isSendToApp = true;
            }
        }

        // The app hears only about ids that were still pending, so transfers that finished within
        // the delay raise no bundle.
        if (isSendToApp) {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 177);
            bundleApp.putInt("USER_ID", msgId);
            bundleApp.putInt("FILE_RECONNECT_ACTION", action);
            sendMsgToApp(bundleApp);
        }
    }

    /**
     * Skipping duplicates keeps one entry per id, so a single removeMsgId fully clears it.
     */
    public static void addMsgId(int msgId) {
        if (!sMsgIdList.contains(msgId)) {
            sMsgIdList.add(msgId);
        }
    }

    /**
     * Integer.valueOf makes this call List.remove(Object), which removes the value; a plain int
     * would be taken as an index.
     */
    public static void removeMsgId(int msgId) {
        if (sMsgIdList.contains(msgId)) {
            sMsgIdList.remove(Integer.valueOf(msgId));
        }
    }

    public static void addGroupChatId(int msgId) {
        if (!sGroupChatIdList.contains(msgId)) {
            sGroupChatIdList.add(msgId);
        }
    }

    public static void removeGroupChatId(int msgId) {
        if (sGroupChatIdList.contains(msgId)) {
            sGroupChatIdList.remove(Integer.valueOf(msgId));
        }
    }

    /**
     * The caller must set what to 59914, arg1 to the action and obj to the id; delivery happens
     * DELAY_TIME (60000 ms) later on the handler's thread.
     */
    public static void sendMessage(Message msg) {
        myHandler.sendMessageDelayed(msg, DELAY_TIME);
    }

    /**
     * Like removeMsgId, boxing the id removes by value rather than by index.
     */
    public static void removePlatFormMsgId(int msgId) {
        if (sPlatFormMsgIdList.contains(msgId)) {
            sPlatFormMsgIdList.remove(Integer.valueOf(msgId));
        }
    }

    /**
     * Duplicates are skipped, so one removePlatFormMsgId clears the id.
     */
    public static void addPlatFormMsgId(int msgId) {
        if (!sPlatFormMsgIdList.contains(msgId)) {
            sPlatFormMsgIdList.add(msgId);
        }
    }
}
