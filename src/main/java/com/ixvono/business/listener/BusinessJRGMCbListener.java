/*
 * Turns group-chat callbacks of the GMJRCallbackListener interface into local group, conversation
 * and system-message updates, and into action bundles that BusinessGlobalLogic forwards to the
 * app. One lazily created instance holds the service context read at construction, which the
 * storage-touching handlers share. Membership changes arrive through onGroupAdd, onGroupUpdate and
 * onGroupRemove, and onGroupRemove branches on the group state and on the stored group's type.
 * Results of user-started operations arrive through onGroupOperationResult and
 * onGroupHttpOperationlResult, which dispatch on an operation code to one private handler per
 * handled code. Most operation handlers send one bundle with a success or failure action code, and
 * some first write local records or subscribe to the group session.
 */
package com.ixvono.business.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmic.module_base.R;
import com.zenrimex.rcs.jrsdk.JRGroupHttpItem;
import com.zenrimex.rcs.jrsdk.JRGroupItem;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.GroupInviteUtils;
import com.ixvono.business.util.RcsImServiceBinder;
import com.ixvono.business.util.SysMsgUtils;
import com.ixvono.common.utils.LogF;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.listener.GMJRCallbackListener;
import com.fendarel.module.proxys.modulebonuspoint.BonusPointsProxy;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;

public class BusinessJRGMCbListener implements GMJRCallbackListener {
    private static final String TAG = "BusinessJRGMCbListener";
    /**
     * Service context read once in the constructor and used for database access, resources and
     * helper calls; nothing reassigns it afterwards.
     */
    private Context mContext = null;

    /**
     * Lazily created single instance returned by getInstance.
     */
    private static BusinessJRGMCbListener mBusinessJRGMCbListener = null;

    private BusinessJRGMCbListener() {
        mContext = RcsService.getService();
    }

    /**
     * The method is static synchronized, so it already holds the class monitor, and the inner
     * block re-enters that same lock. The first call builds the instance and with it reads
     * RcsService.getService() into mContext; later calls return that object with that same
     * context.
     */
    public static synchronized BusinessJRGMCbListener getInstance() {
        synchronized (BusinessJRGMCbListener.class) {
            if (mBusinessJRGMCbListener == null) {
                mBusinessJRGMCbListener = new BusinessJRGMCbListener();
            }
            return mBusinessJRGMCbListener;
        }
    }

    /**
     * A group with state 0 first gets a system conversation of kind 1. Every non-null item is then
     * stored with the full-update flag fixed at true, unlike onGroupUpdate, which passes the
     * caller's flag through.
     */
    @Override
    public void onGroupAdd(final JRGroupItem jrGroupItem) {
        if (jrGroupItem != null) {
            LogF.i(TAG, "onGroupAdd: " + jrGroupItem.groupChatId + " version: " + jrGroupItem.groupVersion
                    + " groupState: " + jrGroupItem.groupState);

            if (jrGroupItem.groupState == 0) {
                SysMsgUtils.insertSystemConv(mContext,1,jrGroupItem);
            }
            GroupChatUtils.insertOrUpdateGroupAsync(mContext,jrGroupItem,true);
        } else {
            LogF.e(TAG, "onGroupAdd: jrMessageItem is null");
        }
    }

