/*
 * Keeps the GroupInvite table through the content resolver. insert keeps one row per group by
 * deleting every row with that group_id before inserting. The other two methods delete or update
 * only the rows of one group and one type.
 */
package com.ixvono.business.util;

import android.content.ContentValues;
import android.content.Context;

import com.ixvono.business.model.GroupInvite;
import com.ixvono.business.provider.Conversations;

/** The group invitations list (GroupInvite rows, one per group) behind the system-message screen. */
public class GroupInviteUtils {

    /** Adds an invitation; an older invitation to the same group is replaced. */
    public static void insert(Context context, GroupInvite invite) {
        // This deletes rows of every type for the group, so an invitation of another type to the
        // same group is dropped too. It must run before the insert, or the new row would be
        // removed with the old ones.
        context.getContentResolver().delete(Conversations.GroupInvite.CONTENT_URI, "group_id=?",
                new String[]{String.valueOf(invite.getGroupId())});
        context.getContentResolver().insert(Conversations.GroupInvite.CONTENT_URI, BeanUtils.fillContentValuesForInsert(invite));
    }

    /** Removes the group's invitations of the given type (4: invitation). */
    public static void deleteInvited(Context context, String groupId, int type) {
        context.getContentResolver().delete(Conversations.GroupInvite.CONTENT_URI, "group_id=? AND type=?",
                new String[]{groupId, String.valueOf(type)});
    }

    /** Sets status and seen of the group's invitation (type 4) rows, as SysMsgUtils does for the system messages. */
    public static void updateGroupInvitation(Context context, String groupId, int status, int seen) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("seen", seen);
        // Type 4 is fixed in the selection, so rows of other types are left untouched; the count
        // of changed rows is discarded.
        context.getContentResolver().update(Conversations.GroupInvite.CONTENT_URI, values, "group_id=? AND type=4",
                new String[]{groupId});
    }
}
