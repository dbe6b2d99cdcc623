/*
 * Static helpers that read and write group-chat data through the ContentResolver, covering group
 * message rows (Conversations.Group), group rows (Conversations.GroupInfo) and member rows
 * (Conversations.GroupMember). The main path is insertOrUpdateGroupAsync. On a background single
 * thread it loads the stored group row and compares the incoming version and member list with what
 * is stored. It then writes member upserts and deletions, adds system notice messages through
 * insertSystemMsg, broadcasts Bundle actions through BusinessGlobalLogic, and finally inserts the
 * group row. Two pieces of static state are shared: a group-name cache used by getPerson and
 * getPersonByGroupChatDb and emptied by clearCache, and the isLoadingNoRcsUser flag that gates the
 * direct-join auth request.
 */
package com.ixvono.business.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.utils.NickNameUtils;
import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.MtcPartp;
import com.zenrimex.cmcc.app.lemon.MtcString;
import com.zenrimex.cmcc.app.lemon.MtcUri;
import com.zenrimex.rcs.jrsdk.JRGroupHttpItem;
import com.zenrimex.rcs.jrsdk.JRGroupItem;
import com.zenrimex.rcs.jrsdk.JRGroupMember;
import com.zenrimex.rcs.jrsdk.JRGroupMgrImp;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.logic.BusinessGlobalLogic;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.model.GroupMember;
import com.ixvono.business.model.Message;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.cmccauth.AuthWrapper;
import com.ixvono.core.juphoonwrapper.SdkWrapperManager;
import com.ixvono.core.util.RcsCliDb;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

/**
 * Every field and method is static, so callers never create an instance. The only mutable state is
 * the name cache and the loading flag.
 */
public class GroupChatUtils {
    /**
     * A compile-time true constant, so every block guarded by it logs unconditionally.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = "GroupChatUtils";
    /**
     * Maps a group address to its display name. getPerson stores whatever the group table returns,
     * and getPersonByGroupChatDb stores only non-empty names. Nothing in this class removes
     * entries except clearCache.
     */
    private static HashMap<String, String> mCacheGroupNames = new HashMap<>();
    /**
     * These values are passed as the type argument of insertSystemMsg. SYS_TYPE_SUBJECT (2),
     * SYS_TYPE_CHAIR_MAN (3), SYS_TYPE_GROUP_NAME_REVISE (9) and SYS_TYPE_SYS_TYPE_KICK's
     * neighbours aside, the values 2, 3 and 9 have no branch there, so passing them inserts
     * nothing.
     */
    public static final int SYS_TYPE_JOIN = 0;// 加群
    public static final int SYS_TYPE_LEAVE = 1;// 离开群
    public static final int SYS_TYPE_SUBJECT = 2;
    public static final int SYS_TYPE_CHAIR_MAN = 3;// 被设置为群主
    public static final int SYS_TYPE_KICK = 4; // 被移出群
    public static final int SYS_TYPE_DISSOLVE = 5; // 解散群
    public static final int SYS_TYPE_MODIFY_CHAIRMAN = 6; // 群主变更
    public static final int SYS_TYPE_MODIFY_SUBJECT = 7; // 修改群名称
    public static final int SYS_TYPE_DELETED_MEMBER = 8; // 群成员主动删除群
    public static final int SYS_TYPE_GROUP_NAME_REVISE = 9; // 群聊名称修改
    public static final int SYS_TYPE_GROUP_INVITE_MEMBER = 10; // 群聊邀请成员
    public static final int SYS_TYPE_GROUP_PASSWOR_JION = 11; // 密码加群
    public static final int SYS_TYPE_GROUP_FACE_TO_FACE_JION_CARET = 12; // 面对面建群

    public static final int SYS_TYPE_GROUP_WELCOME_JOINGROUP_VHMSG = 13; //vlmsg加入群提示

    /**
     * While this is true, getTokenAndActGroupDirectJoin only logs and sends no new auth request.
     * Both auth callbacks reset it to false.
     */
    public static boolean isLoadingNoRcsUser = false;

    /**
     * Returns the Uri of the new message row. It returns null when either argument is null or when
     * the provider throws or declines the insert.
     */
    public static Uri insert(Context c, Message message) {
        Uri uri = null;
        if (c != null && message != null) {
            // Worked cases for the read check below: type 3 matches the first test; type 6 matches
            // because 6 & 2 = 2; type 1 (1 & 2 = 0) and type 0 match neither, so their seen and
            // read flags are left as the caller set them.
            int type = message.getType();
            // 草稿或收件类消息直接标记为已读
            if (type == 3 || (type & 2) > 0) {
                message.setSeen(true);
                message.setRead(true);
            }

            // Provider exceptions are caught and logged here, so a caller can only detect failure
            // through the null return.
            try {
                uri = c.getContentResolver().insert(Conversations.Group.CONTENT_URI,
                        BeanUtils.fillContentValuesForInsert(message));
            } catch (Exception e) {
                LogF.e(TAG, e.getMessage());
            }
            if (DEBUG) {
                LogF.d(TAG, "insert msg:" + message.getMsgId() + "  uri = " + (null != uri ? uri.toString() : "null"));
            }
        } else {
            LogF.e(TAG, "insert err!! context=" + c + " msg=" + message);
        }
        return uri;
    }

    /**
     * Exact match on the identify column; only the first matching row's address is used. It
     * returns "" when nothing matches. A null identification becomes the text "null" through
     * String.valueOf, and c must not be null.
     */
    public static String getGroupIdByIdentify(Context c, String identification) {
        String groupId = "";
        String selection = String.format("%s=?", "identify");
        Cursor cursor = c.getContentResolver().query(
                Conversations.GroupInfo.CONTENT_URI, new String[]{"address"}, selection,
                new String[]{String.valueOf(identification)}, null);
        if (cursor != null && cursor.moveToFirst()) {
            groupId = cursor.getString(0);
        }
        if (null != cursor) {
            cursor.close();
        }
        if (DEBUG) {
            LogF.d(TAG, "getGroupIdByIdentify  sql: " + selection + " groupId: " + groupId);
        }
        return groupId;
    }

    /**
     * Substring match: the value is wrapped as %value% in a LIKE, so "123" also finds an identify
     * of "a123b". Any % or _ inside the value acts as a LIKE wildcard. When several rows match,
     * only the first row's address is returned; with no match the result is "".
     */
    public static String getGroupIdByGroupNum(Context c, String identification) {
        String groupId = "";
        String selection = String.format("%s like ? ", "identify");
        Cursor cursor = c.getContentResolver().query(
                Conversations.GroupInfo.CONTENT_URI, new String[]{"address"}, selection,
                new String[]{"%" + identification + "%"}, null);
        if (cursor != null && cursor.moveToFirst()) {
            groupId = cursor.getString(0);
        }
        if (null != cursor) {
            cursor.close();
        }
        if (DEBUG) {
            LogF.d(TAG, "getGroupIdByIdentify  sql: " + selection + " groupId: " + groupId);
        }
        return groupId;
    }

    /**
     * Java assertions are off unless enabled at run time, so a null c or group throws at the call
     * below instead of failing the assert. insertOrUpdateGroupAsync and the chairman branch of
     * insertSystemMsg save group rows through this method. Any exception is logged and turned into
     * a null return.
     */
    public static Uri insert(Context c, GroupInfo group) {
        assert c != null && group != null;
        Uri uri = null;
        try {
            uri = c.getContentResolver().insert(Conversations.GroupInfo.CONTENT_URI, BeanUtils.fillContentValuesForInsert(group));
            if (uri == null) {
                LogF.d(TAG, "insert group  uri is null , gorpiId = " + group.getAddress());
            } else {
                LogF.d(TAG, "insert group  uri is " + uri.toString());
            }
        } catch (Exception e) {
            LogF.d(TAG, "insert group Exception  " + e.getMessage());
        }

        return uri;
    }

    /**
     * ContentUris.parseId reads the last path segment, so a Uri ending in /42 gives 42. The long
     * is cast to int, and a null Uri gives -1.
     */
    public static int getIdFromUri(Uri uri) {
        return uri == null ? -1 : (int) ContentUris.parseId(uri);
    }

    /**
     * Reads the owner column of the group row whose address equals groupid. It returns "" when c
     * is null, groupid is empty or no row exists. If the stored column is null, the result is
     * null.
     */
    public static String getChairMan(Context c, String groupid) {
        String owner = "";
        if (c != null && !StringUtil.isEmpty(groupid)) {
            String selection = String.format("%s=?", "address");
            Cursor cursor = c.getContentResolver().query(Conversations.GroupInfo.CONTENT_URI,
                    new String[]{"owner"}, selection, new String[]{groupid}, null);
            if (cursor != null && cursor.moveToFirst()) {
                owner = cursor.getString(0);
            }
            if (null != cursor) {
                cursor.close();
            }
            if (DEBUG) {
                LogF.d(TAG, "getMemberLevel groupId:" + groupid + ", owner: " + owner);
            }
        }
        return owner;
    }


    /**
     * Returns the person column (the member's stored name) for the row matching both group and
     * address. The address must equal the stored text exactly, because no number normalisation is
     * done here. The result is "" on bad input or no match.
     */
    public static String getMemberNumber(Context c, String groupId, String address) {
        String person = "";
        if (c != null && !StringUtil.isEmpty(groupId)
                && !StringUtil.isEmpty(address)) {
            String selection = String.format("%s=? AND %s=?",
                    "group_id",
                    "address");
            Cursor cursor = c.getContentResolver().query(
                    Conversations.GroupMember.CONTENT_URI,
                    new String[]{"person"}, selection,
                    new String[]{groupId, address}, null);
            if (cursor != null && cursor.moveToFirst()) {
                person = cursor.getString(0);
            }
            if (null != cursor) {
                cursor.close();
            }
            if (DEBUG) {
                LogF.d(TAG, "getMemberNumber groupId:" + groupId + ","
                        + "address:" + address + " name: " + person);
            }
        }
        return person;
    }

