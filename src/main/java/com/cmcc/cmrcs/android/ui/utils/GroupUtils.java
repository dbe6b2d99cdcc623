/*
 * Reads contact labels and their members from the Android contacts provider, and member levels
 * from the group-member table of the conversations provider. Members are found in two steps. First
 * the label's raw contact ids come from GroupMembership data rows, then ContactsCache turns those
 * ids into contacts. Query failures are logged and give an empty or partial result rather than
 * throwing. Levels come from an exact match on group id and stored address. getMyGroupLevel first
 * turns the login user name into that stored form with the country code. It also opens the message
 * module's page for creating a group chat.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.group.data.GroupKind;
import com.cmcc.cmrcs.android.data.group.data.GroupList;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.GroupChatUtils;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact labels (groups of the contacts provider) and their members, and member levels in group chats (level 1
 * a plain member; a higher level an administrator or the owner, who lead an advanced group).
 */
public class GroupUtils {
    private static final String TAG = "GroupUtils";
    public static final int LEVEL_MEMBER = 1;
    /**
     * The page is started by this class name inside the app's own package, so this string must
     * match the activity's real class name.
     */
    public static final String EDIT_GROUP_PAGE_ACTIVITY = "com.galratec.module_message.ui.activity.EditGroupPageActivity";

    /** The labels of the device contacts (deleted ones left out), by title; withEmpty false drops labels without members. */
    public static GroupList getGroupList(Context context, boolean withEmpty) {
        GroupList list = new GroupList();
        // Columns are read by position, so the indexes 0, 1 and 2 below follow the order of this
        // projection. Rows are sorted by title.
        try (Cursor c = context.getContentResolver().query(ContactsContract.Groups.CONTENT_SUMMARY_URI,
                new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE, ContactsContract.Groups.SUMMARY_COUNT},
                ContactsContract.Groups.DELETED + "=0", null, ContactsContract.Groups.TITLE)) {
            if (c != null) {
                while (c.moveToNext()) {
                    // SUMMARY_COUNT is the label's member count. With withEmpty false, a label
                    // counting 0 is skipped.
                    if (!withEmpty && c.getInt(2) <= 0) {
                        continue;
                    }
                    // If an exception is thrown partway through, the labels read so far are still
                    // returned.
                    list.add(new GroupKind(c.getLong(0), c.getString(1)));
                }
            }
        } catch (Exception e) {
            LogF.e(TAG, "getGroupList", e);
        }
        return list;
    }

    /** Raw contact ids of the label's members. */
    static List<Integer> getRawContactIdsOfLabel(Context context, long labelId) {
        List<Integer> ids = new ArrayList<>();
        // Selects the GroupMembership data rows whose group row id is the label's id. Each row
        // gives one member's raw contact id.
        try (Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.RAW_CONTACT_ID},
                ContactsContract.Data.MIMETYPE + "=? AND "
                        + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=?",
                new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(labelId)},
                null)) {
            if (c != null) {
                while (c.moveToNext()) {
                    ids.add(c.getInt(0));
                }
            }
        } catch (Exception e) {
            LogF.e(TAG, "members of label " + labelId, e);
        }
        return ids;
    }

    /** The label's members, from the contacts cache. */
    public static ContactList getGroupMembers(GroupKind kind, int labelId) {
        // The application context is found by reflection. When it can't be found, the result is an
        // empty list instead of a query.
        Context context = appContext();
        if (context == null) {
            return new ContactList();
        }
        return ContactsCache.getInstance().searchContactsByRawContactIDs(getRawContactIdsOfLabel(context, labelId));
    }

    public static ContactList getContactsByLabelId(Context context, int labelId) {
        return ContactsCache.getInstance().searchContactsByRawContactIDs(getRawContactIdsOfLabel(context, labelId));
    }

    public static List<PureContact> getPureContactsByLabelId(Context context, int labelId) {
        return ContactsCache.getInstance().searchPureContactsByRawContactIDs(getRawContactIdsOfLabel(context, labelId));
    }

    /** Level of a member (number with country code, as stored) in a group chat; 1 when not found. */
    public static int getGroupLevel(Context context, String groupId, String number) {
        if (context == null || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(number)) {
            return LEVEL_MEMBER;
        }
        // The address must equal the stored form exactly, so a number without its country code
        // finds no row and gets level 1.
        try (Cursor c = context.getContentResolver().query(Conversations.GroupMember.CONTENT_URI,
                new String[]{"level"}, "group_id=? AND address=?", new String[]{groupId, number}, null)) {
            if (c != null && c.moveToFirst()) {
                // The level is taken from the first matching row.
                return c.getInt(0);
            }
        } catch (Exception e) {
            LogF.e(TAG, "getGroupLevel", e);
        }
        return LEVEL_MEMBER;
    }

    /** The login user's level in the group chat. */
    public static int getMyGroupLevel(Context context, String groupId) {
        String me = MainProxy.g.getServiceInterface().getLoginUserName();
        // The login name is turned into the dialable number with country code, which is the form
        // that getGroupLevel matches against.
        return getGroupLevel(context, groupId, NumberUtils.getDialablePhoneWithCountryCode(me));
    }

    /** Whether a member of that level leads (owns or administers) the group, which must be an advanced group. */
    public static boolean isGroupAdvancedLeader(Context context, String groupId, int level) {
        // Both conditions must hold. For example, level 1 gives false whatever the group type is,
        // and level 2 gives true only when the group type is above 1.
        return level > LEVEL_MEMBER && GroupChatUtils.getGroupType(context, groupId) > 1;
    }

    /** Opens the message module's page that names and creates a group chat with these numbers. */
    public static void enterEditGroupPageSing(Context context, String groupName, ArrayList<String> phones) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), EDIT_GROUP_PAGE_ACTIVITY);
        intent.putExtra("group_name", groupName);
        intent.putStringArrayListExtra("phones", phones);
        // A start from a context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK. Android refuses the start without it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Context appContext() {
        try {
            // Calls ActivityThread.currentApplication by reflection. Any failure gives null, and
            // callers must handle that.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
