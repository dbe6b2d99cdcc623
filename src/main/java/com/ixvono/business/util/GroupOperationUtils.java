/*
 * Each method builds a new SendServiceMsg, sets its action code and bundle strings, and hands it
 * to IPCUtils. The methods return nothing and report no outcome to the caller.
 */
package com.ixvono.business.util;

import com.cmcc.cmrcs.android.ui.utils.IPCUtils;
import com.ixvono.business.aidl.SendServiceMsg;

/** Group requests the UI hands to the RCS service (IPCUtils), handled by BusinessGroupOperaLogic. */
public class GroupOperationUtils {

    /** Subscribes to the user's group list (action 11): the service then syncs the groups it reports. */
    public static void groupListSub() {
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 11;
        IPCUtils.getInstance().send(msg);
    }

    /** Subscribes to one group's details (action 12) by its conference identity (sip: URI). */
    public static void groupSubInfoU(String groupIdentity) {
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 12;
        // The identity is put in the bundle as given; it is not checked for null or format here.
        msg.bundle.putString("GROUP_CHAT_IDENTIFY", groupIdentity);
        IPCUtils.getInstance().send(msg);
    }

    /** Makes {@code newOwner} (a number) the group's chairman (action 89). */
    public static void transferGroupOwnerU(String groupChatId, String newOwner) {
        SendServiceMsg msg = new SendServiceMsg();
        msg.action = 89;
        // Both values go into the bundle unchecked, under GROUP_CHAT_ID and PARTICIPANT_URI.
        msg.bundle.putString("GROUP_CHAT_ID", groupChatId);
        msg.bundle.putString("PARTICIPANT_URI", newOwner);
        IPCUtils.getInstance().send(msg);
    }
}
