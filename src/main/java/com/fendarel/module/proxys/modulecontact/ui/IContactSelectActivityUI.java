/*
 * Declares factories for Intents that open the contact selection screen in its various modes:
 * plain selection, multi-party voice or video calls, sharing a card or the app, transferring or
 * removing group members, and forwarding messages. Each method only builds and returns an Intent,
 * so the caller decides how to start it, for example for a result. Overloads differ by whether a
 * group id, a member id list, a sub-phone id or a source type is passed.
 */
package com.fendarel.module.proxys.modulecontact.ui;

import android.content.Context;
import android.content.Intent;

import com.ixvono.business.model.Employee;

import java.util.ArrayList;

public interface IContactSelectActivityUI {

    Intent createIntent(Context context);

    Intent createIntentForMultiCall(Context context, int subPhoneId);

    Intent createIntentForMultiCall(Context context, String groupId, boolean isGroup, int subPhoneId);

    Intent createIntentForMultiCall(Context context, String toUserId, boolean isGroup,  int subId, int sourceType);

    Intent createIntent(Context context, int requestCode, int flags);

    Intent createIntentForMultiVideoCall(Context context, String groupId, boolean isGroup, int subId);

    Intent createIntentForMultiVideoCall(Context context);

    Intent createIntentByShareCardFromContactDetailPage(Context context, Employee employee);

    Intent createIntentForGroupTransfer(Context context, String groupId, ArrayList<String> memberIds);

    Intent createIntentForShareCard(Context context);

    Intent createIntentForShareApp(Context context);

    Intent createIntentForDeleteMemberInGroup(Context context, String groupId, ArrayList<String> memberIds, String title, boolean isMultiSelect);

    Intent createIntentForMessageForward(Context context);

    Intent createIntentFromBranckToGroupMember(Context context, int i, String stringExtra, ArrayList<String> stringExtra1, boolean booleanExtra, boolean booleanExtra1);
}
