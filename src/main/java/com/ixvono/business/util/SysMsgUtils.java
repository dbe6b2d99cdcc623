/*
 * Wraps a content provider's system-message table with static helpers: insert rows, read one
 * column from the first row that matches a filter, update the status, seen or group_id columns,
 * and delete rows. Each helper builds its WHERE text with String.format, quoting strings through
 * DatabaseUtils.sqlEscapeString, then makes one ContentResolver call on
 * Conversations.SysMsg.CONTENT_URI and logs the clause. insertSystemConv turns a group event into
 * rows. For example, an invite writes a row with stored type 4, which updateGroupInvitation and
 * the "update started" branch later match by group_id and type 4.
 */
package com.ixvono.business.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmic.module_base.R;
import com.zenrimex.rcs.jrsdk.JRGroupItem;
import com.ixvono.business.model.GroupInvite;
import com.ixvono.business.model.SysMsg;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

/**
 * 系统消息
 */
public class SysMsgUtils {

    /**
     * The SYS_CONV_TYPE_* values select a branch in insertSystemConv only. They are not written to
     * the type column, which gets 1 or 4 depending on the branch.
     */
    public final static int SYS_CONV_TYPE_LEAVE = 0;
    public final static int SYS_CONV_TYPE_INVITE = 1;
    public final static int SYS_CONV_TYPE_UPDATE_STARTED = 2;
    public final static int SYS_CONV_TYPE_KICK = 3;
    public final static int SYS_CONV_TYPE_DISSOLVE = 4;
    public final static int SYS_CONV_TYPE_MODIFY_CHAIRMAN = 5;

    private static final String TAG = "SysMsgUtils";

    /**
     * 插入系统消息
     */
    public static Uri insert(Context context, SysMsg message) {
        // This is checked only when Java assertions are enabled. Otherwise a null context fails at
        // the next line and a null message fails inside BeanUtils.
        assert context != null && message != null;


        ContentResolver contentResolver = context.getContentResolver();
        // Uses the insert-specific filler, while updateMessage uses BeanUtils.fillContentValues. A
        // change to SysMsg fields may need both kept in step.
        ContentValues contentValues = BeanUtils.fillContentValuesForInsert(message);
        return contentResolver.insert(Conversations.SysMsg.CONTENT_URI, contentValues);
    }