    /**
     * Builds a map keyed by address from every member row of the group, whatever its status. If
     * two rows share an address, the later one replaces the earlier. A read error is logged and
     * whatever was collected so far is returned.
     */
    public static HashMap<String, GroupMember> getOldMemberList(Context c,
                                                                String groupid) {
        HashMap<String, GroupMember> memberList = new HashMap<>();
        if (c != null && !StringUtil.isEmpty(groupid)) {

            String selection = String.format("%s=?",
                    "group_id");
            Cursor cursor = c.getContentResolver().query(
                    Conversations.GroupMember.CONTENT_URI,
                    new String[]{"address",
                            "person",
                            "status",
                            "type",
                            "ext_type"},
                    selection, new String[]{groupid}, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String address = cursor.getString(0);
                        String person = cursor.getString(1);
                        int status = cursor.getInt(2);
                        int type = cursor.getInt(3);
                        int extType = cursor.getInt(4);
                        GroupMember member = new GroupMember();
                        member.setAddress(address);
                        member.setPerson(person);
                        member.setStatus(status);
                        member.setType(type);
                        member.setExtType(extType);
                        memberList.put(address, member);
                    }
                } catch (Exception e) {
                    LogF.e(TAG, e.getMessage());
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }

            LogF.d(TAG, "getOldMemberList(Context context, String groupid)  sql: " + selection + " map: " + memberList.size());
        }
        return memberList;
    }


    /**
     * 获取群成员的号码列表，最多只取前21个成员
     *
     * @param c
     * @param groupid
     * @return
     */
    public static ArrayList<String> getMemberListTwenty(Context c, String groupid) {
        // The counter is raised after each add and the loop breaks once it exceeds 20: after the
        // 21st address count is 21, so the loop stops. Null or empty addresses are kept as "", so
        // each entry corresponds to one row.
        ArrayList<String> memberList = new ArrayList<>();
        if (c != null && !StringUtil.isEmpty(groupid)) {
            String selection = String.format("%s=?",
                    "group_id");
            Cursor cursor = c.getContentResolver().query(
                    Conversations.GroupMember.CONTENT_URI,
                    new String[]{"address"}, selection,
                    new String[]{groupid}, null);
            if (cursor != null) {
                //控制最大长度
                LogF.d(TAG, "getMemberList:  count: " + cursor.getCount());
                int count = 0;
                try {
                    while (cursor.moveToNext()) {
                        String address = cursor.getString(0);
                        if (StringUtil.isEmpty(address)) {
                            address = "";
                        }
                        memberList.add(address);
                        count++;
                        if (count > 20) {
                            break;
                        }
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }

            LogF.d(TAG, "getMemberList(Context context, String groupid)  memberList: " + memberList.size());
        }
        return memberList;
    }

    /**
     * Returns members in stored row order, but only rows whose status is 4 or 2; a row with status
     * 1, for example, is skipped. The _id column is fetched but not read.
     */
    public static List<GroupMember> getMembers(Context c, String groupid) {
        List<GroupMember> memberList = new ArrayList<>();
        if (c != null && !StringUtil.isEmpty(groupid)) {

            String selection = String.format("%s=?",
                    "group_id");
            Cursor cursor = c.getContentResolver().query(
                    Conversations.GroupMember.CONTENT_URI,
                    new String[]{"_id",
                            "address",
                            "group_id",
                            "person",
                            "status",
                            "type"},
                    selection, new String[]{groupid}, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String address = cursor.getString(1);
                        String groupId = cursor.getString(2);
                        String person = cursor.getString(3);
                        int status = cursor.getInt(4);
                        int level = cursor.getInt(5);
                        if (status != 4
                                && status != 2) {
                            continue;
                        }
                        GroupMember contact = new GroupMember();
                        contact.setAddress(address);
                        contact.setPerson(person);
                        contact.setType(level);
                        contact.setStatus(status);
                        contact.setGroupId(groupId);
                        memberList.add(contact);
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }

            LogF.d(TAG, "getMemberList(Context context, String groupid)  memberList: " + memberList.size());
        }
        return memberList;
    }

    /**
     * Counts every member row of the group regardless of status, so the result can exceed
     * getMembers(c, groupid).size(), which keeps only statuses 2 and 4.
     */
    public static int getMembersCount(Context c, String groupid) {
        int count = 0;
        if (c != null && !StringUtil.isEmpty(groupid)) {
            String selection = String.format("%s=?",
                    "group_id");
            Cursor cursor = c.getContentResolver().query(
                    Conversations.GroupMember.CONTENT_URI,
                    new String[]{"_id"}, selection,
                    new String[]{groupid}, null);
            if (cursor != null) {
                try {
                    count = cursor.getCount();
                } finally {
                    LogF.d(TAG, "getMembersCount  sql: " + selection + " count: " + count);
                    if (cursor != null)
                        cursor.close();

                }
            }
        }
        return count;
    }

    /**
     * Fallback name lookup in the conversation table by address. Only a non-empty name is cached,
     * and the result is "" when nothing is found or the input is invalid.
     */
    public static String getPersonByGroupChatDb(Context c, String groupId) {
        String person = "";
        if (null != c && !StringUtil.isEmpty(groupId)) {
            String selection = "address=?";
            Cursor cursor = c.getContentResolver().query(
                    Conversations.Conversation.CONTENT_URI,
                    new String[]{"person"}, selection,
                    new String[]{groupId}, null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        person = cursor.getString(cursor.getColumnIndex("person"));
                        if (!TextUtils.isEmpty(person)) {
                            mCacheGroupNames.put(groupId, person);
                        }
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();

                }

            }
            LogF.d(TAG, "getPersonByGroupChatDb groupName " + person);
        } else {
            LogF.d(TAG, "getPersonByGroupChatDb context is null or groupId is " + groupId);
        }
        return person;
    }

    /**
     * Lookup order: the cache first, then the group table, then getPersonByGroupChatDb when the
     * group table has no row. A cached null or empty name counts as a miss, so it is read from the
     * database again on the next call.
     */
    public static String getPerson(Context c, String groupid) {
        assert groupid != null && c != null;
        String groupName;
        if (!TextUtils.isEmpty(mCacheGroupNames.get(groupid))) {
            LogF.e(TAG, "from cache");
            groupName = mCacheGroupNames.get(groupid);
        } else {
            LogF.e(TAG, "from db get data");
            String selection = "address=?";

            Cursor cursor = c.getContentResolver().query(
                    Conversations.GroupInfo.CONTENT_URI,
                    new String[]{"person"}, selection,
                    new String[]{String.valueOf(groupid)}, null);
            try {
                // A found row is cached even when its person column is null or empty; the isEmpty
                // check above makes such an entry behave like a miss.
                if (cursor != null && cursor.moveToFirst()) {
                    groupName = cursor.getString(0);
                    mCacheGroupNames.put(groupid, groupName);
                } else {
                    groupName = getPersonByGroupChatDb(c, groupid);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            LogF.e(TAG, "getPerson groupName : " + groupName);
        }

        return groupName;
    }

    public static void clearCache() {
        mCacheGroupNames.clear();
    }

    /**
     * Returns the stored version of the group, or 0 when no row exists. The groupid must not be
     * null; the assert does not enforce this when assertions are disabled.
     */
    public static int getVersion(Context c, String groupid) {
        assert groupid != null && c != null;
        String selection = "address=?";

        Cursor cursor = c.getContentResolver().query(
                Conversations.GroupInfo.CONTENT_URI,
                new String[]{"version"}, selection, new String[]{String.valueOf(groupid)},
                null);
        int result = 0;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } finally {
            LogF.d(TAG, "getVersion sql: " + selection + " result: " + result);
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Updates only an existing row and never inserts one. It returns the number of rows changed,
     * which is 0 when the group is not stored.
     */
    public static int updateVersion(Context c, String groupId, int version) {
        assert groupId != null && c != null;
        ContentValues values = new ContentValues();
        values.put("version", version);
        ContentResolver cr = c.getContentResolver();

        String where = "address=?";
        int result = cr.update(Conversations.GroupInfo.CONTENT_URI, values,
                where, new String[]{String.valueOf(groupId)});

        LogF.d(TAG, "updateVersion(Context context) text  sql: " + where + " result: " + result);
        return result;
    }

    /**
     * This method never returns null. When no row matches it returns a new empty GroupInfo, which
     * insertOrUpdateGroupAsync then fills and inserts. Columns are read by name, so the order of
     * the projection does not matter here.
     */
    public static GroupInfo getGroupInfo(Context c, String groupid) {
        assert groupid != null && c != null;
        String selection = "address=?";
        if (DEBUG) {
            LogF.d(TAG, "getGroupInfo(Context context, String groupid)  sql: " + selection);
        }
        Cursor cursor = c.getContentResolver().query(
                Conversations.GroupInfo.CONTENT_URI,
                new String[]{"_id",
                        "version",
                        "address",
                        "type",
                        "person",
                        "identify",
                        "owner",
                        "status",
                        "date",
                        "timestamp",
                        "member_count",
                        "jointheway",
                        "enterprise_id",
                        "commond_id"
                },
                selection, new String[]{String.valueOf(groupid)}, null);

        GroupInfo group;
        if (cursor != null && cursor.moveToFirst()) {
            group = new GroupInfo();
            group.setId(cursor.getLong(cursor
                    .getColumnIndex("_id")));
            group.setAddress(cursor.getString(cursor
                    .getColumnIndex("address")));
            group.setType(cursor.getInt(cursor
                    .getColumnIndex("type")));
            group.setPerson(cursor.getString(cursor
                    .getColumnIndex("person")));
            group.setIdentify(cursor.getString(cursor
                    .getColumnIndex("identify")));
            group.setOwner(cursor.getString(cursor
                    .getColumnIndex("owner")));
            group.setVersion(cursor.getInt(cursor
                    .getColumnIndex("version")));
            group.setStatus(cursor.getInt(cursor
                    .getColumnIndex("status")));
            group.setDate(cursor.getLong(cursor
                    .getColumnIndex("date")));
            group.setTimestamp(cursor.getLong(cursor
                    .getColumnIndex("timestamp")));
            group.setMemberCount(cursor.getInt(cursor
                    .getColumnIndex("member_count")));
            group.setJointheway(cursor.getInt(cursor
                    .getColumnIndex("jointheway")));
            group.setEnterpriseId(cursor.getString(cursor
                    .getColumnIndex("enterprise_id")));
            group.setCommondId(cursor.getString(cursor
                    .getColumnIndex("commond_id")));

            LogF.d(TAG, "getGroupInfo(Context context, String groupid) info:"
                    + group.toString());
            cursor.close();
        } else {
            LogF.d(TAG, "getGroupInfo(Context context, String groupid) new info");
            if (cursor != null) {
                cursor.close();
            }
            group = new GroupInfo();
        }
        return group;
    }


    /**
     * Unlike getGroupInfo, this returns null when no row has the given commond_id. On a match only
     * id, address and person are filled.
     */
    public static GroupInfo getGroupInfoByCommondID(Context c, String commondID) {
        assert commondID != null && c != null;
        String selection = String.format("%s=?", "commond_id");
        LogF.d(TAG, "getGroupInfoByCommondID sql: " + selection);
        Cursor cursor = c.getContentResolver().query(
                Conversations.GroupInfo.CONTENT_URI,
                new String[]{"_id",
                        "address",
                        "person"
                },
                selection, new String[]{String.valueOf(commondID)}, null);

        GroupInfo group;
        if (cursor != null && cursor.moveToFirst()) {
            group = new GroupInfo();
            group.setId(cursor.getLong(cursor
                    .getColumnIndex("_id")));
            group.setAddress(cursor.getString(cursor
                    .getColumnIndex("address")));
            group.setPerson(cursor.getString(cursor
                    .getColumnIndex("person")));
            LogF.d(TAG, "getGroupInfoByCommondID info:"
                    + group.toString());

            if (null != cursor) {
                cursor.close();
            }
        } else {
            LogF.d(TAG, "getGroupInfoByCommondID new info");
            group = null;
            if (null != cursor) {
                cursor.close();
            }
        }
        return group;
    }

    /**
     * Loads every group row. Columns are read by position, so the index passed to each getter must
     * stay in step with the projection order above. Version, member_count and the later columns
     * are not loaded.
     */
    public static List<GroupInfo> getGroupInfo(Context c) {
        assert c != null;
        Cursor cursor = c.getContentResolver().query(
                Conversations.GroupInfo.CONTENT_URI,
                new String[]{"_id",
                        "address",
                        "type",
                        "person",
                        "identify",
                        "owner",
                        "status",
                        "date",
                        "timestamp"
                },
                null, null, null);

        List<GroupInfo> list = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    GroupInfo msg = new GroupInfo();
                    msg.setId(cursor.getLong(0));
                    msg.setAddress(cursor.getString(1));
                    msg.setType(cursor.getInt(2));
                    msg.setPerson(cursor.getString(3));
                    msg.setIdentify(cursor.getString(4));
                    msg.setOwner(cursor.getString(5));
                    msg.setStatus(cursor.getInt(6));
                    msg.setDate(cursor.getLong(7));
                    msg.setTimestamp(cursor.getLong(8));
                    list.add(msg);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return list;
    }

    /**
     * Builds a map keyed by address from every group row; rows with an empty address are skipped
     * and a duplicate address keeps the last row. Only address, status, type, version and identify
     * are filled.
     */
    public static HashMap<String, GroupInfo> getGroupIdList(Context c) {
        assert c != null;
        HashMap<String, GroupInfo> list = new HashMap<>();
        Cursor cursor = c.getContentResolver().query(
                Conversations.GroupInfo.CONTENT_URI,
                new String[]{"address",
                        "status",
                        "type",
                        "version",
                        "identify"
                },
                null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String address = cursor.getString(0);
                if (!StringUtil.isEmpty(address)) {
                    GroupInfo info = new GroupInfo();
                    info.setAddress(address);
                    info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    info.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    info.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                    info.setIdentify(cursor.getString(cursor.getColumnIndex("identify")));
                    list.put(address, info);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns "" when c is null, groupid is empty or no row matches. A row whose identify column
     * is null yields null.
     */
    public static String getIdentify(Context c, String groupid) {
        String identify;
        if (c != null && !TextUtils.isEmpty(groupid)) {
            identify = "";
            String selection = "address=?";
            Cursor cursor = c.getContentResolver().query(
                    Conversations.GroupInfo.CONTENT_URI,
                    new String[]{"identify"},
                    selection, new String[]{groupid}, null);
            if (cursor != null && cursor.moveToFirst()) {
                identify = cursor.getString(0);
            }
            if (null != cursor) {
                cursor.close();
            }
            LogF.d(TAG, "getIdentify(Context context, String groupid)  sql: "
                    + selection + " identify: " + identify);
        } else {
            identify = "";
            LogF.d(TAG, "getIdentify context is null or groupid: " + groupid);
        }

        return identify;
    }

    /**
     * Same exact lookup as getGroupIdByIdentify, but the cursor is closed in a finally block. A
     * null identify is searched as the text "null".
     */
    public static String getAdderssByIdentify(Context c, String identify) {
        String adderss = "";
        String selection = "identify=?";
        Cursor cursor = c.getContentResolver().query(
                Conversations.GroupInfo.CONTENT_URI,
                new String[]{"address"},
                selection, new String[]{String.valueOf(identify)}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                adderss = cursor.getString(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        LogF.d(TAG, "getAdderssByIdentify(Context context, String identify)  sql: " + selection
                + " adderss: " + adderss);
        return adderss;
    }

    /**
     * Three outcomes let callers tell the cases apart: -1 for a null context or empty id, 0 when
     * no group row exists, and otherwise the stored type.
     */
    public static int getGroupType(Context c, String groupid) {
        int type;
        if (c != null && !TextUtils.isEmpty(groupid)) {
            type = 0;
            String selection = "address=?";

            Cursor cursor = c.getContentResolver().query(
                    Conversations.GroupInfo.CONTENT_URI,
                    new String[]{"type"}, selection,
                    new String[]{groupid}, null);
            if (cursor != null && cursor.moveToFirst()) {
                type = cursor.getInt(0);
            }

            if (null != cursor) {
                cursor.close();
            }
            LogF.d(TAG, "getGroupType(Context context, String groupid)  sql: "
                    + selection + " type: " + type);
        } else {
            type = -1;
            LogF.i(TAG, "getGroupType context is null or groupid is empty ");
        }
        return type;
    }

    /**
     * True when at least one group row has this address. No rows or a null cursor give false, and
     * c must not be null.
     */
    public static boolean isGroup(Context c, String groupid) {
        String selection = "address=?";

        Cursor cursor = c.getContentResolver().query(
                Conversations.GroupInfo.CONTENT_URI,
                new String[]{"address"}, selection,
                new String[]{String.valueOf(groupid)}, null);
        boolean has = cursor != null && cursor.moveToFirst();
        if (cursor != null)
            cursor.close();
        LogF.d(TAG, "isGroup(Context context, String groupid)  sql: " + selection
                + " has: " + has);
        return has;
    }

    /**
     * The row id is written into the selection text. For id 7 the selection is _id='7' and status
     * != -100, so rows whose status is -100 are never updated. It returns true when at least one
     * row changed.
     */
    public static boolean update(Context context, Message msg) {
        boolean result = false;
        if (msg != null && context != null) {
            String selection = String.format("_id='%s'", msg.getId()) + " and status != -100";
            int id = context.getContentResolver().update(
                    Conversations.Group.CONTENT_URI, BeanUtils.fillContentValues(msg),
                    selection, null);
            if (DEBUG) {
                LogF.d(TAG, "update(Context context, Message msg)  sql: " + selection + " id: " + id);
            }
            result = id > 0;
        }
        return result;
    }

    /**
     * Finds the row by its old msg_id and overwrites it with every field of message, which may
     * include a new msg_id. It returns false on null input or when no row matched.
     */
    public static boolean updateMessage(Context c, Message message, String oldMsgId) {
        boolean ret = false;
        if (message != null && c != null && oldMsgId != null) {
            final String selection = "msg_id=?";
            int id = c.getContentResolver().update(
                    Conversations.Group.CONTENT_URI, BeanUtils.fillContentValues(message),
                    selection, new String[]{oldMsgId});
            ret = id > 0;
        }
        return ret;
    }

    /**
     * Looks up a message row by its ext_short_url column and returns the first _id, or -1 when
     * nothing matches. c must not be null.
     */
    public static long getIdByTransId(Context c, String cpiMsgId) {
        String selection = "ext_short_url" + "=?";
        Cursor cursor = c.getContentResolver().query(
                Conversations.Group.CONTENT_URI,
                new String[]{"_id"}, selection, new String[]{String.valueOf(cpiMsgId)}, null);
        long id = -1;
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        if (cursor != null)
            cursor.close();
        LogF.d(TAG, selection + "  id end id: " + id);
        return id;
    }

    /**
     * Updates the member row matching both the group and the member's address. A null groupid or
     * address is matched as the text "null" because of String.valueOf.
     */
    public static boolean update(Context c, String groupid, GroupMember member) {
        boolean ret = false;
        if (member != null && c != null) {
            String where = String.format("%s=? and %s=?",
                    "group_id",
                    "address");
            int id = c.getContentResolver().update(
                    Conversations.GroupMember.CONTENT_URI,
                    BeanUtils.fillContentValues(member), where,
                    new String[]{String.valueOf(groupid), String.valueOf(member.getAddress())});
            if (DEBUG) {
                LogF.d(TAG, "update(Context context, String groupId, GroupMember member)  sql: " + where + " id: " + id);
            }
            ret = id > 0;
        }
        return ret;
    }

    /**
     * The row id is preferred whenever it is above -1, so id 0 still selects by _id='0'. Only an
     * id of -1 or less falls back to address=?. The empty-string test also passes for a null
     * address, which would then be matched as "null".
     */
    public static boolean update(Context c, GroupInfo group) {
        boolean result = false;
        if (group != null && c != null) {
            long id = group.getId();
            String groupid = group.getAddress();
            if (id > -1 || !"".equalsIgnoreCase(groupid)) {

                String selection;
                String[] selectionArgs;
                if (id > -1) {
                    selection = String.format("_id='%s'", id);
                    selectionArgs = null;
                } else {
                    selection = "address=?";
                    selectionArgs = new String[]{String.valueOf(groupid)};
                }
                int count = c.getContentResolver().update(
                        Conversations.GroupInfo.CONTENT_URI,
                        BeanUtils.fillContentValues(group), selection, selectionArgs);
                if (DEBUG) {
                    LogF.d(TAG, "update(Context context, GroupInfo msg)  where: " + selection + " count: " + count);
                }
                result = count > 0;
            }
        }
        return result;
    }

    /**
     * Despite the name, this bulk-inserts rather than updates; how existing rows are handled is up
     * to the provider. The loop runs backwards, but each entry goes to its own index, so order is
     * kept. It returns the bulkInsert result, or -1 when c or groupId is null; a null msgList
     * throws.
     */
    public static int update(Context c, String groupId, List<GroupMember> msgList) {
        int ret = -1;
        if (c != null && groupId != null) {
            // Each ContentValues gets group_id forced to groupId by
            // updateGroupNumberContentValues, so any group id stored on the member objects is
            // ignored.
            ContentValues[] cvsArr = new ContentValues[msgList.size()];
            int i = 0;
            for (i = msgList.size() - 1; i >= 0; i--) {
                LogF.d("BusinessMsgCbListener", "update GroupMember address = " + msgList.get(i).getAddress());
                cvsArr[i] = updateGroupNumberContentValues(groupId, msgList.get(i));
            }


            ContentResolver cr = c.getContentResolver();

            ret = cr.bulkInsert(Conversations.GroupMember.CONTENT_URI, cvsArr);
            if (DEBUG) {
                LogF.d(TAG, "update(Context context, String groupId, List<GroupMember> msgList)"
                        + " groupId: " + groupId + " msgList: " + msgList + " ret: " + ret);
            }
        }else{
            ret = -1;
        }
        return ret;
    }


    //批量更新或者插入群成员。
    public static void bulkInsertOrUpdateGroupMember(Context c, String groupId, ArrayList<JRGroupMember> jrGroupMembers) {
        // Returns without writing when c is null or groupId is empty; a null member list throws.
        // The stored group_id comes from each member's groupChatId, while groupId is used only for
        // the guard and the log.
        if (c == null || TextUtils.isEmpty(groupId)) {
            return;
        }

        ContentValues[] cvsArr = new ContentValues[jrGroupMembers.size()];

        for (int i = 0; i < jrGroupMembers.size(); i++) {
            JRGroupMember jrGroupMember = jrGroupMembers.get(i);
            GroupMember groupMember = new GroupMember(); //记得更新之前已有的状态。
            groupMember.setAddress(jrGroupMember.number);
            groupMember.setGroupId(jrGroupMember.groupChatId);
            groupMember.setPerson(jrGroupMember.displayName);
            groupMember.setIdentify(jrGroupMember.sessIdentity);
            // The raw state is mapped in place on the passed object: 0→1, 1→2, 2→2, anything
            // else→-100. Because the field itself changes, running any mapping of this kind twice
            // on the same object moves a 0 to 2 (0→1, then 1→2).
            if (jrGroupMember.state == 0) {
                jrGroupMember.state = 1;
            } else if (jrGroupMember.state == 1) {
                jrGroupMember.state = 2;
            } else if (jrGroupMember.state == 2) {
                jrGroupMember.state = 2;
            } else {
                jrGroupMember.state = -100;
            }
            groupMember.setStatus(jrGroupMember.state);
            // Raw role mapping, also written back into the object: 1→48, 2→16, 0→-1, any other
            // value→16.
            if (jrGroupMember.role == 1) {
                jrGroupMember.role = 48;
            } else if (jrGroupMember.role == 2) {
                jrGroupMember.role = 16;
            } else if (jrGroupMember.role == 0) {
                jrGroupMember.role = -1;
            } else {
                jrGroupMember.role = 16;
            }

            groupMember.setType(jrGroupMember.role);
            groupMember.setMemberLevel(jrGroupMember.level);

            cvsArr[i] = BeanUtils.fillContentValuesForInsert(groupMember);
        }

        ContentResolver cr = c.getContentResolver();
        int result = cr.bulkInsert(Conversations.GroupMember.CONTENT_URI, cvsArr);
        LogF.i(TAG, "bulkInsertOrUpdateGroupMember: ret : " + result + " address : " + groupId);

    }

    /**
     * Applies three updates across all groups: status 1 with type 2 becomes 3; status 1 with any
     * other type becomes 4; exd_send_status 1 with exact_read 1 becomes 3. The first two filters
     * cannot both match one row, so their order does not matter.
     */
    public static boolean updateMsgByGroupChat(Context c) {
        if (c == null) {
            return false;
        }
        String selection = "";
        int result = 0, result1 = 0, result2 = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("status",
                    3);

            ContentResolver cr = c.getContentResolver();
            // String.format produces " status='1' and type='2'", with the values quoted as text in
            // the where clause.
            selection = String.format(" %s='%s' and %s='%s'",
                    "status",
                    1,
                    "type",
                    2);

            result = cr.update(Conversations.Group.CONTENT_URI, values,
                    selection, null);

            LogF.d(TAG, "updateMsgByGroupChat(Context context) text  sql: "
                    + selection + " result: " + result);

            ContentValues cvs = new ContentValues();
            cvs.put("status",
                    4);

            String selectionWhere = String.format(" %s='%s' and %s<>'%s'",
                    "status",
                    1,
                    "type",
                    2);

            result1 = cr.update(Conversations.Group.CONTENT_URI, cvs,
                    selectionWhere, null);

            LogF.d(TAG, "updateMsgByGroupChat(Context context) other text  sqlWhere: "
                    + selectionWhere + " result: " + result1);

            ContentValues cvs2 = new ContentValues();
            cvs2.put("exd_send_status",
                    3);
            selection = String.format(" %s='%s' and %s='%s'",
                    "exd_send_status",
                    1,
                    "exact_read",
                    1);
            result2 = cr.update(Conversations.Group.CONTENT_URI, cvs2,
                    selection, null);
        } catch (Exception e) {
            // On an exception, the counts reached so far are kept and logged, so the method
            // returns false.
            e.printStackTrace();
            LogF.e(TAG, "updateMsgByGroupChat FAIL:" + e.getMessage());
        }

        // The selection variable was reused, so this log shows only the third where clause.
        LogF.d(TAG, "updateMsgByGroupChat(Context context) exd_send_status  sql2: " + selection + " result2: " + result2);
        // True only when every one of the three updates changed at least one row. For example, if
        // there are no exd_send_status rows to change, the result is false even though the status
        // updates succeeded.
        return result > 0 && result1 > 0 && result2 > 0;
    }


    /**
     * Same first two status updates as updateMsgByGroupChat, limited to one group's address. The
     * result is true only if both changed rows: a group whose only pending rows have type 2 gives
     * result > 0 but result1 = 0, and so returns false.
     */
    public static boolean updateMsgByGroupChatId(Context c, String groupChatId) {
        boolean ret;
        if (c == null || TextUtils.isEmpty(groupChatId)) {
            ret = false;
        } else {
            ContentValues values = new ContentValues();
            values.put("status",
                    3);

            ContentResolver cr = c.getContentResolver();
            String selection = String.format(" %s=? and %s='%s' and %s='%s'",
                    "address",
                    "status",
                    1,
                    "type",
                    2);
            int result = cr.update(Conversations.Group.CONTENT_URI, values,
                    selection, new String[]{groupChatId});

            LogF.d(TAG, "updateMsgByGroupChatId(Context context, String groupChatId) text  sql: "
                    + selection + " result: " + result);

            ContentValues cvs = new ContentValues();
            cvs.put("status",
                    4);

            String selectionWhere = String.format(" %s=? and %s='%s' and %s<>'%s'",
                    "address",
                    "status",
                    1,
                    "type",
                    2);

            int result1 = cr.update(Conversations.Group.CONTENT_URI, cvs,
                    selectionWhere, new String[]{groupChatId});

            LogF.d(TAG, "updateMsgByGroupChatId(Context context, String groupChatId) other text  sqlWhere: "
                    + selectionWhere + " result: " + result1);
            ret = result > 0 && result1 > 0;
        }
        return ret;
    }

    /**
     * Deletes one message row by _id. It returns the number of rows deleted, or -1 when context is
     * null or id is negative.
     */
    public static int delete(Context context, long id) {
        int ret = -1;
        if (context != null && id >= 0) {
            ContentResolver cr = context.getContentResolver();
            String selection = String.format("_id='%s'", id);
            ret = cr.delete(Conversations.Group.CONTENT_URI, selection,
                    null);
            if (DEBUG) {
                LogF.d(TAG, "delete(Context context, long id)  sql: " + selection + " ret: " + ret);
            }
        } else {
            LogF.e(TAG, "delete err! id=" + id);
        }
        return ret;
    }

    /**
     * Sets both read and seen to 1 on the single row with this _id. The assert gives no protection
     * when assertions are disabled.
     */
    public static void updateReadById(Context c, long id) {
        assert c != null && id > 0;
        ContentValues values = new ContentValues();
        values.put("read", 1);
        values.put("seen", 1);

        String selection = String.format("_id='%s'", id);
        int ret = c.getContentResolver().update(Conversations.Group.CONTENT_URI,
                values, selection, null);
        LogF.d(TAG, "updateReadById(Context context, long id)  sql: " + selection + " ret: " + ret);
    }

    /**
     * Every row sharing this ext_short_url gets the new status, so more than one row can change.
     */
    public static void updateByShortUrl(Context c, String shortUrl, int state) {
        assert c != null && shortUrl != null;
        ContentValues values = new ContentValues();
        values.put("status", state);

        String selection = String.format("%s=?",
                "ext_short_url");
        int ret = c.getContentResolver().update(Conversations.Group.CONTENT_URI,
                values, selection, new String[]{String.valueOf(shortUrl)});
        LogF.d(TAG, "updateByShortUrl(Context context, String shortUrl, int status)"
                + "  sql: " + selection + " ret: " + ret);
    }

    /**
     * Returns true only when exactly one row changed. Zero rows, or more than one, give false even
     * though the write happened.
     */
    public static boolean updateMessageStatus(Context c, int id, int status) {
        assert c != null;
        ContentValues value = new ContentValues();
        value.put("status", status);

        String selection = String.format("%s='%s'",
                "_id", id);
        int result = c.getContentResolver().update(
                Conversations.Group.CONTENT_URI, value, selection, null);
        LogF.d(TAG, "updateMessageStatus  result: " + result + " where: " + selection);
        return result == 1;
    }

    /**
     * Same single-row rule as above: if several rows share msgID, all are updated but the result
     * is false.
     */
    public static boolean updateMessageStatus(Context c, String msgID,
                                              int status) {
        assert c != null;
        ContentValues value = new ContentValues();
        value.put("status", status);

        String selection = String.format("%s=?", "msg_id");
        int result = c.getContentResolver().update(
                Conversations.Group.CONTENT_URI, value, selection, new String[]{String.valueOf(msgID)});
        LogF.d(TAG, "updateMessageStatus  result: " + result + " where: " + selection);
        return result == 1;
    }


    /**
     * The ContentValues are built from the member bean, and then group_id is overwritten with the
     * groupId argument.
     */
    private static ContentValues updateGroupNumberContentValues(String groupId, GroupMember groupMember) {
        ContentValues values = BeanUtils.fillContentValuesForInsert(groupMember);
        values.put("group_id", groupId);

        return values;

    }

    /**
     * Reads the first type 3 row for the group. It returns null when the input is invalid, no row
     * exists or the body is empty; otherwise it returns a Message holding only address, body and
     * id.
     */
    public static Message getDraft(Context context, String groupId) {
        String body = null;
        Message draft = null;
        if (context != null && !StringUtil.isEmpty(groupId)) {
            String selection = "address=?";
            selection = selection + " AND type=3";

            int draftId = -1;
            Cursor cursor = context.getContentResolver().query(
                    Conversations.Group.CONTENT_URI,
                    new String[]{"body", "_id"}, selection, new String[]{groupId},
                    null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        body = cursor.getString(0);
                        draftId = cursor.getInt(1);
                    }
                } finally {
                    cursor.close();
                }
                if (!TextUtils.isEmpty(body)) {
                    draft = new Message();
                    draft.setAddress(groupId);
                    draft.setBody(body);
                    draft.setId(draftId);
                }
            }
        }
        return draft;
    }

    /**
     * The groupId parameter is used as the _id value in the GroupNotify table, not as a group
     * address. context must not be null.
     */
    public static void deleteGroupMessageConversation(Context context, long groupId) {

        String selection = String.format("_id='%s'", groupId);
        int deleteCount = context.getContentResolver().delete(Conversations.GroupNotify.CONTENT_URI, selection, null);
        LogF.i(TAG, "deleteGroupMessageConversation count = " + deleteCount + " sql = " + selection);
    }


    /**
     * Name resolution order: "" for an empty number; then the contact name, trimmed; then the
     * member's name stored for this group; then a masked form of the number. If the number is the
     * user's own, "" is returned.
     */
    public static String getNickName(Context context, String phoneNumber, String groupId) {
        String name;
        if (TextUtils.isEmpty(phoneNumber)) {
            name = "";
            return name;
        }
        LogF.d(TAG, "getNickName phone = " + phoneNumber + " groupId = " + groupId);
        // A number without the +86 prefix gets it added, so "123" becomes "+86123". Both the
        // own-number check and the group-member lookup then use the prefixed form.
        if (!phoneNumber.startsWith("+86")) {
            phoneNumber = "+86" + phoneNumber;
        }
        boolean deleteName = false;
        name = null;
        String myNumber = RcsCliDb.getUserName();
        if (phoneNumber.equals(myNumber)) {
            deleteName = true;
        } else {
            SimpleContact simpleContact = ContactsCache.getInstance().searchContactByNumber(phoneNumber);
            if (simpleContact != null) {
                name = simpleContact.getName();
                if(name != null){
                    name = name.trim();
                }
            }

            if (TextUtils.isEmpty(name)) {
                name = getMemberNumber(context, groupId, phoneNumber);
            }
            if (TextUtils.isEmpty(name)) {
                name = NumberUtils.toHideAsStar(phoneNumber);
            }
            LogF.d(TAG, "getNickName name = " + name);
        }

        if (deleteName) {
            name = "";
        }
        return name;
    }


    /**
     * 获取群聊中用来提示用户的昵称
     * @param context
     * @param phoneNumber 手机号
     * @param groupId  群聊地址
     * @param groupNicknameFirst 是否群名片优先显示。
     * @return
     */
    public static String getHintNickName(Context context, String phoneNumber, String groupId, boolean groupNicknameFirst) {
        // Unlike getNickName, this method does not add any prefix to phoneNumber. The own-number
        // comparison and the group-member lookup therefore need the number in its stored form.
        String name;
        if (TextUtils.isEmpty(phoneNumber)) {
            name = "";
            return name;
        }

        boolean deleteName = false;
        name = null;
        String myNumber = RcsCliDb.getUserName();
        if (phoneNumber.equals(myNumber)) {
            deleteName = true;
        } else {
            SimpleContact simpleContact = ContactsCache.getInstance().searchContactByNumber(phoneNumber);

            // With groupNicknameFirst, the stored group name is tried before the contact name;
            // without it, the contact name is tried first. Either way,
            // NumberUtils.formatPersonStart and then a masked number are the final fallbacks.
            if(groupNicknameFirst){
                //群名片优先
                name = getMemberNumber(context, groupId, phoneNumber);
                if(TextUtils.isEmpty(name) && simpleContact!= null){
                    name = simpleContact.getName();
                    if(name != null){
                        name = name.trim();
                    }
                }
            } else{
                //通讯录优先
                if (simpleContact != null) {
                    name = simpleContact.getName();
                    if(name != null){
                        name = name.trim();
                    }
                }

                if (TextUtils.isEmpty(name)) {
                    name = getMemberNumber(context, groupId, phoneNumber);
                }
            }

            if (TextUtils.isEmpty(name)) {
                name = NumberUtils.formatPersonStart(phoneNumber);
            }

            if (TextUtils.isEmpty(name)) {
                name = NumberUtils.toHideAsStar(phoneNumber);
            }
            LogF.d(TAG, "getHintNickName name = " + name + " groupNicknameFirst = " + groupNicknameFirst);
        }

        if (deleteName) {
            name = "";
        }
        return name;
    }

    /**
     * Finds the newest unseen message of the group with a non-null identify. The sort text "date
     * desc limit 1" also limits the result to one row. The loop returns on its first pass, so it
     * acts as an if; otherwise the method returns null.
     */
    public static Message getLastMessage(Context c, String groupId) {
        Message message;
        if (c != null && !StringUtil.isEmpty(groupId)) {
            ContentResolver cr = c.getContentResolver();
            String where = "address=?";
            Cursor cursor = cr.query(Conversations.Group.CONTENT_URI,
                    new String[]{"address",
                            "date",
                            "identify",
                    }, where + " AND seen=0 AND identify is not null", new String[]{groupId}, "date desc limit 1");
            if (cursor != null) {
                try {
                    while (cursor.moveToFirst()) {
                        String address = cursor.getString(0);
                        long msgDate = cursor.getLong(1);
                        String msgId = cursor.getString(2);
                        message = new Message();
                        message.setAddress(address);
                        message.setDate(msgDate);
                        message.setIdentify(msgId);
                        return message;
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        message = null;
        return message;
    }

    /**
     * Only ext_file_name is copied into the returned Message. It returns null for a null context,
     * a negative id or no matching row.
     */
    public static Message getMessage(Context context, int _id) {
        Message message = null;
        if (context != null && _id >= 0) {
            ContentResolver cr = context.getContentResolver();
            String where = String.format("_id='%s'", _id);
            Cursor cursor = cr.query(Conversations.Group.CONTENT_URI,
                    new String[]{"ext_file_name",
                            "date",
                            "identify",
                    }, where, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToFirst()) {
                        String extFileName = cursor.getString(cursor
                                .getColumnIndex("ext_file_name"));
                        message = new Message();
                        message.setExtFileName(extFileName);
                        return message;
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return message;
    }

    /**
     * Returns the member's type column, or 16 when there is no row, no context or no groupId. The
     * address is normalised with getDialablePhoneWithCountryCode before matching. 16 is also what
     * the role mapping gives for raw role 2 and unknown roles.
     */
    public static int getMemberType(Context context, String groupId, String address) {
        int type = 16;
        if (context != null && !StringUtil.isEmpty(groupId)) {
            String selection = String.format("%s=? and %s=?",
                    "group_id",
                    "address");

            Cursor cursor = context.getContentResolver().query(
                    Conversations.GroupMember.CONTENT_URI,
                    new String[]{"type"},
                    selection,
                    new String[]{groupId, String.valueOf(NumberUtils.getDialablePhoneWithCountryCode(address))}, null);
            if (cursor != null && cursor.moveToFirst()) {
                type = cursor.getInt(cursor.getColumnIndex("type"));
            }
            if (null != cursor) {
                cursor.close();
            }
            LogF.d(TAG, "getMemberType type = " + type + " sql = " + selection);
        } else {
            LogF.e(TAG, "getMemberType context or groupid is Empty groupid = " + groupId);
        }
        return type;
    }


    /**
     * Builds a map keyed by address holding every member row of the group, whatever its status. It
     * does not read a level column, so the returned members keep whatever level GroupMember has by
     * default. An exception stops the loop and leaves a partial map.
     */
    public static HashMap<String, GroupMember> getGroupMemberTable(Context c, String groupId) {

        LogF.i(TAG, "getGroupMemberTable  groupId: " + groupId);
        HashMap<String, GroupMember> values = new HashMap<>();
        if (c != null && !StringUtil.isEmpty(groupId)) {

            ContentResolver cr = c.getContentResolver();
            String where = String.format("%s=?",
                    "group_id");
            Cursor cursor = cr
                    .query(Conversations.GroupMember.CONTENT_URI,
                            new String[]{"address",
                                    "person",
                                    "identify",
                                    "group_id",
                                    "status",
                                    "type"
                            }, where, new String[]{groupId}, null);

            if (cursor != null && cursor.moveToFirst()) {
                try {
                    do {
                        GroupMember msg = new GroupMember();
                        String address = cursor.getString(cursor
                                .getColumnIndex("address"));
                        msg.setAddress(address);
                        msg.setGroupId(cursor.getString(cursor
                                .getColumnIndex("group_id")));
                        msg.setPerson(cursor.getString(cursor
                                .getColumnIndex("person")));
                        msg.setIdentify(cursor.getString(cursor
                                .getColumnIndex("identify")));
                        msg.setStatus(cursor.getInt(cursor
                                .getColumnIndex("status")));
                        msg.setType(cursor.getInt(cursor
                                .getColumnIndex("type")));
                        values.put(address, msg);
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } else {
            LogF.e(TAG, "context or groupId is empty groupId: " + groupId);
        }
        return values;
    }

    public static void insertOrUpdateGroupAsync(final Context context, final JRGroupItem groupItem, final boolean isFully) {
        LogF.i(TAG, "insertOrUpdateGroupAsync groupItem: " + cGroupItemToString(groupItem)
                + " isFully: " + isFully );

        // The work runs on RxAsyncHelper's single fixed thread once subscribe() is called, so this
        // method returns before any database write. The "" passed in becomes the unused argument
        // s.
        new RxAsyncHelper<String>("").runInSingleFixThread(new Func1<String, Object>() {
            @Override
            public Object call(String s) {


                // The update is dropped with no write at all when the only listed member is the
                // logged-in user and that member's raw state is 3.
                if (groupItem.members != null && groupItem.members.size() == 1 &&
                        groupItem.members.get(0).number.equals(MainProxy.g.getServiceInterface().getLoginUserNameWithCountryCode())
                        && groupItem.members.get(0).state == 3) {
                    return null;
                }

                // The stored row is used as the base. For a group not yet stored, this is a blank
                // GroupInfo from getGroupInfo.
                GroupInfo groupInfo = GroupChatUtils.getGroupInfo(context, groupItem.groupChatId); //group存储到本地数据，代表当前群聊数据版本
                // lastVersion keeps the value as stored, before the normalisation below. Later,
                // lastVersion > 0 selects the member diff path instead of the bulk insert.
                final int lastVersion = groupInfo.getVersion();

                // A negative stored version is treated as 0, so the version comparisons below
                // start from 0.
                if (lastVersion < 0) {
                    groupInfo.setVersion(0);
                }

                LogF.i(TAG, "insertOrUpdateGroupAsync lastVersion: " + lastVersion);

                LogF.i(TAG, "insertOrUpdateGroupAsync groupInfo: " + groupInfo.toString());

                //获取本地的老版本号信息。
                int oldVersion = groupInfo.getVersion();
                // An incoming version of 0 or less skips all version checks and keeps the stored
                // version. With old 3 and new 6 in incremental mode, the gap of 3 sends a
                // full-subscription request and processing still continues with version 6. With
                // old 3 and new 4, no request is sent. With old 5 and new 4, the method returns
                // and nothing is written.
                if (groupItem.groupVersion > 0) {

                    if (groupItem.groupVersion - oldVersion > 1 && !isFully) {
                        //跨版本号，发起全量订阅。
                        LogF.w(TAG, "insertOrUpdateGroupAsync 跨版本号，发起全量订阅 oldVersion: " + oldVersion + " newVersion: " + groupItem.groupVersion);
                        SdkWrapperManager.getConfWrapper().rcsImConfMSubsConf(groupItem.sessIdentity, true);
                    }

                    if (groupItem.groupVersion < oldVersion) {
                        LogF.w(TAG, "insertOrUpdateGroupAsync 传入版本号比本地小 oldVersion: " + oldVersion + " newVersion: " + groupItem.groupVersion);
                        //传入版本号比本地小不处理。
                        return null;
                    }

                    groupInfo.setVersion(groupItem.groupVersion);
                }

                if (!TextUtils.isEmpty(groupItem.groupChatId))
                    groupInfo.setAddress(groupItem.groupChatId);

                // A rename notice and name broadcast are issued only when the previous stored name
                // is non-empty and differs from the new one. The first name a group receives is
                // stored silently.
                if (!TextUtils.isEmpty(groupItem.subject)) {
                    if (!TextUtils.isEmpty(groupInfo.getPerson())
                            && !groupInfo.getPerson().equals(groupItem.subject)) {
                        insertSystemMsg(context, groupItem.groupChatId, GroupChatUtils.SYS_TYPE_MODIFY_SUBJECT, -1L, groupItem.subject);
                        updateGroupName(context, groupItem.groupChatId, groupItem.subject);
                    }
                    groupInfo.setPerson(groupItem.subject);
                }
                if (!TextUtils.isEmpty(groupItem.sessIdentity))
                    groupInfo.setIdentify(groupItem.sessIdentity);

                if (!TextUtils.isEmpty(groupItem.chairMan)) {
                    // When a different, non-empty owner was stored, the change is announced with a
                    // chairman-change notice and a system conversation entry. When there is no
                    // change, the face-to-face notice below can fire instead.
                    if (!TextUtils.isEmpty(groupInfo.getOwner()) && !groupInfo.getOwner().equals(groupItem.chairMan)) {
                        //对比老的群主
                        insertSystemMsg(context, groupItem.groupChatId, SYS_TYPE_MODIFY_CHAIRMAN, -1L, groupItem.chairMan);
                        SysMsgUtils.insertSystemConv(context, 5, groupItem);
                    } else {
                        // This fires only when jointheway is 5 and the group has an entry in
                        // commandIDCache. The current user as chairman gets the face-to-face
                        // notice built from the cached value; anyone else gets the welcome notice.
                        // The cache entry is then removed, so the notice appears once per cached
                        // entry.
                        if (groupInfo.getJointheway() == 5 && !TextUtils.isEmpty(RcsImServiceBinder.commandIDCache.get(groupItem.groupChatId))) {
                            //面对面建群通知
                            if (groupItem.chairMan.equals(NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName()))) {
                                String text = context.getString(com.cmic.module_base.R.string.group_ftf_youisowner_member_join_group,
                                        RcsImServiceBinder.commandIDCache.get(groupItem.groupChatId));
                                insertSystemMsg(context, groupItem.groupChatId, SYS_TYPE_GROUP_FACE_TO_FACE_JION_CARET, -1L, text);
                            } else {
                                insertSystemMsg(context, groupItem.groupChatId, SYS_TYPE_GROUP_WELCOME_JOINGROUP_VHMSG, 0L, context.getResources().getString(com.cmic.module_base.R.string.you));
                            }
                            RcsImServiceBinder.commandIDCache.remove(groupItem.groupChatId);
                        }
                    }
                    groupInfo.setOwner(groupItem.chairMan);
                }
                // Only a positive incoming groupType replaces the stored type.
                if (groupItem.groupType > 0)
                    groupInfo.setType(groupItem.groupType);

                // Mapping of groupState: 1 sets status 2, and also adds a system conversation
                // entry when the stored status was 1; 0 sets status 1; any other value sets status
                // 2. For example, stored status 1 with incoming state 1 produces
                // insertSystemConv(..., 2, ...) and then status 2.
                if (groupItem.groupState == 1) {

                    if (groupInfo.getStatus() == 1) {
                        SysMsgUtils.insertSystemConv(context, 2, groupItem);
                    }
                    groupInfo.setStatus(2);
                } else if (groupItem.groupState == 0) {
                    groupInfo.setStatus(1);
                } else {
                    groupInfo.setStatus(2);
                }

                // The same date value is later passed as the timestamp of the join and leave
                // notices.
                long date = 0L;
                groupInfo.setDate(TimeUtil.currentTimeMillis(date));
                groupInfo.setTimestamp(TimeUtil.currentTimeMillis(date));

                // The stored count is the starting point. It is kept unchanged when no member list
                // arrives, and recomputed below when one does.
                int memberCount = 0;
                if (groupInfo.getMemberCount() > 0)
                    memberCount = groupInfo.getMemberCount();

                if (groupItem.members != null && groupItem.members.size() != 0) {
                    // A previously stored positive version means members already exist locally, so
                    // incoming members are diffed against the table. Otherwise the whole list is
                    // bulk-inserted.
                    if (lastVersion > 0) {

                        HashMap<String, GroupMember> activeOldMember = new HashMap<>();

                        HashMap<String, JRGroupMember> activeMembers = new HashMap<>();

                        ArrayList<String> deleteNumbers = new ArrayList<>();

                        StringBuffer delMemberName = new StringBuffer();

                        //被移除人员的显示名称拼接。
                        StringBuffer quitMemberName = new StringBuffer();

                        //增加人员名称 ,userName
                        StringBuffer insertMemberName = new StringBuffer();
                        //增加的人员数目
                        int addNameNum = 0;


                        HashMap<String, GroupMember> oldMembers = getGroupMemberTable(context, groupItem.groupChatId);

                        for (String address : oldMembers.keySet()
                                ) {
                            // Only stored members with status 2 count as already active.
                            // memberCount restarts from their number.
                            if (oldMembers.get(address).getStatus() == 2) {
                                activeOldMember.put(oldMembers.get(address).getAddress(), oldMembers.get(address));
                            }
                        }

                        memberCount = activeOldMember.size();
                        LogF.i(TAG, "oldActiveMembers" + "  groupId: " + groupItem.groupChatId + " oldActiveMembers: " + memberCount);
                        for (int i = 0; i < groupItem.members.size(); i++) {
                            JRGroupMember jrGroupMember = groupItem.members.get(i);
                            LogF.i(TAG, "遍历更新（传入）的群成员 member：  name: " + jrGroupMember.displayName + " number: " + jrGroupMember.number + " state: "
                                    + jrGroupMember.state + " role: " + jrGroupMember.role + " level: " + jrGroupMember.level);

                            // Incoming members count as active when their raw state is 1 or 2.
                            // They are keyed by number, so a duplicate number keeps the later
                            // entry.
                            if (jrGroupMember.state == 1 || jrGroupMember.state == 2) {
                                activeMembers.put(jrGroupMember.number, jrGroupMember);
                            }
                        }

                        LogF.i(TAG, "newInsertMembers" + "  groupId: " + groupItem.groupChatId + " number: " + activeMembers.size());

                        //开始对比数据。
                        Iterator nextNumber = activeMembers.keySet().iterator();

                        while (nextNumber.hasNext()) {
                            String number = (String) nextNumber.next();

                            // Numbers already active in the table are skipped without changing
                            // memberCount. Each new number adds 1 to memberCount. It is also named
                            // in the join notice unless it is the chairman, or it is the current
                            // user while jointheway is 1.
                            if (activeOldMember.containsKey(number) || activeMembers.get(number).state == 0) {
                                //如果原有成员和新成员重复
                                continue;
                            } else {
                                if (!activeMembers.get(number).number.equals(groupItem.chairMan)) {
                                    //如果增加人不包括群主。 只检查群员
                                    if (activeMembers.get(number).number.equals(
                                            NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName()))) {
                                        if (groupInfo.getJointheway() != 1) {

                                            // The current user is named with a plain comma, and
                                            // others with a full-width comma. Both are one
                                            // character, so the trailing-character trim below
                                            // works for either.
                                            insertMemberName.append("你" + ",");

                                        }

                                    } else {
                                        if (!TextUtils.isEmpty(activeMembers.get(number).displayName)) {
                                            addNameNum++;
                                            insertMemberName.append(activeMembers.get(number).displayName + "，");
                                        } else {
                                            addNameNum++;
                                            insertMemberName.append(NumberUtils.toHideAsStar(number) + "，");
                                        }
                                    }
                                }


                            }
                            memberCount++;
                            // Only named members who are not the current user raise addNameNum.
                            // Once it reaches 20 the loop stops, so any further new numbers are
                            // neither named nor added to memberCount.
                            if (addNameNum >= 20) {
                                break;
                            }

                        }


                        if (insertMemberName.length() > 0 && !isFully) {
                            LogF.i(TAG, "newMemberStringBuffer = " + insertMemberName.toString());

                            String insertNames;

                            // The last separator is cut off: "A，B，" becomes "A，B". At 20 named
                            // members " ..." is appended.
                            insertNames = insertMemberName.substring(0, insertMemberName.length() - 1);
                            if (addNameNum >= 20) {
                                insertNames = insertNames + " ...";
                            }
                            insertSystemMsg(context, groupItem.groupChatId, SYS_TYPE_JOIN, date, insertNames);
                        }


                        LogF.i(TAG, "isFully groupItem: " + isFully);
                        // Full mode: every stored member (any status) whose address is not among
                        // the incoming active numbers is scheduled for deletion and lowers
                        // memberCount by one. For example, stored active A and B with incoming
                        // active A and C gives 3 after C is added, then 2 after B is dropped.
                        if (isFully) {
                            Iterator nextAddress = oldMembers.keySet().iterator();

                            while (nextAddress.hasNext()) {
                                String address = (String) nextAddress.next();
                                if (!activeMembers.containsKey(address)) {
                                    deleteNumbers.add(address);
                                    if (!TextUtils.isEmpty(oldMembers.get(address).getPerson())) {
                                        delMemberName.append(oldMembers.get(address).getPerson() + ";");
                                    } else {
                                        delMemberName.append(NumberUtils.toHideAsStar(NumberUtils.getNumForStore(address)) + ";");
                                    }
                                    memberCount--;
                                }
                            }
                        } else {
                            // Incremental mode: incoming members whose raw state is not 0, 1 or 2
                            // are deleted and lower memberCount. Those with state 3 are also
                            // collected for the leave notice. Members with state 0 are neither
                            // written nor deleted on this path.
                            for (int i = 0; i < groupItem.members.size(); i++) {
                                JRGroupMember jrGroupMember = groupItem.members.get(i);
                                if (jrGroupMember.state != 1 &&
                                        jrGroupMember.state != 2 &&
                                        jrGroupMember.state != 0) {
                                    deleteNumbers.add(jrGroupMember.number);
                                    if (!TextUtils.isEmpty(jrGroupMember.displayName)) {
                                        delMemberName.append(jrGroupMember.displayName + ";");
                                    } else {
                                        delMemberName.append(NumberUtils.toHideAsStar(NumberUtils.getNumForStore(jrGroupMember.number)) + ";");
                                    }

                                    if (jrGroupMember.state == 3) {
                                        if (!TextUtils.isEmpty(jrGroupMember.displayName)) {
                                            quitMemberName.append(jrGroupMember.displayName + ";");
                                        } else {
                                            quitMemberName.append(NumberUtils.toHideAsStar(NumberUtils.getNumForStore(jrGroupMember.number)) + ";");
                                        }
                                    }
                                    memberCount--;
                                }

                                LogF.i(TAG, "member.state : " + jrGroupMember.state);
                                if (jrGroupMember.state == 1) {
                                }
                            }
                        }
                        // Each active member is upserted together with its stored row, which is
                        // null for a new member. Upserts run before the deletions below; the two
                        // sets do not overlap because deleted numbers are never in activeMembers.
                        for (String number : activeMembers.keySet()) {
                            insertOrUpdateGroupMember(context, groupItem.groupChatId, activeMembers.get(number), oldMembers.get(number));
                        }


                        if (deleteNumbers.size() > 0) {
                            //有成员被删除时清理该群的昵称缓存。
                            NickNameUtils.clearCache(groupItem.groupChatId);
                        }

                        for (String number : deleteNumbers) {
                            removeGroupMember(context, groupItem.groupChatId, number);
                        }

                        // The leave notice is shown only to the owner. The owner here is already
                        // the incoming chairman when one was supplied, because setOwner ran above.
                        if (quitMemberName.length() > 0 && !TextUtils.isEmpty(groupInfo.getOwner()) &&
                                groupInfo.getOwner().equals(NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName()))) {
                            //如果群主查看到有人退群或被移除就插入一条系统提示。
                            insertSystemMsg(context, groupItem.groupChatId, SYS_TYPE_LEAVE, date, quitMemberName.substring(0, quitMemberName.length() - 1));
                        }

                        // Action 150 is broadcast only on the diff path, when the incoming version
                        // is higher than the normalised stored version.
                        if (groupItem.groupVersion - oldVersion > 0) {
                            //发送给会话界面更新群会话信息。
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 150);
                            bundle.putString("GROUP_CHAT_ID", groupItem.groupChatId);
                            BusinessGlobalLogic.getInstantce().sendMsgToApp(bundle);
                        }
                    } else {

                        //不需要对比直接插入更新新版。
                        memberCount = groupItem.members.size();
                        bulkInsertOrUpdateGroupMember(context, groupItem.groupChatId, groupItem.members);
                    }

                    // Action 302 is broadcast after member processing on both paths, but only in
                    // incremental mode.
                    if (!isFully) {
                        //发送给群列表更新显示。
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 302);
                        bundle.putString("GROUP_CHAT_ID", groupItem.groupChatId);
                        BusinessGlobalLogic.getInstantce().sendMsgToApp(bundle);
                    }
                }

                // The group row is written last, so its member_count reflects the member changes
                // made above.
                groupInfo.setMemberCount(memberCount);

                insert(context, groupInfo);

                return null;
            }
        }).subscribe();
    }


    /**
     * 非RCS系统的处理（根据用户和群聊ID）
     *
     * @param user    用户
     * @param groupID 群ID
     */
    public static void getTokenAndActGroupDirectJoin(final String user, final String groupID, final String groupURI) {
        LogF.i(TAG, "非RCS getTokenAndActGroupDirectJoin  user : " + user + " groupID = " + groupID + " groupURI = " + groupURI);
        // A preference keyed by user and groupID holds the time of the last successful login. If
        // reading it fails, s stays 0 and the 24-hour check below passes.
        long s = 0L;
        try {
            s = (Long) SharePreferenceUtils.getParam(user, MyApplication.getAppContext(), groupID, new Long(0L));
        } catch (Exception e) {
            LogF.e(TAG, " getTokenAndActGroupDirectJoin Exception e : " + e.getMessage());

        }
        long ss = TimeUtil.currentTimeMillis(-1L);
        // 24 * 3600 * 1000 = 86,400,000 ms. For example, a login saved one hour ago leaves a
        // difference of 3,600,000, so the call only logs. A request is sent only after a full day
        // has passed and when no request is pending.
        if (!isLoadingNoRcsUser && ss - s >= 24 * 3600 * 1000) {

            // Set before the asynchronous auth request and cleared in handleLogin or handleLogout.
            isLoadingNoRcsUser = true;

            AuthWrapper.getInstance(MyApplication.getAppContext()).getRcsAuth(new AuthWrapper.CallBack() {
                @Override
                public void handleLogin(String token, String ranToken, String account) {
                    // On success the login time is saved, the flag is cleared and the direct join
                    // is sent with the returned token. handleLogout only clears the flag without
                    // saving a time, so the next call can try again.
                    LogF.i(TAG, "getTokenAndActGroupDirectJoin" + " handleLogin: user : " + user);
                    LogF.i(TAG, "getTokenAndActGroupDirectJoin handleLogin current  requestLogin is success");
                    //保存最新的登录时间
                    SharePreferenceUtils.setParam(user, MyApplication.getAppContext(), groupID,
                            TimeUtil.currentTimeMillis(-1L));
                    isLoadingNoRcsUser = false;
                    JRGroupMgrImp.getInstance().imcGroupDirectJoin(groupURI, token, 0);
                }

                @Override
                public void handleLogout() {
                    isLoadingNoRcsUser = false;
                }
            } );


        } else {
            LogF.i(TAG, "getTokenAndActGroupDirectJoin isLoadingNoRcsUser : " + isLoadingNoRcsUser + "  ss - s : " + (ss - s));

        }

    }


    /**
     * Removes only the group row and its member rows, on the background thread; message rows are
     * left untouched.
     */
    public static void deleteGroupAsync(final Context context, final JRGroupItem groupItem) {
        LogF.i(TAG, "deleteGroupAsync groupItem: " + cGroupItemToString(groupItem));
        new RxAsyncHelper<String>("").runInSingleFixThread(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                deleteGroup(context, groupItem.groupChatId);
                return null;
            }
        }).subscribe();

    }

    /**
     * The nickname cache is cleared on the caller's thread. The conversation is then marked and
     * the group rows deleted in order on the background thread. The group-name cache in this class
     * is not cleared here.
     */
    public static void deleteGroupAndChatAsync(final Context context, final JRGroupItem groupItem) {
        NickNameUtils.clearCache(groupItem.groupChatId);

        LogF.i(TAG, "deleteGroupAsync groupItem: " + cGroupItemToString(groupItem));
        new RxAsyncHelper<String>("").runInSingleFixThread(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                deleteGroupChat(context, groupItem);
                deleteGroup(context, groupItem.groupChatId);
                return null;
            }
        }).subscribe();

    }

    /**
     * Sets status -100 on the group's conversation through ConversationUtils.update, passing 8 as
     * its last argument.
     */
    public static void deleteGroupChat(final Context context, final JRGroupItem groupItem) {
        ContentValues values = new ContentValues();
        values.put("status",
                -100);
        ConversationUtils.update(context, groupItem.groupChatId, values, 8);
    }

    /**
     * Deletes the group row by address and the member rows by group_id. It returns true when
     * either delete removed at least one row, and false on bad input.
     */
    public static boolean deleteGroup(Context context, String groupId) {
        boolean ret;
        if (context == null || StringUtil.isEmpty(groupId)) {
            ret = false;
            LogF.e(TAG, "context or groupId is empty groupId: " + groupId);
        } else {

            ContentResolver cr = context.getContentResolver();
            String where = String.format("%s=?",
                    "address");
            String memberWhere = String.format("%s=?",
                    "group_id");
            int deletedGroups = cr.delete(Conversations.GroupInfo.CONTENT_URI, where, new String[]{groupId}); //删除群聊记录
            int deletedMembers = cr.delete(Conversations.GroupMember.CONTENT_URI, memberWhere, new String[]{groupId}); //删除群联系人。
            LogF.i(TAG, "deleteGroup  ret1: " + deletedGroups + " ret2: " + deletedMembers + " where = " + where);
            ret = deletedGroups + deletedMembers > 0;
        }
        return ret;
    }

    /**
     * Removes every message row of the group. context must not be null, and a null groupId is
     * matched as the text "null".
     */
    public static void deleteMessageByAddress(Context context, String groupId) {
        String where = String.format("%s=?",
                "address");
        int id = context.getContentResolver().delete(
                Conversations.Group.CONTENT_URI, where, new String[]{String.valueOf(groupId)});
        LogF.i(TAG, "deleteMessageByAddress count: " + id + " where = " + where);
    }

    /**
     * Builds a one-line log text; for members it includes only their count, not their contents.
     */
    public static String cGroupItemToString(JRGroupItem groupItem) {
        if (groupItem == null) {
            LogF.e(TAG, "cGroupItemToString : groupItem is null");
        }
        String subject = groupItem.subject;
        String sessIdentity = groupItem.sessIdentity;
        String groupChatId = groupItem.groupChatId;
        int groupVersion = groupItem.groupVersion;
        int groupType = groupItem.groupType;
        int groupState = groupItem.groupState;
        String chairMan = groupItem.chairMan;

        ArrayList<JRGroupMember> members = groupItem.members;
        if (members == null) {
            return "subject: " + subject + " sessIdentity: " + sessIdentity + "groupChatId: " + groupChatId + " groupVersion: " + groupVersion
                    + "groupType: " + groupType + " groupState: " + groupState + "chairMan: " + chairMan + " members: " + "null";
        } else {
            return "subject: " + subject + " sessIdentity: " + sessIdentity + "groupChatId: " + groupChatId + " groupVersion: " + groupVersion
                    + "groupType: " + groupType + " groupState: " + groupState + "chairMan: " + chairMan + " members size: " + members.size();
        }
    }

    /**
     * Same log format for the HTTP group item, with members again shown only as a count.
     */
    public static String cGroupItemToString(JRGroupHttpItem groupItem) {
        if (groupItem == null) {
            LogF.e(TAG, "cGroupItemToString : groupItem is null");
        }
        int command = groupItem.command;
        double longitude = groupItem.longitude;
        double latitude = groupItem.latitude;
        String sourceData = groupItem.sourceData;
        String commandId = groupItem.commandId;
        String groupChatID = groupItem.groupChatId;
        String sessidentity = groupItem.sessidentity;
        String groupName = groupItem.groupName;
        long validTime = groupItem.validTime;

        ArrayList<JRGroupMember> members = groupItem.members;
        if (members == null) {
            return "command: " + command + " longitude: " + longitude + "latitude: " + latitude + " sourceData: " + sourceData + "commandId: " + commandId + " groupChatID : " + groupChatID
                    + " sessidentity: " + sessidentity + "groupName: " + groupName + " validTime:" + validTime + " members: null";
        } else {
            return "command: " + command + " longitude: " + longitude + "latitude: " + latitude + " sourceData: " + sourceData + "commandId: " + commandId + " groupChatID : " + groupChatID
                    + " sessidentity: " + sessidentity + "groupName: " + groupName + " validTime:" + validTime + " members: " + members.size();
        }
    }


    // 入参分别为（群聊ID，系统消息类型，下发时间，被操作人员）
    public static void insertSystemMsg(Context context, String groupId, int type, long messageTimestamps, String userName) {

        // 0为有用户入群
        if (type == SYS_TYPE_JOIN) {

            // Each handled type inserts one Message of type 0 through insert(Message). Type 0
            // fails the read test there (0 is not 3, and 0 & 2 = 0), so insert does not mark
            // notices as read. JOIN and WELCOME use the supplied timestamp; other branches pass
            // -1L.
            Message msg = new Message();
            msg.setDate(TimeUtil.currentTimeMillis(messageTimestamps));
            msg.setType(0);
            msg.setStatus(2);
            msg.setBody(context.getString(com.cmic.module_base.R.string.group_tips_add, userName));
            msg.setAddress(groupId);

            insert(context, msg);

        } else if (type == SYS_TYPE_KICK) {
            Message msg = new Message();
            msg.setDate(TimeUtil.currentTimeMillis(-1L));
            msg.setType(0);
            msg.setStatus(2);
            msg.setBody(context.getString(com.cmic.module_base.R.string.you_have_been_remove_group));
            msg.setAddress(groupId);
            insert(context, msg);

        } else if (type == SYS_TYPE_LEAVE) {

            Message msg = new Message();
            msg.setDate(TimeUtil.currentTimeMillis(-1L));
            msg.setType(0);
            msg.setStatus(2);
            msg.setBody(context.getString(com.cmic.module_base.R.string.group_tips_quit, userName));
            msg.setAddress(groupId);
            insert(context, msg);

            if (DEBUG) {
                LogF.i(TAG, "type : SYS_TYPE_LEAVE");
            }

        } else if (type == SYS_TYPE_DISSOLVE) {

            Message msg = new Message();
            msg.setDate(TimeUtil.currentTimeMillis(-1L));
            msg.setType(0);
            msg.setBody(context.getString(com.cmic.module_base.R.string.group_dismiss));
            msg.setAddress(groupId);
            insert(context, msg);

        } else if (type == SYS_TYPE_MODIFY_CHAIRMAN) {

            // The initial body is replaced in both branches below. When userName is the current
            // user, a GroupInfo holding only address and owner is saved through insert(GroupInfo)
            // and action 147 is broadcast. Otherwise the new owner's name is resolved with the
            // group name taking priority.
            Message msg = new Message();
            msg.setDate(TimeUtil.currentTimeMillis(-1L));
            msg.setType(0);
            msg.setBody(context.getString(com.cmic.module_base.R.string.group_master_is));

            if (userName.equals(NumberUtils.getDialablePhoneWithCountryCode(MainProxy.g.getServiceInterface().getLoginUserName()))) {
                //设置自己为群主。
                msg.setBody(context.getResources().getString(com.cmic.module_base.R.string.you_become_group_master));

                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setAddress(groupId);
                groupInfo.setOwner(userName);
                insert(context, groupInfo);

                Bundle bundle = new Bundle();
                bundle.putInt("action", 147);
                bundle.putString("GROUP_CHAT_ID", groupId);
                BusinessGlobalLogic.getInstantce().sendMsgToApp(bundle);

            } else {
                //设置群主是userName
                msg.setBody(getHintNickName(context, userName, groupId, true) + " " + context.getResources().getString(com.cmic.module_base.R.string.group_master_is));
            }

            msg.setAddress(groupId);
            insert(context, msg);



        } else if (type == SYS_TYPE_MODIFY_SUBJECT) {
            Message msg = new Message();
            msg.setDate(TimeUtil.currentTimeMillis(-1L));
            msg.setType(0);
            // The body is the rename text, a space, then the new name passed in userName.
            msg.setBody(context.getResources().getString(com.cmic.module_base.R.string.group_master_rename_group_name) + " " + userName);
            msg.setAddress(groupId);
            insert(context, msg);
        } else if (type == SYS_TYPE_DELETED_MEMBER) {

            Message msg = new Message();
            msg.setDate(TimeUtil.currentTimeMillis(-1L));
            msg.setType(0);
            // Uses the same text as SYS_TYPE_LEAVE, but does not set status 2.
            msg.setBody(context.getString(com.cmic.module_base.R.string.group_tips_quit, userName));
            msg.setAddress(groupId);
            insert(context, msg);
        } else if (type == SYS_TYPE_GROUP_INVITE_MEMBER) {
            Message msg = new Message();
            msg.setAddress(groupId);
            msg.setDate(TimeUtil.currentTimeMillis(-1L));
            msg.setType(0);
            msg.setBody(context.getString(com.cmic.module_base.R.string.send_group_invite, userName));
            insert(context, msg);
        } else if (type == SYS_TYPE_GROUP_PASSWOR_JION) {
            //密码加群，给系统消息
            Message msg = new Message();
            msg.setAddress(groupId);
            msg.setDate(TimeUtil.currentTimeMillis(-1L));
            msg.setType(0);
            msg.setBody(context.getResources().getString(com.cmic.module_base.R.string.group_gpd_welcome_you_join));
            insert(context, msg);
        } else if (type == SYS_TYPE_GROUP_FACE_TO_FACE_JION_CARET) {
            //面对面，建群者，添加了人
            Message msg = new Message();
            msg.setAddress(groupId);
            msg.setDate(TimeUtil.currentTimeMillis(-1L));
            msg.setType(0);
            // The caller's text becomes the message body unchanged.
            msg.setBody(userName);
            insert(context, msg);
        } else if (type == SYS_TYPE_GROUP_WELCOME_JOINGROUP_VHMSG) {
            //vhmsg加入群聊vlmsg
            Message msg = new Message();
            msg.setDate(TimeUtil.currentTimeMillis(messageTimestamps));
            msg.setType(0);
            msg.setStatus(2);
            msg.setBody(context.getString(com.cmic.module_base.R.string.welcome_X_joingroup_vhmag, userName));
            msg.setAddress(groupId);

            insert(context, msg);
        }
    }

    /**
     * @param context
     * @param groupId
     * @param jrGroupMember : 处理后的群成员对象
     * @param oldMember     : 原群成员信息
     */
    public static void insertOrUpdateGroupMember(Context context, String groupId, JRGroupMember jrGroupMember,
                                                 GroupMember oldMember) {
        // The raw state and role are mapped in place exactly as in bulkInsertOrUpdateGroupMember,
        // so the caller's JRGroupMember is modified. A write happens only when there is no stored
        // row or when type, name, status or level differs.
        GroupMember groupMember = new GroupMember(); //记得更新之前已有的状态。
        groupMember.setAddress(jrGroupMember.number);
        groupMember.setGroupId(jrGroupMember.groupChatId);
        groupMember.setPerson(jrGroupMember.displayName);
        groupMember.setIdentify(jrGroupMember.sessIdentity);
        if (jrGroupMember.state == 0) {
            jrGroupMember.state = 1;
        } else if (jrGroupMember.state == 1) {
            jrGroupMember.state = 2;
        } else if (jrGroupMember.state == 2) {
            jrGroupMember.state = 2;
        } else {
            jrGroupMember.state = -100;
        }
        groupMember.setStatus(jrGroupMember.state);

        if (jrGroupMember.role == 1) {
            jrGroupMember.role = 48;
        } else if (jrGroupMember.role == 2) {
            jrGroupMember.role = 16;
        } else if (jrGroupMember.role == 0) {
            jrGroupMember.role = -1;
        } else {
            jrGroupMember.role = 16;
        }

        groupMember.setType(jrGroupMember.role);

        groupMember.setMemberLevel(jrGroupMember.level);

        String oldMemberName = "";
        String newMemberName = "";

        // A null or empty name counts as "" on both sides, so stored null and incoming empty
        // compare equal. For example, stored type 16, status 2, name "A" against incoming role 2,
        // state 1, name "A" maps to 16 and 2, and no write happens if the levels also match.
        if (oldMember != null) {
            if (TextUtils.isEmpty(oldMember.getPerson())) {
                oldMemberName = "";
            } else {
                oldMemberName = oldMember.getPerson();
            }
        }

        if (groupMember != null) {
            if (TextUtils.isEmpty(groupMember.getPerson())) {
                newMemberName = "";
            } else {
                newMemberName = groupMember.getPerson();
            }
        }

        if (oldMember == null || oldMember.getType() != groupMember.getType() ||
                !oldMemberName.equals(newMemberName) ||
                oldMember.getStatus() != groupMember.getStatus() ||
                oldMember.getMemberLevel() != groupMember.getMemberLevel()) {
            //老成员信息为空。或者老成员信息和新成员的信息不同 人员创建时间不需要额外刷新。

            LogF.d(TAG, "update or insert groupmember, groupId : " +
                    groupId + "  number: " + groupMember.getAddress());
            // The groupId argument, not the member's own group id, chooses the row to update.
            insertOrUpdateGroupMember(context, groupId, groupMember);
        } else {
            LogF.d(TAG, "no need update groupmember,  groupId : " +
                    groupId + " number: " + groupMember.getAddress());
        }
    }

    /**
     * Update first, then insert if nothing changed: a row matched by groupId and address is
     * overwritten, and only when no row was updated is a new one inserted. Returns early for a
     * null context or empty groupId.
     */
    public static void insertOrUpdateGroupMember(Context context, String groupId, GroupMember groupMember) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }

        ContentValues values = BeanUtils.fillContentValuesForInsert(groupMember);
        String where = String.format("%s=? and %s=?",
                "group_id",
                "address");
        int updateRows = context.getContentResolver().update(Conversations.GroupMember.CONTENT_URI,
                values, where, new String[]{groupId, String.valueOf(groupMember.getAddress())});
        if (updateRows < 1) {
            //更新未成功。 直接插入数据库。
            Uri uri = context.getContentResolver().insert(Conversations.GroupMember.CONTENT_URI, values);

            LogF.i(TAG, "UpdateGroupMember: faileinsertOrUpdateGroupMemberd: " + groupId + "address : " + groupMember.getAddress()
                    + " uri = " + (null != uri ? uri.toString() : "null"));
        }
    }

    /**
     * Wraps the address in a GroupMember so both removal overloads share one delete path.
     */
    public static void removeGroupMember(Context context, String groupId, String address) {
        GroupMember member = new GroupMember();
        member.setAddress(address);
        member.setGroupId(groupId);
        removeGroupMember(context, groupId, member);
    }

    /**
     * Deletes the row matching both the group and the address. A null address is matched as the
     * text "null". Returns early for a null context or empty groupId.
     */
    public static void removeGroupMember(Context context, String groupId, GroupMember member) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }

        String where = String.format("%s=? and %s=?",
                "group_id",
                "address");
        int ret = context.getContentResolver().delete(Conversations.GroupMember.CONTENT_URI, where,
                new String[]{groupId, String.valueOf(member.getAddress())});
        LogF.i(TAG, "removeGroupMember  where : " + where + "  ret : " + ret);
    }

    /**
     * Replaces jrGroupItem.members with a new list built from the participant list listId. States
     * and roles are stored raw, and mapping happens later when members are written. Each member
     * also gets the item's groupChatId and sessIdentity.
     */
    public static void assignMemebers(int listId, JRGroupItem jrGroupItem) {
        MtcString ppcName = new MtcString();
        MtcString ppcUri = new MtcString();
        MtcNumber ppcNumber = new MtcNumber();

        jrGroupItem.members = new ArrayList<>();
        int size = MtcPartp.Mtc_PartpLstGetSize(listId);

        for (int i = 0; i < size; i++) {
            JRGroupMember member = new JRGroupMember();
            MtcPartp.Mtc_PartpLstGetPartp(listId, i, ppcName, ppcUri, ppcNumber);
            String number = MtcUri.Mtc_UriGetUserPart(ppcUri.getValue());
            int number2 = ppcNumber.getValue();

            int role = MtcPartp.Mtc_PartpGetRoles(number2);

            int status = MtcPartp.Mtc_PartpGetStat(number2);
            MtcPartp.Mtc_PartpGetEtype(number2);
            int level = MtcPartp.Mtc_PartpGetUserLevel(number2);
            String name = ppcName.getValue();
            try {
                // Names are URL-decoded as UTF-8, so "A%20B" and "A+B" both become "A B". If
                // decoding throws, the raw name is kept.
                name = URLDecoder.decode(name, "utf-8");
            } catch (Exception e) {
                LogF.e(TAG, "群成员名字编码错误：num: " + number + " e:" + e.getLocalizedMessage());
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(name)) {
                name = "";
            }

            member.number = number;
            member.displayName = name;
            member.state = status;
            member.role = role;
            member.level = level;

            member.groupChatId = jrGroupItem.groupChatId;
            member.sessIdentity = jrGroupItem.sessIdentity;

            jrGroupItem.members.add(member);
            // 角色为1的成员是群主
            if (role == 1) {
                // When several entries have role 1, the last one in the list becomes chairMan.
                jrGroupItem.chairMan = number;
            }
            LogF.i(TAG, "number: " + number + " role: " + role + " status: " + status + " name:" + name + " level : " + level);

        }
    }

    /**
     * Broadcasts action 149 with the new name under the key GROPU_CHAT_SUBJECT, spelled as shown,
     * so receivers must read that exact key. It then writes the name into the conversation's
     * person column.
     */
    private static void updateGroupName(Context context, String groupId, String groupName) {
        //发送给会话和群会话界面更新群名称。
        Bundle bundle = new Bundle();
        bundle.putInt("action", 149);
        bundle.putString("GROPU_CHAT_SUBJECT", groupName);
        bundle.putString("GROUP_CHAT_ID", groupId);
        BusinessGlobalLogic.getInstantce().sendMsgToApp(bundle);
        //更新组会话数据的显示。
        ContentValues values = new ContentValues();
        values.put("person", groupName);
        LogF.i(TAG, "updateGroupName groupName = " + groupName + " groupId = " + groupId);
        ConversationUtils.update(context, groupId, values);
    }

    /**
     * 返回值可能为null，请在调用方注意
     */
    public static String getGroupMemberNickName(Context context, String phone, String groupId) {
        // Returns "" when phone or groupId is empty, but null when no member row matches. The
        // phone is normalised with getDialablePhoneWithCountryCode before the lookup.
        String name;
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(groupId)) {
            name = "";
            LogF.i(TAG, "getGroupMemberNickName phone is null or groupId is null phone :" + phone + " groupId:" + groupId);
            return name;
        }

        name = null;
        String selection = String.format("%s=? and %s=?",
                "group_id",
                "address");
        Cursor cursor = context.getContentResolver().query(
                Conversations.GroupMember.CONTENT_URI,
                new String[]{"person"}, selection,
                new String[]{groupId, String.valueOf(NumberUtils.getDialablePhoneWithCountryCode(phone))}, null);
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("person"));
        }
        if (null != cursor) {
            cursor.close();
        }
        LogF.d(TAG, "getGroupMemberNickName sql : " + selection + "  name:" + name);
        return name;

    }


    /**
     * Returns true when the group has at least one message row of type 896, and false otherwise or
     * on bad input.
     */
    public static boolean getNoMoreHistorical(Context c, String groupId) {
        boolean isNoMoreHistorical = false;
        if (c != null && !StringUtil.isEmpty(groupId)) {
            ContentResolver cr = c.getContentResolver();
            String where = "address=?";
            Cursor cursor = cr.query(Conversations.Group.CONTENT_URI,
                    new String[]{"address",
                            "date",
                            "identify",
                    }, where + " AND type=896", new String[]{groupId}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isNoMoreHistorical = true;
                }
                cursor.close();
            }
        }
        return isNoMoreHistorical;
    }
}