    /**
     * Picks the clean-up by groupState: states 2, 3 and 4 each write system records and delete
     * local data, and any other state is only logged. A missing stored group is replaced by a
     * fresh GroupInfo holding only the address, so gInfo is never null in the branches below.
     */
    @Override
    public void onGroupRemove(final JRGroupItem jrGroupItem) {

        if (jrGroupItem != null) {
            LogF.i(TAG, "onGroupRemove: " + jrGroupItem.groupChatId + " version: " + jrGroupItem.groupVersion+" groupState :"+
            jrGroupItem.groupState);
            GroupInfo gInfo=GroupChatUtils.getGroupInfo(mContext,jrGroupItem.groupChatId);
            // The subject and chairman come from the stored group info, when there is one, not from
            // the callback. The system conversation inserts below use these overwritten values.
            if (gInfo != null) {
                jrGroupItem.subject =gInfo.getPerson();
                jrGroupItem.chairMan=gInfo.getOwner();
            } else {
                gInfo = new GroupInfo();
                gInfo.setAddress(jrGroupItem.groupChatId);
            }
            if(jrGroupItem.groupState == 2){//已邀请，但群已解散。
                // The helper answers false when the stored group has status 1 or -1, and true
                // otherwise, including when nothing is stored. Either way the group and its chat
                // are deleted next.
                boolean isInsertSysteConv=handleAccedeAroupButGroupDissolution(jrGroupItem.groupChatId);
                if(isInsertSysteConv){
                    SysMsgUtils.insertSystemConv(mContext, 0,jrGroupItem);
                }
                GroupChatUtils.deleteGroupAndChatAsync(mContext,jrGroupItem);
            }else if(jrGroupItem.groupState == 3){//被踢出群聊里面
                // The app gets action 288 first, then the kind-3 system conversation is written
                // with the subject and chairman taken from stored info when there is any.
                handleKickedOutOfGroup(jrGroupItem.groupChatId);
                SysMsgUtils.insertSystemConv(mContext, 3,jrGroupItem);
                // For stored types other than 2 and 3, a kind-4 system message with a fixed
                // one-character string is added and deleteGroupAsync is called. Types 2 and 3 go
                // straight to deleteGroupAndChatAsync and get no such message.
                if(gInfo.getType()!=2&&gInfo.getType()!=3) {
                    GroupChatUtils.insertSystemMsg(mContext, jrGroupItem.groupChatId, 4, TimeUtil.currentTimeMillis(-1), "\u4f60");
                    GroupChatUtils.deleteGroupAsync(mContext,jrGroupItem);
                }else{
                    GroupChatUtils.deleteGroupAndChatAsync(mContext,jrGroupItem);
                }
            }else if(jrGroupItem.groupState == 4){
                // In the fallback case the address is the callback's own group chat id. The helper
                // runs before insertSystemConv for state 4, so its query of system messages
                // happens before this callback writes anything.
                handleGroupBeForcedDissolution(gInfo.getAddress());
                SysMsgUtils.insertSystemConv(mContext,4,jrGroupItem);
                if(gInfo.getType()!=2&&gInfo.getType()!=3) {//社交群聊
                    GroupChatUtils.insertSystemMsg(mContext,jrGroupItem.groupChatId
                            , 5, TimeUtil.currentTimeMillis(-1), "");
                    GroupChatUtils.deleteGroupAsync(mContext,jrGroupItem);
                }else{
                    // new Handler() binds to the calling thread's Looper, so this branch needs a
                    // calling thread that has one. The group and chat deletion then runs 300 ms
                    // later on that thread, after the system conversation insert call above.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GroupChatUtils.deleteGroupAndChatAsync(mContext,jrGroupItem);
                            LogF.e(TAG, "onGroupRemove: groupState is 4 ");
                        }
                    },300);
                }
            }
        } else {
            LogF.e(TAG, "onGroupRemove: jrMessageItem is null");
        }
    }


    /**
     * 返回群聊列表的内容更新
     */
    @Override
    public void onGroupUpdate(final JRGroupItem jrGroupItem, final boolean isFully) {

        if (jrGroupItem != null) {

            LogF.i(TAG, "onGroupUpdate: " + jrGroupItem.groupChatId + " isFully: " + isFully + " version: " + jrGroupItem.groupVersion);

            // isFully is passed straight through, so the caller decides between a full and a
            // partial update; onGroupAdd always passes true to the same helper.
            GroupChatUtils.insertOrUpdateGroupAsync(mContext,jrGroupItem,isFully);

        } else {
            LogF.e(TAG, "onGroupUpdate: jrMessageItem is null isFully: " + isFully);
        }
    }

    /**
     * 监听返回群聊部分操作的执行结果结果
     */
    @Override
    public void onGroupOperationResult(int operationType, boolean succeed, int reason, final JRGroupItem item, Object cookie) {

        // A null item dispatches nothing, so the app gets no result bundle in that case. Codes 1
        // to 10 map to one handler each, and any other code is only logged. The create handler
        // takes its user id from item.cookie rather than from the cookie parameter.
        if (item != null) {
            LogF.i(TAG, "onGroupOperationResult: operationType: " + operationType + " succeed: " + succeed + " reason: " + reason + " item detail: " + GroupChatUtils.cGroupItemToString(item));
            //1新建群聊结果
            if (operationType == 1) {

                handleGroupCreateResult(succeed, reason, item);
            }else if(operationType == 2){

                handleGroupLeaveResult(succeed, reason, item);
            }else if(operationType == 3){

                handleGroupModifyNameResult(succeed, reason, item);
            }else if(operationType == 4){

                handleGroupModifyNikeNameResult(succeed, reason, item);
            }else if(operationType == 5){

                handleGroupDissolveResult(succeed, reason, item);
            }else if(operationType == 6){

                handleGroupRejectInviteResult(succeed, reason, item);
            }else if(operationType == 7){

                handleGroupAcceptInviteResult(succeed, reason, item);
            }else if(operationType == 8){

                handleGroupInviteResult(succeed, reason, item);
            }else if(operationType == 9){

                handleGroupKickResult(succeed, reason, item);
            }else if(operationType == 10){

                handleGroupModifyChairmanResult(succeed, reason, item);
            }  else {
                LogF.e(TAG, "unhandle onGroupOperationResult: " + operationType);
            }

        } else {
            LogF.e(TAG, "onGroupOperationResult: jrMessageItem is null");
        }
    }

    /**
     * 订阅群聊列表返回群聊列表
     */
    @Override
    public void onGroupListSubResult(boolean succeed, final ArrayList<JRGroupItem> groupList, int groupListVersion) {
        // Only logs the outcome and the list size; the list and groupListVersion are neither
        // stored nor forwarded, and succeed does not change the path.
        LogF.i(TAG, "onGroupListSubResult: succeed: " + succeed);

        if (groupList != null) {
            LogF.i(TAG, "onGroupListSubResult: groupList size : " + groupList.size());
        } else {
            LogF.e(TAG, "onGroupListSubResult: groupList is null");
        }
    }

    /**
     * Operation code 1. On success the order is: subscribe to the group session by sessIdentity,
     * trigger the create-group bonus task with item.members.size() as its second argument, insert
     * a conversation with box type 8 and type 2 named after the subject, then send action 83 with
     * the id, the subject and the user id cast from item.cookie. On failure action 84 carries the
     * id, the user id and the reason, and no local record is written.
     */
    private void handleGroupCreateResult(boolean succeed, int reason, final JRGroupItem item) {
        if (succeed) {

            SdkWrapperManager.getConfWrapper().rcsImConfMSubsConf(item.sessIdentity, true);
            //完成任务 -- 创建一个群聊
            BonusPointsProxy.g.getServiceInterface().triggerTask("task_id_create_group", item.members.size());

            Conversation conv = new Conversation(item.groupChatId);
            conv.setDate(TimeUtil.currentTimeMillis(-1));
            conv.setBoxType(8);
            conv.setType(2);
            conv.setPerson(item.subject);
            ConversationUtils.insert(mContext, conv);

            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 83);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            // The key GROPU_CHAT_SUBJECT is spelled this way in every bundle here that carries a
            // subject, so the receiving side has to read exactly this string.
            bundleApp.putString("GROPU_CHAT_SUBJECT", item.subject);
            bundleApp.putInt("USER_ID", (int) item.cookie);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);
            LogF.i(TAG, "handleGroupCreateResult: succeed");
        } else {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 84);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            bundleApp.putInt("USER_ID", (int) item.cookie);
            bundleApp.putInt("reason", reason);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupCreateResult: failed reason: " + reason);
        }
    }

    /**
     * Operation code 2. On success the delete is requested before action 75 is sent. Failure sends
     * action 76 without the reason, which only goes to the log.
     */
    private void handleGroupLeaveResult(boolean succeed,int reason,final JRGroupItem item){

        if (succeed) {
            // the group is left: it and its chat go, as a removed group's do
            GroupChatUtils.deleteGroupAndChatAsync(mContext, item);
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 75);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupLeaveResult: succeed");
        } else {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 76);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupLeaveResult: failed reason: " + reason);
        }

    }

    /**
     * Operation code 3: sends action 143 on success or 86 on failure, with only the group chat id.
     * No local record is changed here, and the reason goes only to the log.
     */
    private void handleGroupModifyNameResult(boolean succeed,int reason,final JRGroupItem item){

        if (succeed) {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 143);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupModifyNameResult: succeed");
        } else {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 86);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupModifyNameResult: failed reason: " + reason);
        }

    }

    /**
     * Operation code 4: same shape as the name result, with action 145 on success and 88 on
     * failure.
     */
    private void handleGroupModifyNikeNameResult(boolean succeed,int reason,final JRGroupItem item){

        if (succeed) {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 145);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupModifyNikeNameResult: succeed");
        } else {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 88);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupModifyNikeNameResult: failed reason: " + reason);
        }
    }

    /**
     * Operation code 5: action 80 on success and 81 on failure, group chat id only. No local group
     * data is touched here.
     */
    private void handleGroupDissolveResult(boolean succeed, int reason, final JRGroupItem item){

        if (succeed) {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 80);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupDissolveResult: succeed");
        } else {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 81);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupDissolveResult: failed reason: " + reason);
        }
    }

    /**
     * Operation code 6: action 70 on success and 71 on failure, group chat id only.
     */
    private void handleGroupRejectInviteResult(boolean succeed, int reason, final JRGroupItem item){

        if (succeed) {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 70);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupRejectInviteResult: succeed");
        } else {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 71);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupRejectInviteResult: failed reason: " + reason);
        }
    }

    /**
     * Operation code 7. On success, a GroupInfo carrying only the address and join-way 1 is passed
     * to update. Action 129 then goes out with the id and subject, and a kind-13 system message
     * with timestamp 0 and the localized R.string.you text is added. Only after that is the
     * session subscribed. Failure sends action 68 with the reason.
     */
    private void handleGroupAcceptInviteResult(boolean succeed, int reason, final JRGroupItem item) {
        if (succeed) {
            GroupInfo groupInfo=new GroupInfo();
            groupInfo.setAddress(item.groupChatId);
            groupInfo.setJointheway(1);
            GroupChatUtils.update(mContext,groupInfo);

            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 129);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            bundleApp.putString("GROPU_CHAT_SUBJECT", item.subject);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupAcceptInviteResult: succeed");
            GroupChatUtils.insertSystemMsg(mContext,item.groupChatId
                    , 13, 0,mContext.getResources().getString(R.string.you));

            SdkWrapperManager.getConfWrapper().rcsImConfMSubsConf(item.sessIdentity, true);
        } else {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 68);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            bundleApp.putInt("reason",reason);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupAcceptInviteResult: failed reason: " + reason);
        }
    }

    /**
     * Operation code 8: action 124 on success. On failure, action 125 carries the reason under
     * STATE_CODE, the same key the kick and chairman handlers use, rather than the reason key used
     * by create and accept.
     */
    private void handleGroupInviteResult(boolean succeed,int reason,final JRGroupItem item){

        if (succeed) {
            String groupChatId = item.groupChatId;
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 124);
            bundleApp.putString("GROUP_CHAT_ID", groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupInviteResult: succeed");
        } else {
            int errorCode = reason;
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 125);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            bundleApp.putInt("STATE_CODE", errorCode);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupInviteResult: failed reason: " + reason);
        }
    }

    /**
     * Operation code 9: action 126 on success, and 101 on failure with the reason as STATE_CODE.
     */
    private void handleGroupKickResult(boolean succeed,int reason,final JRGroupItem item){

        if (succeed) {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 126);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupKickResult: succeed");
        } else {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 101);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            bundleApp.putInt("STATE_CODE", reason);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupKickResult: failed reason: " + reason);
        }
    }

    /**
     * Operation code 10: action 147 on success, and 148 on failure with the reason as STATE_CODE.
     */
    private void handleGroupModifyChairmanResult(boolean succeed,int reason,final JRGroupItem item){

        if (succeed) {
            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 147);
            bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

            LogF.i(TAG, "handleGroupModifyChairmanResult: succeed");
        } else {
            int errorCode = reason;
            Bundle bundle = new Bundle();
            bundle.putInt("action", 148);
            bundle.putString("GROUP_CHAT_ID", item.groupChatId);
            bundle.putInt("STATE_CODE", errorCode);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundle);

            LogF.i(TAG, "handleGroupModifyChairmanResult: failed reason: " + reason);
        }

    }

    /**
     * 群聊被强制解散
     * @param groupID
     */
    private void handleGroupBeForcedDissolution(String groupID){

        // Called from onGroupRemove for state 4. The app always gets action 287 first. Both
        // invitation stores, in SysMsgUtils and in GroupInviteUtils, are set with 255 and 1 only
        // when querySysMsgAppointTypeStats for kind 4 returns -1; any other return skips both
        // updates.
        Bundle bundleApp = new Bundle();
        bundleApp.putInt("action", 287);
        bundleApp.putString("GROUP_CHAT_ID", groupID);
        BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);
        boolean hasNotify = SysMsgUtils.querySysMsgAppointTypeStats(mContext, 4, groupID)!=-1;
        if(!hasNotify){
            SysMsgUtils.updateGroupInvitation(mContext,groupID,255,1);
            GroupInviteUtils.updateGroupInvitation(mContext,groupID,255,1);
        }
    }

    /**
     * 返回是否需要插入系统会话
     */
    private boolean handleAccedeAroupButGroupDissolution(String groupID){
        // Returns true by default, so a group with no stored info, or with a status other than 1
        // or -1, still gets its system conversation in onGroupRemove.
        GroupInfo groupInfo=GroupChatUtils.getGroupInfo(mContext,groupID);
        boolean isInsertSysteConv=true;
        // Status 1 updates both invitation stores with 255 and 1, sends action 289 and tells the
        // caller to skip the system conversation. Status -1 only skips it.
        if(groupInfo!=null&&groupInfo.getStatus()==1 ){
            SysMsgUtils.updateGroupInvitation(mContext,groupID,255,1);
            GroupInviteUtils.updateGroupInvitation(mContext,groupID,255,1);

            Bundle bundleApp = new Bundle();
            bundleApp.putInt("action", 289);
            bundleApp.putString("GROUP_CHAT_ID", groupID);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);
            isInsertSysteConv=false;
        }else if(groupInfo!=null&&groupInfo.getStatus()==-1){

            isInsertSysteConv=false;
        }
        return isInsertSysteConv;
    }

    /**
     * Used for state 3 in onGroupRemove; it only sends action 288 and changes no local data.
     */
    private void handleKickedOutOfGroup(String groupID){
        Bundle bundleApp = new Bundle();
        bundleApp.putInt("action", 288);
        bundleApp.putString("GROUP_CHAT_ID", groupID);
        BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);
    }


    /**
     * 群组 HTTP 操作结果回调
     */
    @Override
    public void onGroupHttpOperationlResult(int operationType, boolean succeed, int reason, final JRGroupHttpItem item) {
        // Logs every call, even one with a null item. Only codes 14 and 16 are handled; any other
        // code, or a null item, ends here with nothing sent to the app.
        LogF.i(TAG, "onGroupHttpOperationlResult: operationType: " + operationType + " succeed: " + succeed + " reason: " + reason);

        if (item != null) {
            LogF.i(TAG, "onGroupHttpOperationlResult: item detail: " + GroupChatUtils.cGroupItemToString(item));

            if (operationType == 14) {
                handleHttpJoinWall(succeed,reason,item);
            }else if (operationType == 16) {
                handleHttpJoinGroup(succeed,reason,item);
            }
        }
    }

    /**
     * Operation code 14. On success it builds two index-aligned lists, phones and display names,
     * from item.members, storing a null name as an empty string so both lists keep the same
     * length. With no members both lists are sent empty. They go out under action 293 with the
     * command and the command id. On failure, action 292 carries the reason and the command but no
     * command id.
     */
    private void handleHttpJoinWall(boolean succeed,int reason,JRGroupHttpItem item){

        Bundle bundleApp = new Bundle();
        if (succeed) {
            ArrayList<String> memberPhons = new ArrayList<>();
            ArrayList<String> memberNames = new ArrayList<>();
            if (item.members != null && item.members.size() > 0) {
                // The login user name is shortened by one known country prefix so it can be
                // matched against the end of each member number. For example, +8521234 loses +852
                // and becomes 1234; only the first prefix that matches in this order is removed.
                String myPhon = MainProxy.g.getServiceInterface().getLoginUserName();
                if (!TextUtils.isEmpty(myPhon)) {
                    // 去掉国家码前缀
                    if (myPhon.startsWith("+852")) {
                        myPhon = myPhon.replace("+852", "");
                    } else if (myPhon.startsWith("852")) {
                        myPhon = myPhon.substring(3);
                    } else if (myPhon.startsWith("+86")) {
                        myPhon = myPhon.replace("+86", "");
                    } else if (myPhon.startsWith("86")) {
                        myPhon = myPhon.substring(2);
                    }
                }
                // A member whose number ends with the shortened login number is inserted at index
                // 0 of both lists, with the full login user name as its phone instead of the
                // member's own number. If several members match, the last one ends up first. Every
                // other member is appended with its number converted by
                // getDialablePhoneWithCountryCode.
                for (int i = 0; i < item.members.size(); i++) {
                    if (item.members.get(i).number.endsWith(myPhon)) {
                        memberPhons.add(0, MainProxy.g.getServiceInterface().getLoginUserName());
                        if (item.members.get(i).displayName == null) {
                            memberNames.add(0, "");
                        } else {
                            memberNames.add(0, item.members.get(i).displayName);
                        }
                        LogF.d(TAG, "handleHttpJoinWall item.members name " + item.members.get(i).displayName);
                    } else {
                        memberPhons.add(NumberUtils.getDialablePhoneWithCountryCode(item.members.get(i).number));
                        if (item.members.get(i).displayName == null) {
                            memberNames.add("");
                        } else {
                            memberNames.add(item.members.get(i).displayName);
                        }
                        LogF.d(TAG, "handleHttpJoinWall item.members name " + item.members.get(i).displayName);
                    }
                }
            }

            bundleApp.putInt("action", 293);
            bundleApp.putInt("COMMAND_KEY", item.command);
            bundleApp.putString("COMMAND_ID", item.commandId);
            bundleApp.putStringArrayList("MEMBERS_PHON", memberPhons);
            bundleApp.putStringArrayList("MEMBERS_NAME", memberNames);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);
        } else {
            bundleApp.putInt("action", 292);
            bundleApp.putInt("reason", reason);
            bundleApp.putInt("COMMAND_KEY", item.command);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);
            LogF.d(TAG, "handleHttpJoinWall reason " + reason);
        }
    }

    /**
     * Operation code 16. On success with a non-empty sessidentity, it inserts a conversation,
     * updates and re-inserts the stored group info, caches the padded command, sends action 296
     * and subscribes to the session, in that order. A success with an empty sessidentity only
     * logs. Failure sends action 295 with the command id and the reason.
     */
    private void handleHttpJoinGroup(boolean succeed,int reason,JRGroupHttpItem item){
        Bundle bundleApp = new Bundle();
        if (succeed) {
            if(!TextUtils.isEmpty(item.sessidentity)){
                Conversation conv = new Conversation(item.groupChatId);
                conv.setDate(System.currentTimeMillis());
                conv.setPerson(item.groupName);
                conv.setBoxType(8);
                conv.setType(2);
                ConversationUtils.insert(mContext, conv);
                // The stored status is read before it is overwritten with 2 below. So only a group
                // that had status 1 before this join gets a kind-2 system conversation, built from
                // a JRGroupItem holding only the group chat id.
                GroupInfo info = GroupChatUtils.getGroupInfo(mContext,item.groupChatId);
                if(info.getStatus()==1){
                    JRGroupItem ji = new JRGroupItem();
                    ji.groupChatId= item.groupChatId;
                    SysMsgUtils.insertSystemConv(mContext,2,ji);
                }

                info.setIdentify(item.sessidentity);
                info.setAddress(item.groupChatId);
                // A join-way of -1 becomes 5, and any join-way already set is kept.
                if(info.getJointheway()==-1){
                    info.setJointheway(5);
                }
                LogF.i(TAG,"handleHttpJoinWall getJointheway = "+info.getJointheway());
                info.setCommondId(item.commandId);
                info.setPerson(item.groupName);
                // The record is marked with member count 1, status 2 and type 1 before it is
                // written with insert.
                info.setMemberCount(1);
                info.setStatus(2);
                info.setType(1);
                GroupChatUtils.insert(mContext,info);

                // 口令不足 4 位时左侧补 0
                if(String.valueOf(item.command).length() < 4){
                    String paddedCommand = "0000";
                    paddedCommand = paddedCommand.substring(0,4 - String.valueOf(item.command).length()) + String.valueOf(item.command);
                    LogF.i(TAG, "handleHttpJoinWall sessidentity s0 " + paddedCommand);
                    RcsImServiceBinder.commandIDCache.put(item.groupChatId, paddedCommand);
                }else {
                    RcsImServiceBinder.commandIDCache.put(item.groupChatId, String.valueOf(item.command));
                }
                bundleApp.putInt("action", 296);
                bundleApp.putString("COMMAND_ID", item.commandId);
                bundleApp.putString("GROPU_CHAT_SUBJECT", item.groupName);
                bundleApp.putString("GROUP_CHAT_ID", item.groupChatId);
                bundleApp.putString("GROUP_CHAT_SESSIDENTITY", item.sessidentity);

                BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);

                // The session is subscribed only after the app has been sent action 296.
                SdkWrapperManager.getConfWrapper().rcsImConfMSubsConf(item.sessidentity, true);
            }
            LogF.d(TAG,"handleHttpJoinWall sessidentity "+ item.sessidentity);
        } else {
            bundleApp.putInt("action", 295);
            bundleApp.putString("COMMAND_ID", item.commandId);
            bundleApp.putInt("reason", reason);
            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundleApp);
            LogF.d(TAG,"handleHttpJoinWall reason "+ reason);
        }
    }

}