    /**
     * 查询聊天群中的状态
     */
    public static int queryMessage(Context context, String groupId) {
        if (null == context || StringUtil.isEmpty(groupId)) {
            // 3 is returned both for bad input and when no row matches, so callers cannot tell
            // these cases from a stored status of 3.
            return 3;
        }
        int state = 3;
        // For groupId "g1" the clause is group_id='g1'. The escaping doubles any quote inside the
        // id, so the value stays one SQL literal.
        String where = String.format("%s=%s", "group_id", DatabaseUtils.sqlEscapeString(groupId));
        // Only the status column is projected, so getInt(0) reads it. The sort order is null, so
        // when several rows share the group the provider's default order decides which one is
        // read.
        Cursor cursor = context.getContentResolver().query(Conversations.SysMsg.CONTENT_URI, new String[]{"status"},
                where, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                state = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogF.d(TAG, "queryMessage(Context context, String groupId)  sql: "+ where + " state: " + state);
        return state;
    }

    /**
     * 按 type 和群查询状态
     */
    public static int querySysMsgAppointTypeStats(Context context, int type, String groupId) {
        if (null == context || StringUtil.isEmpty(groupId)) {
            // 0xFF (255) is the not-found and bad-input default, the same value in both cases.
            return 0xFF;
        }
        int state = 0xFF;
        // For groupId "g1" and type 4 this gives " group_id='g1' and type='4'". The number is
        // compared as quoted text here.
        String where = String.format(" %s=%s and %s='%s'", "group_id", DatabaseUtils.sqlEscapeString(groupId),
                "type", type);

        Cursor cursor = context.getContentResolver().query(Conversations.SysMsg.CONTENT_URI,
                new String[]{"status"},
                where, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                state = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogF.d(TAG, "querySysMsgAppointTypeStats(Context context, String groupId)  sql: "+ where + " state: " + state);
        return state;
    }

    /**
     * 根据address 查询RCS 消息订阅消息
     */
    public static long getMessageId(Context context, String address) {
        if (null == context) {
            // Returns -1 for a null context and also when no row matches. A real _id is read only
            // when a row exists.
            return -1L;
        }
        long state = -1L;
        // String.valueOf turns a null address into the text "null", so a null address matches rows
        // whose address is literally "null" rather than throwing. The row must also have type 8
        // and status 1.
        String where = String.format(" %s=%s and %s='%s' and %s='%s'", "address",
                DatabaseUtils.sqlEscapeString(String.valueOf(address)),
                "type", 8,
                "status", 1);
        Cursor cursor = context.getContentResolver().query(Conversations.SysMsg.CONTENT_URI,
                new String[]{"_id"},
                where, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                state = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogF.d(TAG, "getMessage(Context context, String address)  sql: "+ where + " id: " + state);
        return state;
    }

    /**
     * 根据address 查询RCS 消息订阅消息
     */
    public static String queryMessageContent(Context context, String address) {
        if (null == context) {
            // Returns "" for a null context and for no match. A matching row whose send_address is
            // NULL yields null from getString.
            return "";
        }
        String content = "";
        // Uses the same type 8 / status 1 filter as getMessageId but reads send_address. After
        // upDateCradState sets status 2 on those rows, neither method finds them.
        String where = String.format(" %s=%s and %s='%s' and %s='%s'", "address",
                DatabaseUtils.sqlEscapeString(String.valueOf(address)),
                "type", 8,
                "status", 1);
        Cursor cursor = context.getContentResolver().query(Conversations.SysMsg.CONTENT_URI,
                new String[]{"send_address"},
                where, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                content = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogF.d(TAG, "getMessage(Context context, String address)  sql: "+ where + " content : " + content);
        return content;
    }


    /**
     * 更新消息
     */
    public static boolean updateMessage(Context context, SysMsg sysMsg) {
        if (sysMsg == null || context == null) {
            return false;
        }
        // The match is on the SysMsg's own id, so the object must carry the _id it was stored
        // with. A new, unsaved object would match nothing.
        String where = String.format("_id='%s'", sysMsg.getId());
        int id = context.getContentResolver().update(Conversations.SysMsg.CONTENT_URI,
                BeanUtils.fillContentValues(sysMsg), where, null);
        LogF.d(TAG, "updateMessage(Context context, SysMsg msg)  sql: "+ where + " id: " + id);
        // True when the provider reports at least one changed row.
        return id > 0;
    }


    /**
     * 更新状态
     */
    public static void update(Context c, String groupId, int status) {
        // There is no null check on c, so it must be non-null. A null groupId becomes the text
        // "null" through String.valueOf.
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Every row of the group gets the new status, whatever its type.
        String where = String.format("%s=%s", "group_id", DatabaseUtils.sqlEscapeString(String.valueOf(groupId)));
        int ret = c.getContentResolver().update(Conversations.SysMsg.CONTENT_URI, values, where, null);
        LogF.d(TAG, "update(Context c, String groupId, int status)  sql: "+ where + " ret: " + ret);
    }

    /**
     * 更新状态
     */
    public static void update(Context c, String groupId, int type, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Narrows the status change to one stored type within the group. insertSystemConv calls
        // this with type 4 and status 2.
        String where = String.format("%s=%s and %s='%s'", "group_id",
                DatabaseUtils.sqlEscapeString(String.valueOf(groupId)),
                "type", type);
        int ret = c.getContentResolver().update(Conversations.SysMsg.CONTENT_URI, values, where, null);
        LogF.d(TAG, "update(Context c, String groupId, int status)  sql: "+ where + " ret: " + ret);
    }

    /**
     * 更新状态
     */
    public static void updateIdentify(Context c, String identify, int type, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Same as the group variant but keyed on the identify column, which the invite branch
        // fills from groupItem.sessIdentity.
        String where = String.format("%s=%s and %s='%s'", "identify",
                DatabaseUtils.sqlEscapeString(String.valueOf(identify)),
                "type", type);
        int ret = c.getContentResolver().update(Conversations.SysMsg.CONTENT_URI, values, where, null);
        LogF.d(TAG, "update(Context c, String groupId, int status)  sql: "+ where + " ret: " + ret);
    }

    /**
     * 更新状态
     */
    public static void update(Context c, long id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // For id 42 this gives _id='42'. No check is made on c or on negative ids.
        String where = String.format("%s='%s'", "_id", id);
        int ret = c.getContentResolver().update(Conversations.SysMsg.CONTENT_URI, values, where, null);
        LogF.d(TAG, "update(Context c, String groupId, int status)  sql: "+ where + " ret: " + ret);
    }

    /**
     * 清空 group_id
     */
    public static void update(Context c, String groupId) {
        ContentValues values = new ContentValues();
        // Clears the group link on matching rows. Afterwards queryMessage and the group-keyed
        // updates for this groupId no longer reach those rows.
        values.put("group_id", "");
        String where = String.format("%s=%s", "group_id", DatabaseUtils.sqlEscapeString(String.valueOf(groupId)));
        int ret = c.getContentResolver().update(Conversations.SysMsg.CONTENT_URI, values, where, null);
        LogF.d(TAG, "update(Context c, String groupId)  sql: "+ where + " ret: " + ret);
    }

    //删除。id<0 时批量删除
    public static int delete(Context context, long id) {
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            String where = null;
            // With a negative id the selection stays null, so no row filter is passed and the
            // provider decides the scope of the batch delete. A null context returns 0 without
            // deleting.
            if (id >= 0) {
                where = String.format("_id='%s'", id);
            }
            int count = cr.delete(Conversations.SysMsg.CONTENT_URI, where, null);
            LogF.d(TAG, "delete(Context context, long id)  sql: "+ where + " count: " + count);
            return count;
        }
        return 0;
    }

    /**
     * 更新 Rcs 消息 的状态
     */
    public static void upDateCradState(Context context, String address) {
        if (context == null || TextUtils.isEmpty(address)) {
            return;
        }
        ContentValues values = new ContentValues();
        // Moves matching rows from status 1 to 2 and marks them seen. The status=1 condition in
        // the filter means a second call changes nothing.
        values.put("status", 2);
        values.put("seen", "1");
        String where = String.format(" %s=%s and %s='%s' and %s='%s'",
                "address", DatabaseUtils.sqlEscapeString(address),
                "type", 8,
                "status", 1);
        int ret = context.getContentResolver().update(Conversations.SysMsg.CONTENT_URI, values, where, null);
        LogF.d(TAG, "upDateCradState(Context context , String address)  sql: "+ where + " ret: " + ret);
    }


    /**
     * 更新系统消息 的状态
     */
    public static void updateGroupInvitation(Context context, String groupId, int status, int seen) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("seen", seen);
        // Matches stored type 4, the type the invite branch of insertSystemConv writes, within one
        // group.
        String where = String.format(" %s='%s' and %s=%s",  "type", "4",
                "group_id", DatabaseUtils.sqlEscapeString(groupId));
        int ret = context.getContentResolver().update(Conversations.SysMsg.CONTENT_URI, values, where, null);
        LogF.d(TAG, "update(Context c, String groupId, int status)  sql: "+ where + " ret: " + ret);
    }

    /**
     * 按 type 插入系统会话消息
     *
     * @param type 0 离开群聊 1 邀请入群 2 更新群状态 3 被踢出群聊 4 解散群聊 5 成为群主
     */
    public static void insertSystemConv(Context context, int type, JRGroupItem groupItem) {
        // groupItem must be non-null and, for the invite branch, carry a non-null inviteMember.
        // Any type outside 0–5 does nothing.
        if (type == SysMsgUtils.SYS_CONV_TYPE_LEAVE) {
            LogF.i(TAG, "你已退出群聊 " + groupItem.groupChatId);
            SysMsg sysMsg = new SysMsg();
            long currentTime = TimeUtil.currentTimeMillis(0L);
            sysMsg.setDate(currentTime);
            sysMsg.setTimestamp(currentTime);
            sysMsg.setType(1);
            sysMsg.setSeen(false);
            // The leave row stores the group chat id as its address and sets no group id. Later
            // group_id-based queries and updates therefore do not touch it.
            sysMsg.setAddress(groupItem.groupChatId);
            sysMsg.setTitle(context.getResources().getString(R.string.leave_group_ed));
            sysMsg.setBody(context.getResources().getString(R.string.leave_group_from) + groupItem.subject);
            insert(context, sysMsg);
        } else if (type == SysMsgUtils.SYS_CONV_TYPE_INVITE) {
            // Does two writes: a type 4 system message, then a GroupInvite copied field by field
            // from it, so both tables hold the same values.
            LogF.i(TAG, groupItem.inviteMember.displayName + "邀请你加入群 " + groupItem.groupChatId);
            SysMsg sysMsg = new SysMsg();
            sysMsg.setAddress(groupItem.inviteMember.number);
            sysMsg.setGroupId(groupItem.groupChatId);
            sysMsg.setIdentify(groupItem.sessIdentity);
            sysMsg.setTitle(groupItem.subject);
            String inviteStr = String.format(context.getResources().getString(R.string.invite_join_group), groupItem.inviteMember.displayName);
            sysMsg.setBody(inviteStr);
            long currentTime = TimeUtil.currentTimeMillis(0L);
            sysMsg.setDate(currentTime);
            sysMsg.setTimestamp(currentTime);
            sysMsg.setType(4);
            sysMsg.setSeen(false);
            // Insert happens first so that the GroupInvite copy below reads the values already set
            // on sysMsg.
            SysMsgUtils.insert(context, sysMsg);

            //插入邀请群聊
            GroupInvite groupInvite = new GroupInvite();
            groupInvite.setAddress(sysMsg.getAddress());
            groupInvite.setGroupId(sysMsg.getGroupId());
            groupInvite.setIdentify(sysMsg.getIdentify());
            groupInvite.setTitle(sysMsg.getTitle());
            groupInvite.setBody(sysMsg.getBody());
            groupInvite.setDate(sysMsg.getDate());
            groupInvite.setTimestamp(sysMsg.getTimestamp());
            groupInvite.setType(sysMsg.getType());
            groupInvite.setSeen(sysMsg.getSeen());
            GroupInviteUtils.insert(context, groupInvite);
        } else if (type == SysMsgUtils.SYS_CONV_TYPE_UPDATE_STARTED) {
            LogF.i(TAG, "更新群状态 " + groupItem.groupChatId);
            // Sets status 2 on this group's type 4 invite rows and then deletes the matching
            // GroupInvite entries. The two stores are cleaned up together.
            update(context, groupItem.groupChatId, 4, 2);

            GroupInviteUtils.deleteInvited(context, groupItem.groupChatId, 4);
        } else if (type == SysMsgUtils.SYS_CONV_TYPE_KICK) {
            LogF.i(TAG, "你已被请出该群 " + groupItem.groupChatId);
            SysMsg sysMsg = new SysMsg();
            sysMsg.setAddress(groupItem.chairMan);
            sysMsg.setGroupId(groupItem.groupChatId);
            sysMsg.setTitle(groupItem.subject);
            sysMsg.setBody(context.getResources().getString(R.string.you_have_been_remove_group));
            sysMsg.setSeen(false);
            // The kick, dissolve and chairman branches pass -1L to TimeUtil.currentTimeMillis,
            // where the leave and invite branches pass 0L.
            long currentTime = TimeUtil.currentTimeMillis(-1L);
            sysMsg.setDate(currentTime);
            sysMsg.setTimestamp(currentTime);
            sysMsg.setType(1);
            insert(context, sysMsg);
        } else if (type == SysMsgUtils.SYS_CONV_TYPE_DISSOLVE) {
            LogF.i(TAG, "群主解散群 " + groupItem.groupChatId);
            SysMsg sysMsg = new SysMsg();
            sysMsg.setAddress(groupItem.chairMan);
            sysMsg.setGroupId(groupItem.groupChatId);
            sysMsg.setTitle(groupItem.subject);
            sysMsg.setBody(context.getResources().getString(R.string.group_dismiss));
            sysMsg.setSeen(false);
            long currentTime = TimeUtil.currentTimeMillis(-1L);
            sysMsg.setDate(currentTime);
            sysMsg.setTimestamp(currentTime);
            sysMsg.setType(1);
            insert(context, sysMsg);
        } else if (type == SysMsgUtils.SYS_CONV_TYPE_MODIFY_CHAIRMAN) {
            // Writes a row only when the new chairman equals the logged-in user's number
            // normalised with a country code. chairMan must be non-null or equals throws.
            if (groupItem.chairMan.equals(NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName()))) {
                LogF.i(TAG, "你已成为群主 " + groupItem.groupChatId);
                SysMsg sysMsg = new SysMsg();
                sysMsg.setAddress(groupItem.chairMan);
                sysMsg.setGroupId(groupItem.groupChatId);
                sysMsg.setTitle(groupItem.subject);
                sysMsg.setBody(context.getResources().getString(R.string.you_become_group_master));
                sysMsg.setSeen(false);
                long currentTime = TimeUtil.currentTimeMillis(-1L);
                sysMsg.setDate(currentTime);
                sysMsg.setTimestamp(currentTime);
                sysMsg.setType(1);
                insert(context, sysMsg);
            }
        }
    }
}
