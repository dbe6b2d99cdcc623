/*
 * Maps each selection scenario to a ContactSelectorActivity intent by picking a mode code and a
 * maximum count for creatIntent, then adding extras for that scenario. Group scenarios add the
 * group id under "group_chat_id", and most also add the logged-in user from LoginDaoImpl under
 * "my_num". The methods only build intents, and callers are responsible for starting them.
 * Multi-call and multi-video builders use a count of 8, while share, forward and transfer builders
 * use 1.
 */
package com.galratec.module_contact.activitys.proxy;

import android.content.Context;
import android.content.Intent;

import com.galratec.module_contact.activitys.ContactSelectorActivity;
import com.ixvono.business.model.Employee;
import com.ixvono.core.db.LoginDaoImpl;
import com.fendarel.module.proxys.modulecontact.ui.IContactSelectActivityUI;

import java.util.ArrayList;

/**
 * Builds intents for ContactSelectorActivity. Each method fixes the mode and count passed to
 * creatIntent. Extra keys are plain string literals, so renaming one changes what the selector
 * receives.
 */
public class ContactSelectActivityActivityUiProxy implements IContactSelectActivityUI {
    @Override
    public Intent createIntent(Context context) {
        // This is the only builder that skips creatIntent, so no mode or count is attached.
        return new Intent(context, ContactSelectorActivity.class);
    }

    @Override
    public Intent createIntent(Context context, int mode, int maxCount) {
        // The caller's mode and count are passed through unchanged.
        return ContactSelectorActivity.creatIntent(context, mode, maxCount);
    }

    @Override
    public Intent createIntentForDeleteMemberInGroup(Context context, String groupChatId, ArrayList<String> list, String select_member, boolean hasId) {
        // Only the group id is attached, and the count is the size of list. list must therefore be
        // non-null.
        Intent intent = ContactSelectorActivity.creatIntent(context, 5, list.size());
        // Mode 5 receives only the group id and the size of list. The list contents, select_member
        // and hasId are not put on the intent.
        intent.putExtra("group_chat_id", groupChatId);
        return intent;
    }

    @Override
    public Intent createIntentForMultiCall(Context context, int mode) {
        // The count 8 here matches the other multi-call and multi-video builders.
        return ContactSelectorActivity.creatIntent(context, mode, 8);
    }

    @Override
    public Intent createIntentForMultiCall(Context context, String groupId, boolean isEpGroup, int groupType) {
        Intent intent = null;

        // A null context yields an empty Intent with no component or extras, because both
        // creatIntent and queryLoginUser need the context.
        if (context == null) {
            intent = new Intent();
        } else {
            // Mode 13 is fixed here. The next overload sets the same extras but takes the mode
            // from the caller.
            intent = ContactSelectorActivity.creatIntent(context, 13, 8);
            intent.putExtra("group_chat_id", groupId);
            // my_num holds whatever queryLoginUser returns for this context at build time.
            intent.putExtra("my_num", LoginDaoImpl.getInstance().queryLoginUser(context));
            intent.putExtra("isEpGroup", isEpGroup);
            intent.putExtra("grouptype", groupType);

        }

        return intent;
    }

    @Override
    public Intent createIntentForMultiCall(Context context, String groupId, boolean isEpGroup, int groupType, int mode) {
        Intent intent = null;

        if (context == null) {
            intent = new Intent();
        } else {
            // Same extras and count as the mode-13 overload. Only the mode differs.
            intent = ContactSelectorActivity.creatIntent(context, mode, 8);
            intent.putExtra("group_chat_id", groupId);
            intent.putExtra("my_num", LoginDaoImpl.getInstance().queryLoginUser(context));
            intent.putExtra("isEpGroup", isEpGroup);
            intent.putExtra("grouptype", groupType);

        }

        return intent;
    }

    @Override
    public Intent createIntentForMultiVideoCall(Context context) {
        // Mode 14 carries no group data. The group overload below uses mode 8 instead.
        return ContactSelectorActivity.creatIntent(context, 14, 8);
    }

    @Override
    public Intent createIntentForMultiVideoCall(Context context, String groupId, boolean isEpGroup, int groupType) {
        // There is no null-context branch here, unlike the multi-call overloads, so context must
        // be non-null.
        Intent intent = ContactSelectorActivity.creatIntent(context, 8, 8);
        intent.putExtra("group_chat_id", groupId);
        intent.putExtra("my_num", LoginDaoImpl.getInstance().queryLoginUser(context));
        intent.putExtra("isEpGroup", isEpGroup);
        intent.putExtra("grouptype", groupType);
        return intent;
    }

    @Override
    public Intent createIntentForShareCard(Context context) {
        // Mode 15 allows one pick.
        return ContactSelectorActivity.creatIntent(context, 15, 1);
    }

    @Override
    public Intent createIntentByShareCardFromContactDetailPage(Context context, Employee employee) {
        // Mode 23 allows one pick, for sharing a card from the detail page.
        Intent intent = ContactSelectorActivity.creatIntent(context, 23, 1);
        // The Employee travels under the "SimpleContact.ContactsSelectActivity" key.
        intent.putExtra("SimpleContact.ContactsSelectActivity", employee);
        // This share path sets KEY_GROUP_MEMBER_NUMBER to true.
        intent.putExtra("KEY_GROUP_MEMBER_NUMBER",true);
        return intent;
    }

    @Override
    public Intent createIntentForGroupTransfer(Context context, String groupId, ArrayList<String> list) {
        // A count of 1 allows a single pick. The current list and has_id=true travel along with
        // the group id.
        Intent intent = ContactSelectorActivity.creatIntent(context, 9, 1);
        intent.putExtra("group_chat_id", groupId);
        intent.putExtra("my_num", LoginDaoImpl.getInstance().queryLoginUser(context));
        intent.putStringArrayListExtra("list", list);
        intent.putExtra("has_id", true);
        return intent;
    }

    @Override
    public Intent createIntentForShareApp(Context context) {
        // Mode 12 allows one pick.
        return ContactSelectorActivity.creatIntent(context, 12, 1);
    }

    @Override
    public Intent createIntentForMessageForward(Context context) {
        // Mode 2 allows one pick, for forwarding a message.
        return ContactSelectorActivity.creatIntent(context, 2, 1);
    }

    @Override
    public Intent createIntentFromBranckToGroupMember(Context context, int MaxCount, String groupChatId, ArrayList<String> SelectedNumbers, boolean canSelf, boolean canAllSelect) {
        // The count is supplied by the caller. The CANSELF and canAllSelect flags pass through
        // unchanged.
        Intent intent = ContactSelectorActivity.creatIntent(context, 54, MaxCount);
        intent.putExtra("group_chat_id", groupChatId);
        // Numbers the caller already picked go under "add_person_selected_numbers".
        intent.putStringArrayListExtra("add_person_selected_numbers", SelectedNumbers);
        intent.putExtra("CANSELF", canSelf);
        intent.putExtra("canAllSelect", canAllSelect);
        return intent;
    }
}
