/*
 * Turns group-chat requests that arrive as SendServiceMsg events into calls on the group SDK, and
 * reports failures back to the app. The singleton registers the action codes held in sActions
 * through initActionListener. onReceiveAction then sends each event to one handler by its code.
 * Most handlers read fields from the event bundle, load the local GroupInfo for the group, build
 * an item with JRGroupItemBuilder and call JRGroup. When that call returns false, they send a
 * bundle with a failure action code through sendMsgToApp or notifyMessages. Group-list
 * subscription shares the canSubscribeGroupList flag with BusinessMsgCbListener so that two
 * subscriptions never run at once.
 */
package com.ixvono.business.logic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.zenrimex.rcs.jrsdk.JRGroup;
import com.zenrimex.rcs.jrsdk.JRGroupHttpItem;
import com.ixvono.business.aidl.SendServiceMsg;
import com.ixvono.business.listener.BusinessMsgCbListener;
import com.ixvono.business.logic.common.BusinessBaseLogic;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.service.RcsService;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.business.util.JRGroupItemBuilder;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.juphoonwrapper.IConfWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.util.RcsURLEncoder;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessGroupOperaLogic extends BusinessBaseLogic {

    private static final String TAG = "BusinessGroupOperaLogic";
    /**
     * Created lazily by getInstence and returned on every later call.
     */
    private static BusinessGroupOperaLogic sConfLogic;
    static public boolean isSync = false;
    /**
     * Set only in the constructor, from RcsService.getService(). Handlers use it for GroupInfo
     * lookups and preferences, so it must have been set through getInstence before any event is
     * handled.
     */
    private static Context mContext = null;
    /**
     * Taken from SdkWrapperManager in the constructor and used only by the two subscription
     * handlers.
     */
    private static IConfWrapper sConfWrapper;
    /**
     * Codes registered by initActionListener. Each one has a matching branch in onReceiveAction; a
     * code added here without a branch would be registered and then ignored after logging.
     */
    private static List<Integer> sActions = new ArrayList<>();

    static {
        // 11 and 12 route to group-list subscription and single-group subscription.
        sActions.add(11);
        sActions.add(12);

        // 82, 95 and 99 route to create group, invite members and remove members.
        sActions.add(82);
        sActions.add(95);
        sActions.add(99);

        // These route to leave, dissolve, rename, change my nickname, transfer owner and accept
        // invite, in the order listed.
        sActions.add(72);
        sActions.add(77);
        sActions.add(85);
        sActions.add(87);
        sActions.add(89);
        sActions.add(67);

        // 291, 294 and 297 route to join icon wall, join group and quit icon wall.
        sActions.add(291);
        sActions.add(294);
        sActions.add(297);
    }

    /**
     * Private, so the only instance comes from getInstence. It captures the conference wrapper and
     * service context into static fields.
     */
    private BusinessGroupOperaLogic() {
        sConfWrapper = SdkWrapperManager.getConfWrapper();
        mContext = RcsService.getService();
    }

    /**
     * The first call builds the instance; every later call returns that same object, so the
     * constructor runs once per process.
     */
    public static BusinessGroupOperaLogic getInstence() {
        if (sConfLogic == null) {
            sConfLogic = new BusinessGroupOperaLogic();
        }
        return sConfLogic;
    }

    @Override
    public void initActionListener() {
        // Each code goes to the base class addActionListener, which ties that action to
        // onReceiveAction.
        for (Integer action : sActions) {
            addActionListener(action);
        }
    }

    @Override
    public void onReceiveAction(SendServiceMsg msgEvent) {
        int action = msgEvent.action;

        LogF.d(TAG, "onReceiveAction action：" + action);

        // Only the codes in sActions have branches here; any other action is logged and dropped.
        if (action == 11) {
            rcsGroupListSub(msgEvent);
        } else if (action == 12) {
            rcsGroupInfoSub(msgEvent);
        } else if (action == 82) {
            rcsCreatGroupS(msgEvent);
        } else if (action == 95) {
            rcsInvitedMembersS(msgEvent);
        } else if (action == 99) {
            rcsDeleteMembersS(msgEvent);
        } else if (action == 72) {
            rcsExitGroupS(msgEvent);
        } else if (action == 77) {
            rcsDisbandmentGroupS(msgEvent);
        } else if (action == 85) {
            rcsModifyGroupNameS(msgEvent);
        } else if (action == 87) {
            rcsModifyPersonalGroupNickNameS(msgEvent);
        } else if (action == 89) {
            rcsTransferGroupOwnerS(msgEvent);
        } else if (action == 67) {
            rcsAcceptGroupInviteS(msgEvent);
        } else if (action == 291) {
            rcsJoinIconWallS(msgEvent);
        } else if (action == 294) {
            rcsJoinGroupS(msgEvent);
        } else if (action == 297) {
            rcsQuitIconWallS(msgEvent);
        }
    }

    public static int sGroupVersion = 0;

    /***
     * 群列表订阅11
     * @param msgEvent
     */
    public void rcsGroupListSub(SendServiceMsg msgEvent) {

        // A false flag means an earlier subscription is still in progress, so the call returns at
        // once. The flag is cleared before subscribing and set back to true here only if the call
        // fails synchronously.
        if (!BusinessMsgCbListener.canSubscribeGroupList) {
            LogF.d(TAG, "rcsImConfMSubsConfLst 上次群订阅还没回调");
            return;
        } else {
            BusinessMsgCbListener.canSubscribeGroupList = false;
        }
        // The version sent depends on the local list. If there are no local groups, the stored
        // "group_list_version"+user is reset to 0 and 0 is sent. Otherwise the stored value is
        // sent, defaulting to 0 when absent.
        int version = 0;
        HashMap<String, GroupInfo> list = GroupChatUtils.getGroupIdList(RcsService.getService());
        if (list.size() == 0) {
            LogF.d(TAG, "rcsImConfMSubsConfLst 本地列表为空");
            SharePreferenceUtils.setDBParam(mContext, "group_list_version" + MainProxy.g.getServiceInterface().getLoginUserName(), version);
        } else {
            // The cast to Integer relies on the key holding an int, which is what the write above
            // stores.
            version = (Integer) SharePreferenceUtils.getDBParam(mContext, "group_list_version" + MainProxy.g.getServiceInterface().getLoginUserName(), 0);
        }
        // A return of 0 means the subscription started; any other value counts as failure.
        int ret = sConfWrapper.rcsImConfMSubsConfLst(version);
        LogF.i(TAG, "rcsImConfMSubsConfLst result:" + ret + "  version:" + version);
        //订阅返回0为成功
        if (ret != 0) {
            // Re-enabling the flag lets a later request try again. The app is then told of the
            // failure with action 14.
            BusinessMsgCbListener.canSubscribeGroupList = true;
            Bundle bundle = new Bundle();
            bundle.putInt("action", 14);
            sendMsgToApp(bundle);
        }
    }

    /***
     * 单个群组订阅12
     * @param msgEvent
     */
    public void rcsGroupInfoSub(SendServiceMsg msgEvent) {
        // The group is identified by the GROUP_CHAT_IDENTIFY key, not GROUP_CHAT_ID. The SDK
        // result is ignored, so nothing is reported on failure.
        String confId= msgEvent.bundle.getString("GROUP_CHAT_IDENTIFY");
        sConfWrapper.rcsImConfMSubsConf(confId,true);
    }


    /*****
     * 创建群组82
     * @param msgEvent
     */

    public void rcsCreatGroupS(SendServiceMsg msgEvent) {
        int action = msgEvent.action;
        // The int under USER_ID becomes the create item's cookie. It is echoed back under the same
        // key if creation fails.
        int cookie = msgEvent.bundle.getInt("USER_ID");
        String groupName = msgEvent.bundle.getString("GROPU_CHAT_SUBJECT");
        String partlist = msgEvent.bundle.getString("GROPU_CHAT_PARTICIPANT_LIST");

        // The subject is URL-encoded as UTF-8 before it goes to the SDK. If encoding throws, the
        // raw name is kept and only a log is written.
        try {
            groupName = RcsURLEncoder.encode(groupName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            LogF.e(TAG, " rcsImSessEstabU pcSubject = " + groupName + " exception:" + e.getLocalizedMessage());
        }
        // Participants arrive as one semicolon-separated string. Each entry is rewritten in place
        // by getDialablePhoneWithCountryCode, so "a;b" becomes two normalised numbers. An empty
        // string gives one empty entry.
        String partpIdList[] = partlist.split(";");
        for (int i = 0; i < partpIdList.length; i++) {
            partpIdList[i] = NumberUtils.getDialablePhoneWithCountryCode(partpIdList[i]);
        }
        //创建群组，成功后会返回一个groupID
        String groupID = JRGroup.getInstance().create(new JRGroupItemBuilder(null).cookie(cookie).subject(groupName).members(partpIdList, 0).build());
        LogF.i(TAG, "rcsImSessEstabU groupid:" + groupID);
        // A null or empty ID is treated as an immediate failure and reported as 84 with the
        // cookie. A successful creation is not reported from this method.
        if (TextUtils.isEmpty(groupID)) {
            LogF.i(TAG, "rcsImSessEstabU 创建群调用  fail cookie = " + cookie);
            Bundle bundle = new Bundle();
            bundle.putString("GROUP_CHAT_ID", groupID);
            bundle.putInt("USER_ID", cookie);
            notifyMessages(84, bundle);
        }

    }

    /*****
     * 邀请群组成员 95
     * @param msgEvent
     */
    public void rcsInvitedMembersS(SendServiceMsg msgEvent) {

        String groupChatId = msgEvent.bundle.getString("GROUP_CHAT_ID");
        String pariticipantUri = msgEvent.bundle.getString("PARTICIPANT_URI");
        // The normalised numbers go into both the array and this list. The array becomes the
        // item's members, and the list is passed as invite's second argument.
        ArrayList<String> list = new ArrayList<String>();
        String partpIdList[] = pariticipantUri.split(";");
        for (int i = 0; i < partpIdList.length; i++) {
            partpIdList[i] = NumberUtils.getDialablePhoneWithCountryCode(partpIdList[i]);

            list.add(partpIdList[i]);
        }
        LogF.i(TAG, "rcsInvitedMembersS groupChatId:" + groupChatId + " size:" + list.size());
        // The local GroupInfo supplies the subject (getPerson), session identity, version and type
        // that the SDK item carries.
        GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
        boolean isInvited = JRGroup.getInstance().invite(new JRGroupItemBuilder(groupChatId)
                .members(partpIdList, 0)
                .subject(groupInfo.getPerson())
                .sessIdentity(groupInfo.getIdentify())
                .groupVersion(groupInfo.getVersion())
                .groupType(groupInfo.getType())
                .build(), list);
        LogF.i(TAG, "rcsInvitedMembersS ret : " + isInvited);
        // A false result from invite is reported as action 125 with the group ID.
        if (!isInvited) {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 125);
            bundle.putString("GROUP_CHAT_ID", groupChatId);
            sendMsgToApp(bundle);
        }

    }

    /**
     * 删除群组成员//99
     *
     * @param msgEvent
     */
    public void rcsDeleteMembersS(SendServiceMsg msgEvent) {
        String groupChatId = msgEvent.bundle.getString("GROUP_CHAT_ID");
        // Numbers here are normalised with formatPhone, not with the country-code routine that
        // create and invite use. The removal request therefore uses a different number format from
        // invites.
        String[] partpUri = msgEvent.bundle.getString("PARTICIPANT_URI").split(";");
        ArrayList<String> snsArray = new ArrayList<String>();
        for (int i = 0; i < partpUri.length; i++) {
            snsArray.add(NumberUtils.formatPhone(partpUri[i]));
        }
        LogF.i(TAG, "rcsDeleteMembersS groupChatId : " + groupChatId + " size :" + snsArray.size());
        GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
        // The item carries no members; the numbers to remove go only in snsArray.
        boolean isDeleted = JRGroup.getInstance().kick(new JRGroupItemBuilder(groupChatId)
                .subject(groupInfo.getPerson())
                .sessIdentity(groupInfo.getIdentify())
                .groupVersion(groupInfo.getVersion())
                .groupType(groupInfo.getType())
                .build(), snsArray);
        LogF.i(TAG, "rcsImSessEplPartpU: ret : " + isDeleted);
        // A false result from kick is reported as action 101 with the group ID.
        if (!isDeleted) {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 101);
            bundle.putString("GROUP_CHAT_ID", groupChatId);
            sendMsgToApp(bundle);
        }
    }

    /**
     * 退出群组成员//72
     *
     * @param msgEvent
     */
    public void rcsExitGroupS(SendServiceMsg msgEvent) {
        String groupChatId = msgEvent.bundle.getString("GROUP_CHAT_ID");
        LogF.i(TAG, "rcsImSessLeave groupChatId : " + groupChatId);
        GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
        // Leave is the only request here that also passes the stored owner, through chairMan.
        boolean isleave = JRGroup.getInstance().leave(new JRGroupItemBuilder(groupChatId)
                .subject(groupInfo.getPerson())
                .chairMan(groupInfo.getOwner())
                .sessIdentity(groupInfo.getIdentify())
                .groupVersion(groupInfo.getVersion())
                .groupType(groupInfo.getType())
                .build());
        LogF.i(TAG, "rcsImSessLeave: ret : " + isleave);
        // A false result from leave is reported as action 76 with the group ID.
        if (!isleave) {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 76);
            bundle.putString("GROUP_CHAT_ID", groupChatId);
            sendMsgToApp(bundle);
        }
    }


    /**
     * 解散群组//77
     *
     * @param msgEvent
     */
    public void rcsDisbandmentGroupS(SendServiceMsg msgEvent) {
        String groupChatId = msgEvent.bundle.getString("GROUP_CHAT_ID");
        LogF.i(TAG, "rcsImSessDissolve: groupChatId : " + groupChatId);
        GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
        // This builds the same item fields as accept-invite, with no owner and no members.
        boolean isDisbandment = JRGroup.getInstance().dissolve(new JRGroupItemBuilder(groupChatId)
                .subject(groupInfo.getPerson())
                .sessIdentity(groupInfo.getIdentify())
                .groupVersion(groupInfo.getVersion())
                .groupType(groupInfo.getType())
                .build());
        LogF.i(TAG, "rcsImSessDissolve: ret : " + isDisbandment);
        // A false result from dissolve is reported as action 81 with the group ID.
        if (!isDisbandment) {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 81);
            bundle.putString("GROUP_CHAT_ID", groupChatId);
            sendMsgToApp(bundle);
        }
    }

    /**
     * 修改群名//85
     *
     * @param msgEvent
     */
    public void rcsModifyGroupNameS(SendServiceMsg msgEvent) {
        String groupSubject = msgEvent.bundle.getString("GROPU_CHAT_SUBJECT");
        String groupId = msgEvent.bundle.getString("GROUP_CHAT_ID");

        // Only the session identity comes from local data. The new name from the bundle is set as
        // the item's subject and also passed as the second argument.
        GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupId);

        LogF.i(TAG, "rcsImSessMdfySubject groupId:" + groupId + " identify:" + groupInfo.getIdentify() + " name:" + groupSubject);
        boolean isModified = JRGroup.getInstance().modifyGroupName(new JRGroupItemBuilder(groupId)
                .sessIdentity(groupInfo.getIdentify())
                .subject(groupSubject)
                .build(), groupSubject);
        LogF.i(TAG, "rcsImSessMdfySubject: ret : " + isModified);

        // A false result is reported as action 86 through notifyMessages, which stamps the code
        // into the bundle.
        if (!isModified) {
            Bundle bundle = new Bundle();
            bundle.putString("GROUP_CHAT_ID", groupId);
            notifyMessages(86, bundle);
        }

    }


    /**
     * 修改群中我的昵称//87
     *
     * @param msgEvent
     */
    public void rcsModifyPersonalGroupNickNameS(SendServiceMsg msgEvent) {
        String displayName = msgEvent.bundle.getString("GROUP_CHAT_DISPLAY_NAME");
        String groupId = msgEvent.bundle.getString("GROUP_CHAT_ID");
        GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupId);
        LogF.i(TAG, "rcsImSessMdfyDispName groupId:" + groupId +
                " identify:" + groupInfo.getIdentify() + " name:" + displayName);
        // The item holds only the group ID and session identity; the new display name is passed
        // separately.
        boolean isModified = JRGroup.getInstance().modifyNickName(new JRGroupItemBuilder(groupId)
                .sessIdentity(groupInfo.getIdentify())
                .build(), displayName);
        LogF.i(TAG, "rcsImSessMdfyDispName: ret : " + isModified);

        // A false result is reported as action 88 with the group ID.
        if (!isModified) {
            Bundle bundle = new Bundle();
            bundle.putString("GROUP_CHAT_ID", groupId);
            notifyMessages(88, bundle);
        }
    }


    /**
     * 转交群主//89
     *
     * @param msgEvent
     */
    public void rcsTransferGroupOwnerS(SendServiceMsg msgEvent) {
        String pcUri = msgEvent.bundle.getString("PARTICIPANT_URI");
        // The new owner's number is normalised with formatPhone before it goes to modifyChairman.
        pcUri = NumberUtils.formatPhone(pcUri);
        String groupChatId = msgEvent.bundle.getString("GROUP_CHAT_ID");
        GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
        LogF.i(TAG, "rcsImSessMdfyChairMan: groupChatId : " + groupChatId + " pcUri:" + pcUri + " identify:" + groupInfo.getIdentify());
        boolean isModified = JRGroup.getInstance().modifyChairman(new JRGroupItemBuilder(groupChatId)
                .sessIdentity(groupInfo.getIdentify())
                .build(), pcUri);
        LogF.i(TAG, "rcsImSessMdfyChairMan: ret : " + isModified);

        // A false result is reported as action 148 with the group ID.
        if (!isModified) {
            Bundle bundle = new Bundle();
            bundle.putString("GROUP_CHAT_ID", groupChatId);
            notifyMessages(148, bundle);
        }

    }


    /**
     * 被拉群后选择是否接受迁入 //67
     *
     * @param msgEvent
     */
    public void rcsAcceptGroupInviteS(SendServiceMsg msgEvent) {
        String groupChatId = msgEvent.bundle.getString("GROUP_CHAT_ID");
        GroupInfo groupInfo = GroupChatUtils.getGroupInfo(mContext, groupChatId);
        LogF.i(TAG, "rcsAcceptGroupInviteS groupChatId : " + groupChatId + " identity:" + groupInfo.getIdentify());
        // The stored subject, identity, version and type describe the group whose invitation is
        // being accepted.
        boolean isAccepted = JRGroup.getInstance().acceptInvite(new JRGroupItemBuilder(groupChatId)
                .subject(groupInfo.getPerson())
                .sessIdentity(groupInfo.getIdentify())
                .groupVersion(groupInfo.getVersion())
                .groupType(groupInfo.getType())
                .build());
        LogF.i(TAG, "rcsAcceptGroupInviteS: ret : " + isAccepted);

        // A false result is reported as action 68 with reason -1 and the group ID.
        if (!isAccepted) {
            Bundle bundle = new Bundle();
            bundle.putString("GROUP_CHAT_ID", groupChatId);
            bundle.putInt("reason", -1);
            notifyMessages(68, bundle);
        }
    }

    /**
     * Copies the command, coordinates and source data from the bundle into a JRGroupHttpItem; the
     * token is passed to the SDK on its own. Longitude is read from the key "LOCATION" and
     * latitude from "LATITUDE".
     */
    public void rcsJoinIconWallS(SendServiceMsg msgEvent) {
        int command = msgEvent.bundle.getInt("COMMAND_KEY");
        float longitude = msgEvent.bundle.getFloat("LOCATION");
        float latitude = msgEvent.bundle.getFloat("LATITUDE");
        String sourceData = msgEvent.bundle.getString("SOURCEDATA");
        String token = msgEvent.bundle.getString("TOKEN");
        JRGroupHttpItem data = new JRGroupHttpItem();
        data.command = command;
        data.longitude = longitude;
        data.latitude = latitude;
        data.sourceData = sourceData;

        LogF.i(TAG, "rcsJoinIconWall command = " + command + " longitude = "
                + longitude + " latitude = " + latitude + " sourceData = "
                + sourceData);

        boolean isAccepted = JRGroup.getInstance().joinIconWall(data,token);
        LogF.e(TAG, "rcsJoinIconWall ret = " + isAccepted);

        // A false result is reported as action 292, with the command echoed back under
        // COMMAND_KEY.
        if (!isAccepted) {
            Bundle bundle = new Bundle();
            bundle.putInt("COMMAND_KEY",command);
            notifyMessages(292, bundle);
        }
    }

    public void rcsJoinGroupS(SendServiceMsg msgEvent) {
        int command = msgEvent.bundle.getInt("COMMAND_KEY");
        float longitude = msgEvent.bundle.getFloat("LOCATION");
        float latitude = msgEvent.bundle.getFloat("LATITUDE");
        String sourceData = msgEvent.bundle.getString("SOURCEDATA");
        String token = msgEvent.bundle.getString("TOKEN");
        // The command ID is read from the GROUP_CHAT_ID key and stored in data.commandId.
        String commandId = msgEvent.bundle.getString("GROUP_CHAT_ID");
        JRGroupHttpItem data = new JRGroupHttpItem();
        data.command = command;
        data.longitude = longitude;
        data.latitude = latitude;
        data.sourceData = sourceData;
        data.commandId = commandId;
        LogF.i(TAG, "rcsJoinGroup command = " + command + " longitude = "
                + longitude + " latitude = " + latitude + " sourceData = "
                + sourceData + " commandID = " + commandId);

        boolean isAccepted = JRGroup.getInstance().joinGroup(data,token);
        LogF.e(TAG, "rcsJoinGroup ret = " + isAccepted);

        // A false result is reported as action 295, with the command ID under COMMAND_ID and
        // reason -1.
        if (!isAccepted) {
            Bundle bundle = new Bundle();
            bundle.putString("COMMAND_ID", data.commandId);
            bundle.putInt("reason", -1);
            notifyMessages(295, bundle);
        }
    }

    /**
     * Builds the same fields as join group, with commandId taken from GROUP_CHAT_ID. The result of
     * quitIconWall is only logged, and no message is sent to the app.
     */
    public void rcsQuitIconWallS(SendServiceMsg msgEvent) {
        int command = msgEvent.bundle.getInt("COMMAND_KEY");
        float longitude = msgEvent.bundle.getFloat("LOCATION");
        float latitude = msgEvent.bundle.getFloat("LATITUDE");
        String sourceData = msgEvent.bundle.getString("SOURCEDATA");
        String token = msgEvent.bundle.getString("TOKEN");
        String commandId = msgEvent.bundle.getString("GROUP_CHAT_ID");
        JRGroupHttpItem data = new JRGroupHttpItem();
        data.command = command;
        data.longitude = longitude;
        data.latitude = latitude;
        data.sourceData = sourceData;
        data.commandId = commandId;
        LogF.i(TAG, "quitIconWall command = " + command + " longitude = "
                + longitude + " latitude = " + latitude + " sourceData = "
                + sourceData + " commandID = " + commandId);
        boolean isAccepted = JRGroup.getInstance().quitIconWall(data,token);
        LogF.e(TAG, "quitIconWall ret = " + isAccepted);
    }



    /**
     * Writes the action code into the caller's bundle, changing it, and then sends it. This
     * matches the handlers that set "action" by hand before calling sendMsgToApp.
     */
    private void notifyMessages (int action, Bundle data) {
        data.putInt("action", action);
        sendMsgToApp(data);
    }

}
