/*
 * Reads and writes chat, platform, mail, sub-card and imported system SMS/MMS rows through the
 * content URIs in Conversations, and uses direct SQLiteDatabase transactions for bulk work. Many
 * methods check their inputs, build a where clause on _id, msg_id, ext_short_url or address, run
 * one query, insert, update or delete, and turn the result into a boolean, id, bean or Uri.
 * Several updates try the Message URI first and retry on BlackListMessage when no row matched.
 * System SMS and MMS are imported in steps: getLast...Date gives the newest imported date,
 * getSys...Count returns newer system rows under the app's column names, and syn...ToMessage
 * converts and bulk-inserts them, then refreshes conversations. Read receipts from the other side
 * are routed by kind to a conversation box type in updateSyncMsgSeen.
 */
package com.ixvono.business.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.app.utils.StringUtil;
import com.chinamobile.app.utils.TimeUtil;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.util.ContactPandorasBoxUtil;
import com.cmcc.cmrcs.android.ui.utils.ResUtil;
import com.cmcc.cmrcs.android.ui.utils.StrangerEnterpriseUtil;
import com.cmic.module_base.R;
import com.google.android.mms.pdu_alt.EncodedStringValue;
import com.google.android.mms.pdu_alt.PduPersister;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.db.dao.MessageDao;
import com.ixvono.business.model.BaseModel;
import com.ixvono.business.model.Group;
import com.ixvono.business.model.MailAssistant;
import com.ixvono.business.model.MailOA;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.Platform;
import com.ixvono.business.model.PlatformMenu;
import com.ixvono.business.model.ReadedSyncMsg;
import com.ixvono.business.model.SubCardMessage;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.RedUtils;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.util.RcsCliDb;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.fendarel.module.proxys.modulemessage.MessageProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Holds only static members; the NBSInstrumented annotation goes with the NBSSQLiteInstrumentation
 * calls used for the direct inserts, deletes and raw queries further down.
 */
@NBSInstrumented
public class MessageUtils {
    public static final int MSG_CALLING_VIEW_CALLBACK_TYPE_IP_BUBBLE = 8;
    public static final int MSG_CALLING_VIEW_CALLBACK_TYPE_MULTIPARTY = 2;
    public static final int MSG_CALLING_VIEW_CALLBACK_TYPE_MULTIVIDEO = 4;
    public static final int MSG_CALLING_VIEW_CALLBACK_TYPE_SMARTVIDEO = 3;
    public static final int MSG_CALLING_VIEW_CALLBACK_TYPE_SMARTVIDEO_TRANSLUCENT = 5;
    public static final int MSG_CALLING_VIEW_CALLBACK_TYPE_SMARTVOICE = 1;
    public static final int MSG_CALLING_VIEW_CALLBACK_TYPE_SMARTVOICE_TRANSLUCENT = 6;
    public static final int MSG_CALLING_VIEW_CALLBACK_TYPE_VIDEO_MEETING = 7;
    public static final int MSG_CALLING_VIEW_STATUS_CALLED = 1001;
    public static final int MSG_CALLING_VIEW_STATUS_CALLING = 1000;
    public static final int MSG_CALLING_VIEW_STATUS_FINISH = 1002;
    private static final int REPLACE_COLUMN_ID = 0;
    private static final String TAG = "MessageUtils";
    private static String[] sNoSubjectStrings;
    /**
     * Projection used by syncTemp2Message when reading TempMessage rows; only these columns are on
     * the cursor handed to BeanUtils.fillBean to build each MailOA, so any other temp-message
     * column is not available to copy when temp mail is moved.
     */
    private static String[] TEMPMESSAGECOLUMNS =
            new String[] { "address", "send_address",
            "type", "from_number", "from_address",
            "seen", "read", "status", "box_type",
            "msg_id","date", "timestamp",
            "title", "body", "xml_content", "sub_original_link",
            "mail_summary","mail_title","send_time","mail_url",};
    private static final String[] REPLACE_PROJECTION = {"_id", "address", "protocol"};
    /**
     * Projection shared by the private getCursor helpers, and through them by getMessage,
     * getGroupChatMessage, getSubCardMessage, getSubCardMessageByPId and getSubCardMessages; beans
     * filled from those cursors see only these columns.
     */
    private static String[] COLUMNS = {"_id", "msg_id", "body", "status", "ext_short_url", "ext_size_descript",
            "ext_thumb_path", "ext_file_path", "ext_down_size", "ext_file_size", "ext_file_url", "ext_file_name",
            "ext_file_type", "ext_title", "address", "type"};

    /**
     * Returns true unconditionally, so every caller takes the capability-present branch.
     */
    public static boolean checkWithdrawnCap() {
        return true;
    }

    /**
     * 根据指定id，更新消息的状态
     *
     * @param c
     * @param databaseId
     * @param status
     */
    public static boolean updateMessageStatus(Context c, int databaseId, int status) {
        // The assert only takes effect when assertions are enabled; otherwise a null Context
        // throws at getContentResolver.
        assert (null != c);
        boolean result = false;
        ContentValues value = new ContentValues();
        value.put("status", status);
        // The id is embedded as a quoted literal, e.g. databaseId 42 gives the clause _id='42'.
        String where = String.format("%s='%s'", "_id", databaseId);
        Uri uri = Conversations.Message.CONTENT_URI;
        int t = c.getContentResolver().update(uri , value, where, null);
        // Success means exactly one changed row; an unknown id (zero rows) and several matching
        // rows both return false.
        if(t == 1) {
            result = true;
        }

        return result;
    }

    /**
     * Same status update keyed by msg_id and bound as an argument; again true only for exactly one
     * changed row, so a msg_id shared by two rows reports false even though both rows were
     * written.
     */
    public static boolean updateMessageStatus(Context c, String msgID, int status) {
        assert (null != c);
        boolean result = false;
        ContentValues value = new ContentValues();
        value.put("status", Integer.valueOf(status));
        String where = "msg_id=?";
        Uri uri = Conversations.Message.CONTENT_URI;
        int t = c.getContentResolver().update(uri , value, where, new String[]{String.valueOf(msgID)});
        if(t == 1) {
            result = true;
        }

        return result;
    }

    /**
     * Tells whether a row with this transfer id in ext_short_url and type 65 exists, in the group
     * table when isGroup is set and the Message table otherwise; a null context or empty id gives
     * false without any query.
     */
    public static boolean isExistTransferId(Context context,
                                            String transferId, boolean isGroup) {
        boolean result = false;
        if(context != null && !TextUtils.isEmpty(transferId)) {
            String where =  String.format("%s=? AND type=65", "ext_short_url");
            Uri uri = Conversations.Message.CONTENT_URI;
            if (isGroup) {
                 uri = Conversations.Group.CONTENT_URI;
            }
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"ext_short_url"}, where, new String[]{transferId}, null);
            if(cursor != null) {
                try {
                    // Any number of matching rows counts as existing; the cursor is closed in
                    // finally even if getCount throws.
                    result = cursor.getCount() > 0 ? true : false;
                } finally {
                    cursor.close();
                }
            }
        }
      return result;
    }

    /**
     * judge whether the number is the current user
     * @param number
     * @return
     */
    public static boolean isSelf(final String number) {
        // Compares the number against the stored user name with plain equals, so any formatting
        // difference gives false, and a null number throws NullPointerException.
        String currentUser = RcsCliDb.getUserName();
        return number.equals(currentUser);
    }

    /**
     * 获取消息的uuid
     *
     * @return
     */
    public static String getUUID() {
        // A random type-4 UUID in its 36-character hyphenated text form, so each call yields a new
        // id.
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * 根据传输id(ext_short_url)获取消息id
     * @param context
     * @param chatId
     * @return
     */
    public static long getIdByTransId(Context context, String chatId) {
        // -1 is the not-found value; the check below uses it to decide whether the blacklist table
        // is searched.
        long id = -1;
        String whereMessage = "ext_short_url=?";
        String[] whereArgs = new String[]{String.valueOf(chatId)};
        Cursor cursor;
        // The normal Message table is searched first; if the transfer id appears on several rows
        // only the first row's _id is taken.
        if ((cursor = context.getContentResolver().query(Conversations.Message.CONTENT_URI, new String[]{"_id"}, whereMessage, whereArgs, null)) != null) {
            try {
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        // BlackListMessage is searched only when Message gave no row, so an id from the normal
        // table always wins.
        if (id < 0) {
            if ((cursor = context.getContentResolver().query(Conversations.BlackListMessage.CONTENT_URI, new String[]{"_id"}, whereMessage, whereArgs, null)) != null) {
                try {
                    if (cursor.moveToFirst()) {
                        id = cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        LogF.d(TAG, whereMessage + "  id end id: "+id);
        return id;
    }

    /**
     * Reads ext_down_size from the first row whose ext_short_url equals transfId in the table the
     * caller passes; -1 is returned for a null context, an empty id or no matching row.
     */
    public static int getDownloadOrSendSize(Context context, Uri uri, String transfId) {
        int result = -1;
        if(context != null && !TextUtils.isEmpty(transfId)) {
            String where =  String.format("%s=?", "ext_short_url");
            Cursor cursor = context.getContentResolver().query(uri , new String[]{"ext_down_size"}, where, new String[]{transfId}, null);
            if(cursor != null) {
                try {
                    if(cursor.moveToFirst()) {
                        result = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            LogF.d(TAG, "uri: " + uri + "sql: " + where + " result: " + result);
        }

        return result;
    }

    /**
     * Deletes by local row id; a negative id or null context is rejected up front and returns
     * false, otherwise true when at least one row was removed.
     */
    public static boolean delete(Context context, long id) {
        boolean result = false;
        if(id >= 0 && context != null) {
            String where = String.format("%s='%s'", "_id", id);
            Uri uri = Conversations.Message.CONTENT_URI;
            int count = context.getContentResolver().delete(uri, where, null);
            LogF.d(TAG, "delete id:" + id + " count=" + count);
            result = count > 0;
        }

        return result;
    }

    /**
     * 撤回消息成功
     * 更新数据库当中的消息为已读
     *
     * @param context
     * @param revokeMsg
     */
    public static void update(Context context, String revokeMsg) {
        if(context != null && revokeMsg != null) {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            Uri uri = Conversations.Message.CONTENT_URI;
            String where = "msg_id=?";
            String[] whereArgs = new String[]{revokeMsg};
            // Marks the message read in the normal table; a count of zero sends the same update to
            // BlackListMessage, whose count is ignored.
            int count = context.getContentResolver().update(uri, values, where, whereArgs);
            if (count <= 0) {
                uri = Conversations.BlackListMessage.CONTENT_URI;
                context.getContentResolver().update(uri, values, where, whereArgs);
            }
        } else {
            LogF.e(TAG, "no to update any message, context=" + context + "revokeMsg=" + revokeMsg);
        }
    }

    /**
     * Replaces a withdrawn message's msg_id with newMsgId and sets type 256 in one update, so
     * later lookups by msg_id must use the new id; like update, it retries on the blacklist table
     * when nothing matched.
     */
    public static void updateRevokeMsg(Context context,
                                       String revokeMsg, String newMsgId) {

        if(context != null && revokeMsg != null && newMsgId != null) {
            ContentValues values = new ContentValues();
            values.put("msg_id", newMsgId);
            values.put("type", 256);
            Uri uri = Conversations.Message.CONTENT_URI;
            String where = "msg_id=?";
            String[] whereArgs = new String[]{revokeMsg};
            int count = context.getContentResolver().update(uri, values, where, whereArgs);
            if (count <= 0) {
                uri = Conversations.BlackListMessage.CONTENT_URI;
                context.getContentResolver().update(uri, values, where, whereArgs);
            }
        } else {
            LogF.e(TAG, "not to update any message, context=" + context + "revokeMsg=" + revokeMsg + "newMsgId" + newMsgId);
        }
    }

    /**
     * Removes every Message row with this msg_id, with no blacklist retry; true when at least one
     * row went, false for null arguments.
     */
    public static boolean delete(Context context, String revokeMsg) {
        boolean result = false;
        if(context != null && revokeMsg != null) {
            Uri uri = Conversations.Message.CONTENT_URI;
            String where = "msg_id=?";
            int count = context.getContentResolver().delete(uri, where, new String[]{revokeMsg});
            result = count > 0;
        } else {
            LogF.e(TAG, "no to delete any message, context=" + context + "revokeMsg=" + revokeMsg);
        }

        return result;
    }

    /**
     * Writes the fields BeanUtils.fillContentValues takes from msg onto the row with the same _id,
     * e.g. id 12 gives _id='12'; msg must be non-null since getId is read before anything is
     * checked.
     */
    public static boolean updateMessage(Context context, Message msg) {
        String where = String.format("_id='%s'", msg.getId());
        Uri uri = Conversations.Message.CONTENT_URI;
        int count = context.getContentResolver().update(uri , BeanUtils.fillContentValues(msg), where, null);
        LogF.d(TAG, "updateMessage count:" + count + "id = " + msg.getId());
        return count > 0;
    }

    /**
     * Same by-_id update against the SubCardMessage table.
     */
    public static boolean updateSubCardMessage(Context context, Message msg) {
        String where = String.format("_id='%s'", msg.getId());
        Uri uri = Conversations.SubCardMessage.CONTENT_URI;
        int count = context.getContentResolver().update(uri , BeanUtils.fillContentValues(msg), where, null);
        LogF.d(TAG, "updateSubCardMessage count:" + count + "id = " + msg.getId());
        return count > 0;
    }

    /**
     * Keyed by msg_id rather than _id, so every row sharing the msg_id receives the same values; a
     * null msg_id becomes the text null through String.valueOf.
     */
    public static boolean updateMessageFromMsgID(Context context, Message msg) {
        String where = "msg_id=?";
        Uri uri = Conversations.Message.CONTENT_URI;
        int count = context.getContentResolver().update(uri , BeanUtils.fillContentValues(msg), where,
                new String[]{String.valueOf(msg.getMsgId())});
        LogF.d(TAG, "updateMessage count:" + count + "id = " + msg.getId());
        return count > 0;
    }

    /**
     * The row is found by revokeMsgId, not by msg.getMsgId, so the values written may carry a
     * different msg_id from the one used to find the row; any null argument returns false.
     */
    public static boolean updateMessage(Context context, Message msg,
                                        String revokeMsgId) {
        boolean result = false;
        if(msg != null && context != null && revokeMsgId != null) {
            String where = "msg_id=?";
            Uri uri = Conversations.Message.CONTENT_URI;
            int count = context.getContentResolver().update(uri ,
                    BeanUtils.fillContentValues(msg), where, new String[]{revokeMsgId});
            result =  count > 0;
        }
        return result;
    }

    public static int getIdFromUri(Uri uri) {
        // ContentUris.parseId reads the trailing numeric path segment of an insert result, e.g. a
        // Uri ending in /57 gives 57; the long is narrowed to int, and a null Uri gives -1.
        return uri == null ? -1 : (int) ContentUris.parseId(uri);
    }

    /**
     * Same update as updateMessageFromMsgID, without the log line.
     */
    public static boolean updateMessageByMsgId(Context context, Message msg) {
        String where = "msg_id=?";
        Uri uri = Conversations.Message.CONTENT_URI;
        int count = context.getContentResolver().update(uri , BeanUtils.fillContentValues(msg), where,
                new String[]{String.valueOf(msg.getMsgId())});
        return count > 0;
    }

    /**
     * Returns a cursor over message_receipt for the msg_id, or null for a null context or empty
     * id; the caller owns the cursor and must close it.
     */
    public static Cursor queryMessageReceiptByMsgId(Context context, String msgId) {
        Cursor cursor = null;
        if (context != null && !TextUtils.isEmpty(msgId)) {
            String where = "msg_id=?";
            Uri uri = Conversations.Message.CONTENT_URI;
            String[] columns = new String[]{"message_receipt"};
            cursor = context.getContentResolver().query(uri, columns, where, new String[]{msgId}, null);
        } else {
            LogF.e(TAG, "!!context=" + context + "msgId=" + msgId);
        }
        return cursor;
    }

    /**
     * Loads one group-chat row by local id into a Group through the generic loader.
     */
    public static Group getGroupChatMessage(Context context, int id) {
        Uri uri = Conversations.Group.CONTENT_URI;
        return getMessage(context, uri, id, Group.class);
    }

    public static Message getMessage(Context context, int id) {
        Uri uri = Conversations.Message.CONTENT_URI;
        return getMessage(context, uri, id, Message.class);
    }

    /**
     * Picks the sub-card row matching both msg_id and card index, both bound as text, e.g. index 0
     * is bound as 0; returns null when the context is null or no row matches.
     */
    public static Message getSubCardMessageByPId(Context context, String msgId, int index) {
        Message msg = null;
        if (context != null) {
            Uri uri = Conversations.SubCardMessage.CONTENT_URI;
            String sqlWhere = " msg_id=? and sub_card_index=?";
            Cursor cursor = getCursor(context, uri, sqlWhere,
                    new String[]{String.valueOf(msgId), String.valueOf(index)});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        msg = BeanUtils.fillBean(null, cursor, Message.class);
                    }
                }  finally {
                    cursor.close();
                }
            }
        }
        return msg;
    }

    /**
     * Queries by _id with the COLUMNS projection and fills a new bean of klass from the first row;
     * a null context, null cursor or empty result all give null, and the cursor is closed on every
     * path once opened.
     */
    private static <T extends BaseModel> T getMessage(Context context, Uri uri, int id, Class<T> klass) {
        T content = null;
        if(context != null) {
            Cursor cursor = getCursorById(context, uri, id);
            if(cursor != null) {
                try {
                    if(cursor.moveToFirst()) {
                        content = BeanUtils.fillBean(null, cursor, klass);
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return content;
    }

    /**
     * Builds the quoted clause, e.g. id 7 gives _id='7', and delegates to getCursor.
     */
    private static Cursor getCursorById(Context context, Uri uri, int id) {
        String sqlWhere = String.format("%s='%s'", "_id", id);
        return getCursor(context, uri, sqlWhere);
    }

    private static Cursor getCursor(Context context, Uri uri, String sqlWhere) {
        return context.getContentResolver().query(uri, COLUMNS, sqlWhere, null, null);
    }

    private static Cursor getCursor(Context context, Uri uri, String sqlWhere, String[] whereArgs) {
        return context.getContentResolver().query(uri, COLUMNS, sqlWhere, whereArgs, null);
    }

    /**
     * Marks a row read by local id, retrying on BlackListMessage when the normal table changed no
     * row, the same pattern as update(Context, String).
     */
    public static void updateReadById(Context context, long id) {
        if (context != null && id >= 0) {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            String where = String.format("%s='%s'", "_id", id);
            Uri uri = Conversations.Message.CONTENT_URI;
            int count = context.getContentResolver().update(uri, values, where, null);
            if (count <= 0) {
                uri = Conversations.BlackListMessage.CONTENT_URI;
                context.getContentResolver().update(uri, values, where, null);
            }
        } else {
            LogF.e(TAG, "!!context=" + context + "id=" + id);
        }
    }

    public static final int MAX_MESSAGE_BYTE_SIZE = 900;

    /**
     * base64编码后的大小：每3个字节转换为4个字节
     */
    public static int toBase64Size(int source) {
        // Rounds the input up to a multiple of 3 and takes 4/3 of it: 9 bytes give 4*9/3 = 12, 10
        // bytes give 4*(10+3-1)/3 = 16, and 0 gives 0.
        return source % 3 == 0 ? 4 * source / 3 : 4 * (source + 3 - source % 3) / 3;
    }

    /**
     * 删除草稿数据
     *
     * @param context
     * @param msg
     * @return
     */
    public static boolean deleteDraft(Context context,Message msg) {
        boolean result = false;
        if(context != null && msg != null) {
            // Drafts are the conversation's rows of type 3; a group id matches the address column
            // exactly, while a phone number goes through NumberUtils.getPhone and
            // Conversations.buildWhereAddress with no bound arguments.
            String to = msg.getAddress();
            int retVal = 0;
            if (!StringUtil.isEmpty(to)) {
                String where;
                String[] whereArgs = null;
                if (NumberUtils.isGroup(to)) {
                    where = "address=?";
                    whereArgs = new String[]{to};
                } else {
                    where = Conversations.buildWhereAddress(NumberUtils.getPhone(to));
                }
                where += " AND type=3";
                // Deletes every matching draft, not only the newest; an empty address skips the
                // delete, leaving retVal 0 and a false result.
                retVal = context.getContentResolver().delete(
                        Conversations.Message.CONTENT_URI, String.format(where, to), whereArgs);
            }
            result = retVal != 0;
        } else {
            LogF.e(TAG, "no to delete draft message, context=" + context + "msg=" + msg);
        }

        return result;
    }

    /**
     * 收到红包完成后
     * 插入一条系统消息
     * @param context
     * @param msg
     * @param msgContent
     */
    public static void updateNameWhenReceiveBagComplete( final Context context, final Message msg, final String msgContent){
        // The title must begin with the eight characters of {mobile} and contain {/mobile}; e.g.
        // {mobile}123{/mobile} yields 123, and without the closing tag substring throws.
        final String title = msg.getTitle();
        String mobile = title.substring("{mobile}".length(), title.lastIndexOf("{/mobile}"));
        // The stored-form number is kept as the display fallback, while the raw form is what the
        // stranger lookup receives.
        final String finalMobile = NumberUtils.getNumForStore(mobile);
        // The lookup answers through a callback, so the body is built and the message inserted
        // only when onOpenBoxes runs, which may be after this method has returned.
        StrangerEnterpriseUtil.getStrangerPairInfo(context, mobile, MainProxy.g.getServiceInterface().getLoginUserName(), new ContactPandorasBoxUtil.OnOpenBoxesListener() {
            @Override
            public void onOpenBoxes(List<ContactPandorasBox> pandorasBoxes) {
                String name = finalMobile;
                // The first box's name replaces the number only when the list is non-empty and
                // that name is non-empty.
                if(pandorasBoxes != null && pandorasBoxes.size() != 0){
                    if(!TextUtils.isEmpty(pandorasBoxes.get(0).getName())){
                        name = pandorasBoxes.get(0).getName();
                    }
                }
                // The resource string takes two arguments: the chosen name and the text
                // RedUtils.redTypeString derives from msgContent.
                String body = String.format(ResUtil.getString(context, R.string.get_your_red_packet), name,
                        RedUtils.redTypeString(msgContent));
                msg.setBody(body);
                // msg is changed in place and then inserted; insertMessage also forces seen and
                // read when its type has bit 2 set.
                insertMessage(context, msg);
            }
        });
    }

    /**
     * 获取草稿消息
     * @param context
     * @param to
     * @return
     */
    public static Message getDraft(Context context, String to) {
        Message content = null;
        // Returns null for a null context, an empty address, no draft row, or a draft whose body
        // is empty, so an empty saved draft reads as no draft.
        if (context != null && !StringUtil.isEmpty(to)) {
            String body = null;
            ContentResolver cr = context.getContentResolver();
            String where;
            int id = -1;
            int boxType = -1;
            String[] whereArgs = null;
            if (NumberUtils.isGroup(to)) {
                where = "address=?";
                whereArgs = new String[]{to};
            } else {
                where = Conversations.buildWhereAddress(NumberUtils.getPhone(to));
            }
            where += " AND type=3";
            // Only the newest draft by date is read; the limit is folded into the sort string.
            Cursor cursor = cr.query(Conversations.Message.CONTENT_URI, new String[] {
                    "body", "_id"
            }, where, whereArgs, "date desc limit 1");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        body = cursor.getString(0);
                        id = cursor.getInt(1);
                        boxType = 1;
                    }
                } finally {
                    cursor.close();
                }
            }
            // A Message is built only for a non-empty body; its id is the draft row's _id, its box
            // type 1, and its address the one passed in rather than the stored one.
            if (!TextUtils.isEmpty(body)) {
                content = new Message();
                content.setBody(body);
                content.setId(id);
                content.setBoxType(boxType);
                content.setAddress(to);
            }
        }

        return content;
    }

    /**
     * Copies plain text to the framework clipboard: from Honeycomb on it sets a ClipData with a
     * null label and falls back to the legacy text clipboard if that throws; earlier versions use
     * the legacy clipboard directly. The confirmation toast follows every branch.
     */
    @SuppressLint("ServiceCast")
    public static void copyToClipboard(Context ctx,String str){
        Object mClipboard= ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if( android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
            try {
                if (mClipboard instanceof ClipboardManager) {
                    ClipboardManager clip = ((ClipboardManager) mClipboard);
                    ClipData cld = ClipData.newPlainText(null, str);
                    clip.setPrimaryClip(cld);

                }
            } catch (Exception e){
                // On the fallback path only non-empty text is written.
                android.text.ClipboardManager clip = ((android.text.ClipboardManager) mClipboard);
                if (!TextUtils.isEmpty(str)){
                    clip.setText(str);
                }

            }
        } else {
            android.text.ClipboardManager clip = ((android.text.ClipboardManager) mClipboard);
            clip.setText(str);
        }

        Toast.makeText(ctx,"已复制",Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据短链更新platform消息的状态
     * @param context
     * @param shortUrl
     * @param status
     */
    public static void updatePlatformByShortUrl(Context context, String shortUrl, int status) {
        // Sets status on every platform row with this short link; a zero count is only logged,
        // since the method returns nothing.
        if (context != null && shortUrl != null) {
            ContentValues values = new ContentValues();
            values.put("status", status);
            Uri uri = Conversations.Platform.CONTENT_URI;
            String where = String.format("%s=?", "ext_short_url");
            int updateRows = context.getContentResolver().update(uri, values, where, new String[]{shortUrl});
            if (updateRows < 1) {
                LogF.e(TAG, "updatePlatformByShortUrl: failed: " + shortUrl);
            }
        } else {
            LogF.e(TAG, "!!context=" + shortUrl + "id=" + shortUrl);
        }
    }

    /**
     * Conditional form: only rows whose status currently equals srcStatus move to dstStatus, so
     * rows in any other state are left as they are.
     */
    public static void updatePlatformByShortUrl(Context context, String shortUrl, int srcStatus, int dstStatus) {
        if (context != null && shortUrl != null) {
            ContentValues values = new ContentValues();
            values.put("status", dstStatus);
            Uri uri = Conversations.Platform.CONTENT_URI;
            String where = String.format("%s=? and %s=?", "ext_short_url", "status");
            String[] whereArgs = new String[]{shortUrl, String.valueOf(srcStatus)};
            int updateRows = context.getContentResolver().update(uri, values, where, whereArgs);
            if (updateRows < 1) {
                LogF.e(TAG, "updatePlatformByShortUrl: failed: " + shortUrl);
            }
        } else {
            LogF.e(TAG, "!!context=" + shortUrl + "id=" + shortUrl);
        }
    }

    /**
     * Finds the local _id of a transfer by direction through bit tests on type: received tests bit
     * 1, sent tests bit 2, e.g. type 65 matches received (65&1=1) but not sent (65&2=0). Bad input
     * returns -1, while no match returns 0.
     */
    public static int getMsgId(Context context, Uri uri, String transf_id, boolean received) {
        int result = -1;
        if (context != null && !TextUtils.isEmpty(transf_id)) {
            result = 0;
            // The direction bit is inlined by String.format; only the short link is bound as an
            // argument.
            String where =  String.format("ext_short_url=? and type&%s > 0", received ? 1 : 2);
            Cursor cursor = context.getContentResolver().query(uri , new String[]{"_id"}, where, new String[]{transf_id}, null);
            if(cursor != null) {
                try {
                    if(cursor.moveToFirst()) {
                        result = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }


    /**
     * 根据短链更新对应的message的状态
     * @param context
     * @param shortUrl
     * @param srcStatus
     * @param dstStatus
     */
    public static void updateByShortUrl(Context context, String shortUrl, int srcStatus, int dstStatus) {
        // Same compare-and-set on status as the platform variant, applied to Message rows with
        // this short link.
        if (context != null && shortUrl != null) {
            ContentValues values = new ContentValues();
            values.put("status", dstStatus);
            Uri uri = Conversations.Message.CONTENT_URI;
            String where = String.format("%s=? and %s=?", "ext_short_url", "status");
            String[] whereArgs = new String[]{shortUrl, String.valueOf(srcStatus)};
            int updateRows = context.getContentResolver().update(uri, values, where, whereArgs);
            if (updateRows < 1) {
                LogF.e(TAG, "updateByShortUrl: failed:" + shortUrl);
            }
        } else {
            LogF.e(TAG, "!!context=" + shortUrl + "id=" + shortUrl);
        }
    }

    /**
     * 根据短链更新对应的message的状态
     * @param context
     * @param shortUrl
     * @param status
     */
    public static void updateByShortUrl(Context context, String shortUrl, int status) {
        // Unconditional status write for every Message row with this short link; the changed count
        // is not checked.
        if (context != null && shortUrl != null) {
            ContentValues values = new ContentValues();
            values.put("status", status);
            Uri uri = Conversations.Message.CONTENT_URI;
            String where = String.format("%s=?", "ext_short_url");
            context.getContentResolver().update(uri, values, where, new String[]{shortUrl});
        } else {
            LogF.e(TAG, "!!context=" + shortUrl + "id=" + shortUrl);
        }
    }

    /**
     * 根据索引更新消息的状态
     * @param context
     * @param id
     * @param srcStatus 当前状态，只有当前消息原来的状态是srcStatus，才更新新状态dstStatus，否则忽略
     * @param dstStatus 消息新状态
     */
    public static void updateStatusById(Context context, int id, int srcStatus, int dstStatus) {
        // Compare-and-set on one row: both _id and the old status must match, e.g. id 5, src 1,
        // dst 3 gives _id='5' and status='1', so the row changes only while it is still in state
        // 1. A negative id only logs.
        if (context != null && id >= 0) {
            ContentValues values = new ContentValues();
            values.put("status", dstStatus);
            String where = String.format("%s='%s' and %s='%s'", "_id", id, "status", srcStatus);
            Uri uri = Conversations.Message.CONTENT_URI;
            int updateRows = context.getContentResolver().update(uri, values, where, null);
            if (updateRows < 1) {
                LogF.e(TAG, "updateStatusById: failed: " + id);
            }
        } else {
            LogF.e(TAG, "!!context=" + context + "id=" + id);
        }
    }

    /**
     * Updates a platform row by _id with all fields from content; a null context or content
     * returns false.
     */
    public static boolean updatePlatform(Context context, Platform content) {
        boolean result = false;
        if(content != null && context != null) {
            String where = String.format("_id='%s'", content.getId());
            Uri uri = Conversations.Platform.CONTENT_URI;
            int count = context.getContentResolver().update(uri , BeanUtils.fillContentValues(content), where, null);
            result =  count > 0;
        }

        return result;
    }

    /**
     * Only this account's rows whose pre_message still holds -10 receive reason, so once written,
     * a repeat call finds nothing to change and returns false unless reason is itself -10.
     */
    public static boolean updatePlatformPreMsg(Context context, String p_id, int reason) {
        boolean result = false;
        if(p_id != null && context != null) {

            ContentValues values = new ContentValues();
            values.put("pre_message",reason);

            String where = "pa_uuid = ? and pre_message = ?";
            Uri uri = Conversations.Platform.CONTENT_URI;
            int count = context.getContentResolver().update(uri , values, where,
                    new String[]{p_id, String.valueOf(-10)});

            LogF.d("MessageUtilsksbk", "updatePlatformPreMsg: where :" + where + "   id  :" + count);

            result =  count > 0;
        }

        return result;
    }

    /**
     * 查询公众号的一级菜单，并按菜单标题查询其子菜单
     */
    @SuppressLint("NewApi")
    public static ArrayList<PlatformMenu> getPlatformMenuById(Context context, String pa_uuid) {
        // The sip: prefix is stripped and the rest is matched anywhere inside address with LIKE,
        // so one account id also matches addresses that merely contain it.
        String formatPA_UUID = formatPA_UUID(pa_uuid);
        ContentResolver contentResolver = context.getContentResolver();
        ArrayList<PlatformMenu> menuList = new ArrayList<>();
        // try-with-resources closes the top-level cursor even when building an entry throws.
        try (Cursor cursor = contentResolver.query(Conversations.PlatformMenu.CONTENT_URI,
                new String[]{"menu_type", "menuTimestamp", "menu_title", "menu_commandid", "pa_uuid", "menu_order",
                        "menu_priority", "parent_menu"}, "address like ? and parent_menu is null",
                new String[]{"%" + formatPA_UUID + "%"}, null)) {
            while (cursor.moveToNext()) {
                PlatformMenu platformMenu = new PlatformMenu();
                int menu_type = cursor.getInt(cursor.getColumnIndex("menu_type"));
                // The query selects only rows with a null parent_menu, so parentMenu is null for
                // these rows and the sub-menu lookup runs for each top-level entry.
                String parentMenu = cursor.getString(cursor.getColumnIndex("parent_menu"));
                String menu_title = cursor.getString(cursor.getColumnIndex("menu_title"));
                String menu_commandid = cursor.getString(cursor.getColumnIndex("menu_commandid"));
                String menu_time = cursor.getString(cursor.getColumnIndex("menuTimestamp"));
                platformMenu.setMenu_type(menu_type);
                platformMenu.setMenu_title(menu_title);
                platformMenu.setMenu_commandid(menu_commandid);
                platformMenu.setMenuTimestamp(menu_time);
                // The parent is added to the result before its children are loaded; setSubMenuList
                // later fills in the same object, so returned entries are complete.
                menuList.add(platformMenu);
                if (!TextUtils.isEmpty(parentMenu)) {
                    continue;
                }
                ArrayList<PlatformMenu> subMenuList = new ArrayList<>();
                // Children are linked by title: a sub-menu is any row of the same account whose
                // parent_menu equals this entry's menu_title, so two top-level entries with the
                // same title get the same children. No sort order is passed, so rows come in the
                // provider's default order.
                try (Cursor subCursor = contentResolver.query(Conversations.PlatformMenu.CONTENT_URI,
                        new String[]{"menu_type", "menu_title", "menuTimestamp", "menu_commandid", "pa_uuid",
                                "menu_order", "menu_priority", "parent_menu"},
                        "address like ? and parent_menu = ?",
                        new String[]{"%" + formatPA_UUID + "%", String.valueOf(menu_title)},
                        null)) {
                    while (subCursor.moveToNext()) {
                        PlatformMenu platformSubMenu = new PlatformMenu();
                        int sub_menu_type = subCursor.getInt(subCursor.getColumnIndex("menu_type"));
                        String sub_menu_title = subCursor.getString(subCursor.getColumnIndex("menu_title"));
                        String sub_menu_commandid = subCursor.getString(subCursor.getColumnIndex("menu_commandid"));
                        String sub_menu_time = subCursor.getString(subCursor.getColumnIndex("menuTimestamp"));
                        platformSubMenu.setMenu_type(sub_menu_type);
                        platformSubMenu.setMenu_title(sub_menu_title);
                        platformSubMenu.setMenu_commandid(sub_menu_commandid);
                        platformSubMenu.setMenuTimestamp(sub_menu_time);
                        subMenuList.add(platformSubMenu);
                    }
                }
                platformMenu.setSubMenuList(subMenuList);
            }
        }
        return menuList;
    }

    public static boolean clearPaltFormMsg(Context context, String pa_uuid) {
        boolean result = false;
        // An empty id deletes nothing and returns false; otherwise every platform message whose
        // address contains pa_uuid is removed, and the context must be non-null.
        if(!TextUtils.isEmpty(pa_uuid)){
            Uri uri = Conversations.Platform.CONTENT_URI;
            int count = context.getContentResolver().delete(uri, "address like ?",
                    new String[]{"%" + pa_uuid + "%"});
            result =  count > 0;
        }
        return result;
    }

    //含系统
    public static Uri insertPlatForm(Context context, Platform content) {
        LogF.d("MessageUtilsksbk","insertPlatForm: "+content.toString());
        Uri uri = null;
        if(context != null && content != null) {
            // The stored address is the id without a leading sip:, the same form
            // getPlatformMenuById matches on.
            String pa_UUID = MessageUtils.formatPA_UUID(content.getAddress());
            content.setAddress(pa_UUID);
            // System accounts are stored with box type 8192 and all others with 32; the box type
            // and address are written into content itself, so the caller's object changes too.
            boolean isSysAccount = PlatformUtils.isPlatformSysAccount(context, pa_UUID);
            if(isSysAccount){
                content.setBoxType(8192);
            } else {
                content.setBoxType(32);
            }
            uri = Conversations.Platform.CONTENT_URI;
            uri = context.getContentResolver().insert(uri, BeanUtils.fillContentValuesForInsert(content));
        } else {
            LogF.e(TAG, "!!context=" + context + "content=" + content);
        }

        return uri;
    }

    //mailAssistant
    public static Uri insertMailAssistant(Context context, MailAssistant content){
        Uri uri = null;
        if(context != null && content != null) {
            // Normalizes the address as the platform inserts do but keeps the caller's box type,
            // and writes to the MailAssistant table.
            String pa_UUID = MessageUtils.formatPA_UUID(content.getAddress());
            content.setAddress(pa_UUID);
            uri = Conversations.MailAssistant.CONTENT_URI;
            uri = context.getContentResolver().insert(uri, BeanUtils.fillContentValuesForInsert(content));
        } else {
            LogF.e(TAG, "!!context=" + context + "content=" + content);
        }
        return uri;
    }

    /**
     * Drops the first four characters whenever the string contains sip:, e.g. sip:abc becomes abc;
     * null, empty and strings without sip: come back unchanged.
     */
    private static String formatPA_UUID(String mPaUUID) {
        String result = mPaUUID;
        if (!TextUtils.isEmpty(result) && result.contains("sip:")) {
            result = result.substring("sip:".length());
        }
        return result;
    }

    //插入消息时地址可以带有sip:
    public static Uri insertPlatFormMessage (Context context, Message content) {
        Uri uri = null;
        if(context != null && content != null) {
            // Unlike insertPlatForm, no box type is set; the row keeps whatever the caller put in
            // content.
            String pa_UUID = MessageUtils.formatPA_UUID(content.getAddress());
            content.setAddress(pa_UUID);
            uri = Conversations.Platform.CONTENT_URI;
            uri = context.getContentResolver().insert(uri, BeanUtils.fillContentValuesForInsert(content));
        } else {
            LogF.e(TAG, "!!context=" + context + "content=" + content);
        }

        return uri;
    }

    /**
     * 插入主动发送的公众号消息
     * @param context
     * @param address
     * @param body
     * @param type
     */
    public static Uri insertPlatFormSend(Context context, String address, String body, int type) {
        Uri uri = null;
        if(context != null) {
            // Builds an outgoing platform row by hand: pre_message 0, current time as date, status
            // 1, and seen and read set. The address is stored as given, without the sip: stripping
            // the bean-based inserts apply.
            ContentValues values = new ContentValues();
            values.put("pre_message", 0);
            values.put("address", address);
            values.put("body", body);
            values.put("date", System.currentTimeMillis());
            values.put("type", type);
            values.put("status", 1);
            values.put("seen", 1);
            values.put("read", 1);

            // Same account rule as insertPlatForm: 8192 for system accounts, 32 otherwise.
            boolean isSysAccount = PlatformUtils.isPlatformSysAccount(context, address);
            if(isSysAccount){
                values.put("box_type", 8192);
            } else {
                values.put("box_type", 32);
            }
            LogF.d("TAG","insertPlatFormSend values:"+values.toString());
            uri = Conversations.Platform.CONTENT_URI;
            uri = context.getContentResolver().insert(uri, values);
        }

        return uri;
    }

    /**
     * Loads one sub-card row by local id through the generic loader.
     */
    public static SubCardMessage getSubCardMessage(Context context, int id) {
        Uri uri = Conversations.SubCardMessage.CONTENT_URI;
        return getMessage(context, uri, id, SubCardMessage.class);
    }

    /**
     * Collects every sub-card row with this msg_id in cursor order; with no rows the list is empty
     * rather than null, and the context must be non-null.
     */
    public static ArrayList<SubCardMessage> getSubCardMessages(Context context, String msgId) {
        ArrayList<SubCardMessage> messages = new ArrayList<SubCardMessage>();
        Uri uri = Conversations.SubCardMessage.CONTENT_URI;
        String sqlWhere = "msg_id=?";
        Cursor cursor = getCursor(context, uri, sqlWhere, new String[]{String.valueOf(msgId)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        SubCardMessage msg = BeanUtils.fillBean(null, cursor, SubCardMessage.class);
                        messages.add(msg);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return messages;
    }

    /**
     * 插入短信或彩信，如果操作成功，将返回短信或彩信在本地数据库的表示(URI)
     *
     * @param context
     * @param to
     * @param body
     * @param type
     * @param isRead
     * @return 如果返回null表示插入数据库失败，否则将返回插入成功后的的URI
     */
    @SuppressLint("InlinedApi")
    public static Uri insertSMS(Context context, String to, String body, int type,
                                boolean isRead) {
        // Writes to the Conversations.SMS table, not Message; the address is reduced with
        // NumberUtils.getPhone, status is fixed at 2, and read and seen both follow isRead. A null
        // context returns null.
        Uri uri = null;
        if(context != null) {
            ContentValues values = new ContentValues();
            values.put("address", NumberUtils.getPhone(to));
            values.put("body", body);
            values.put("date", System.currentTimeMillis());
            values.put("type", type);
            values.put("read", isRead ? 1 : 0);
            values.put("seen", isRead ? 1 : 0);
            values.put("status", 2);
            uri = context.getContentResolver().insert(Conversations.SMS.CONTENT_URI, values);
        }

        return uri;
    }

    /**
     * 将发送中的消息全部置为失败
     */
    public static boolean updateMsg(Context context) {
        // Two bulk updates over rows still in status 1: type 2 rows become status 3 and rows of
        // any other type become status 4. The result is true only when both updates changed at
        // least one row, e.g. 2 and 0 changed rows give false.
        boolean result = false;
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("status", 3);
            ContentResolver cr = context.getContentResolver();
            // Values are quoted literals, giving status='1' and type='2'; the second clause uses
            // <> to take every other type.
            String sqlWhere = String.format(" %s='%s' and %s='%s'",
                    "status",
                    1,
                    "type",
                    2);
            int count = cr.update(Conversations.Message.CONTENT_URI, values, sqlWhere, null);
            LogF.d(TAG,
                    "updateMsg(Context context) text  sql: " + sqlWhere + " result: " + count);
            ContentValues valuess = new ContentValues();
            valuess.put("status", 4);
            sqlWhere = String.format(" %s='%s' and %s<>'%s'", "status",
                    1,
                    "type",
                    2);
            int result1 = cr.update(Conversations.Message.CONTENT_URI, valuess, sqlWhere, null);
            LogF.d(TAG, "updateMsg(Context context) other text  sqlWhere: " + sqlWhere
                    + " result: " + result1);
            result = count <= 0 || result1 <= 0 ? false : true;
        }
        return result;
    }

    /**
     * Moves every sub-card row in status 1 to status 4; true when any row changed.
     */
    public static boolean updateSubCardMsg(Context context) {
        boolean result = false;
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("status", 4);
            String sqlWhere = String.format("%s='%s'",
                    "status",
                    1);
            int count = cr.update(Conversations.SubCardMessage.CONTENT_URI, values, sqlWhere, null);
            LogF.d(TAG,
                    "updateSubCardMsg(Context context) other text  sqlWhere: " + sqlWhere
                    + " result: " + count);
            result = count <= 0 ? false : true;
        }
        return result;
    }

    public static Uri insertMessage(Context context, Message content) {
        Uri uri = null;
        if(context != null && content != null) {
            uri = Conversations.Message.CONTENT_URI;
            // A type with bit 2 set, such as 2 or 322, is forced seen and read before the insert,
            // while 321 (bit 2 clear) keeps the flags it has.
            if ((content.getType() & 2) > 0) {
                content.setSeen(true);
                content.setRead(true);
            }
            uri = context.getContentResolver().insert(uri, BeanUtils.fillContentValuesForInsert(content));
        } else {
            LogF.e(TAG, "!!context=" + context + "content=" + content);
        }

        return uri;
    }

    /**
     * Inserts a sub-card row as given; a null context or content logs and returns null.
     */
    public static Uri insertSubCardMessage(Context context, SubCardMessage content) {
        Uri uri = null;
        if(context != null && content != null) {
            uri = Conversations.SubCardMessage.CONTENT_URI;
            uri = context.getContentResolver().insert(uri, BeanUtils.fillContentValuesForInsert(content));
        } else {
            LogF.e(TAG, "!!context=" + context + "content=" + content);
        }
        return uri;
    }

    /**
     * Inserts a mail row into MailOA from the bean's values and returns the new row Uri, or null
     * for null arguments.
     */
    public static Uri insertMailOA(Context context, MailOA content){
        Uri uri = null;
        if(context != null && content != null) {
            uri = Conversations.MailOA.CONTENT_URI;
            ContentValues values = BeanUtils.fillContentValuesForInsert(content);
            uri = context.getContentResolver().insert(uri, values);
        } else {
            LogF.e(TAG, "!!context=" + context + "content=" + content);
        }
        return uri;
    }

    /**
     * Writes icon_path on every mail row with this access number; access_no is written back with
     * the value it was matched on, so the key is unchanged. The context must be non-null.
     */
    public static void syncMailOALogo(Context context, String addr, String iconPath){
        {
            //为信封缓存icon的内部缓存路径 iconPath
            ContentValues values = new ContentValues();
            values.put("access_no", addr);
            values.put("icon_path", iconPath);

            context.getContentResolver().update(Conversations.MailOA.CONTENT_URI,
                    values, "access_no=?", new String[]{addr});
        }
    }

    public static void deleteMailOA(Context context, String addr, String oaMsgId){
        // Removes one mail message, or the whole envelope when it is the last: an address with
        // exactly one row is cleared through clearMailOA, any other count deletes only the row
        // with this oa_msg_id. An empty oaMsgId only logs.
        if(context != null && !StringUtil.isEmpty(oaMsgId)) {
            {
                Cursor cursor = context.getContentResolver().query(Conversations.MailOA.CONTENT_URI, null, "address=?", new String[]{ addr}, null);
                if (cursor != null) {
                    if (cursor.getCount() == 1){//一个信封只有一条消息了，直接把信封删除
                        // With a count of one the loop body runs once, using the address read back
                        // from that row.
                        while (cursor.moveToNext()){
                            String address = cursor.getString(cursor.getColumnIndex("address"));
                            clearMailOA(context, address);//删OA信封
                        }
                    } else {
                        // This branch also runs when the address has no rows; the delete then
                        // targets only oa_msg_id.
                        context.getContentResolver().delete(Conversations.MailOA.CONTENT_URI, "oa_msg_id=?",new String[]{oaMsgId});
                    }
                    cursor.close();
                }
            }
        } else {
            LogF.e(TAG, "要删除的OA消息对应的OAMsgId为空");
        }
    }

    public static boolean clearMailOA(Context context, String pa_uuid) {
        boolean result = false;
        // Deletes mail rows whose address contains pa_uuid, then the MailOAConversation row with
        // exactly that address; the result reflects only the first delete.
        if(!TextUtils.isEmpty(pa_uuid)){
            Uri uri = Conversations.MailOA.CONTENT_URI;
            int count = context.getContentResolver().delete(uri, "address like ?",
                    new String[]{"%" + pa_uuid + "%"});
            uri = Conversations.MailOAConversation.CONTENT_URI;
            context.getContentResolver().delete(uri, "address=?", new String[]{pa_uuid});

            result =  count > 0;
        }
        return result;
    }

    public static Uri insertOnlyOneLevelMailOA(Context context, MailOA content){
        Uri uri = null;
        if(context != null && content != null) {
            // Inserts into SyncMailOA instead of MailOA; syncTemp2Message calls this when no
            // address list is given.
            uri = Conversations.SyncMailOA.CONTENT_URI;
            uri = context.getContentResolver().insert(uri, BeanUtils.fillContentValuesForInsert(content));
        } else {
            LogF.e(TAG, "!!context=" + context + "content=" + content);
        }
        return uri;
    }


    public static Uri insertTempMessage(Context context, MailOA content) {
        Uri uri = null;
        if(context != null && content != null) {
            ContentValues values = BeanUtils.fillContentValuesForInsert(content);
            // Temp rows get pre_message -1 on top of the bean's values before going into
            // TempMessage.
            values.put("pre_message", -1);//临时信，预设
            uri = Conversations.TempMessage.CONTENT_URI;
            uri = context.getContentResolver().insert(uri, values);
        } else {
            LogF.e(TAG, "!!context=" + context + "content=" + content);
        }

        return uri;
    }

    /**
     * 移动临时信列表到正式信封中;
     * @param context
     * @param access_no
     * @param address
     */
    public static void syncTemp2Message(Context context, String access_no, LinkedList<String> address) {
        // With a null or empty list, the temp mail stored under access_no itself is moved to
        // SyncMailOA with box type 65536 and one notification per row; the return at the end keeps
        // the per-address loop from running.
        if (null == address || address.size() <= 0) {
        String where = "address=?";
        String[] whereArgs = new String[]{String.valueOf(access_no)};
        Cursor cursor = context.getContentResolver().query(
                Conversations.TempMessage.CONTENT_URI, TEMPMESSAGECOLUMNS,
                where, whereArgs,null);
        if (cursor != null) {
            try {
                // The temp rows are deleted only after the whole loop finishes without throwing,
                // because the delete sits inside the try.
                while (cursor.moveToNext()) {
                    MailOA temp = BeanUtils.fillBean(null, cursor,
                            MailOA.class);
                    temp.setAccessNo(access_no);
                    temp.setBoxType(65536);
                    MessageUtils.insertOnlyOneLevelMailOA(context, temp);//插入到信封数据库
                    // Each moved row triggers a notification keyed by that row's own address.
                    MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(context,temp.getAddress());
                }
                //移动消息后，删除对应的临时信
                context.getContentResolver().delete(
                        Conversations.TempMessage.CONTENT_URI, where, whereArgs);
            } finally {
                cursor.close();
            }
        }
            return;
        }
        // With a list, each entry is an address whose temp rows go to MailOA with access_no set;
        // the temp row's box type picks the notification key: 32768 uses the row's address, 16384
        // its from_number, and other types send none.
        for (int i = 0; i < address.size(); i++) {
            String id = address.get(i);
            String where = "address=?";
            String[] whereArgs = new String[]{String.valueOf(id)};
            Cursor cursor = context.getContentResolver().query(
                    Conversations.TempMessage.CONTENT_URI, TEMPMESSAGECOLUMNS,
                    where, whereArgs,null);
            if (cursor != null) {
                try {
                    // Deletion of this address's temp rows follows the loop, so a row that throws
                    // during insert leaves all of that address's temp rows in place.
                    while (cursor.moveToNext()) {
                        MailOA temp = BeanUtils.fillBean(null, cursor,
                                MailOA.class);
                        temp.setAccessNo(access_no);
                        insertMailOA(context, temp);

                        if (temp.getBoxType() == 32768) {
                            MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(context, temp.getAddress());
                        }  else if(temp.getBoxType() == 16384) {
                            String mobile = temp.getFromNumber();
                            MessageProxy.g.getUiInterface().sendMsgNotificationBroadcast(context, mobile);
                        }
                    }
                    //移动消息后，删除对应的临时信
                    context.getContentResolver().delete(
                            Conversations.TempMessage.CONTENT_URI, where, whereArgs);
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Newest date among imported SMS rows (types 321 and 322, as getSmsFromCursor writes them), or
     * 0 when there are none, which makes the next getSysSmsCount return every system SMS of types
     * 1 and 2.
     */
    public static long getLastSmsDateFromMessage(Context context){
        String order = String.format("%s DESC LIMIT %s", "date", 1);
        String where = "type=321 OR type=322";
        long date = 0;
        Cursor cursor = context.getContentResolver().query(Conversations.Message.CONTENT_URI, new String[] {
                "date"
        }, where, null, order);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    date = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return date;
    }

    /**
     * Same for imported MMS rows (types 289 and 290); the value is in milliseconds because
     * getSysMmsCount scales MMS dates by 1000.
     */
    public static long getLastMmsDateFromMessage(Context context){
        String order = String.format("%s DESC LIMIT %s", "date", 1);
        String where = "type=289 OR type=290";
        long date = 0;
        Cursor cursor = context.getContentResolver().query(Conversations.Message.CONTENT_URI, new String[] {
                "date"
        }, where, null, order);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    date = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return date;
    }

    /**
     * 通过时间获取系统短信的cursor
     *
     * @param context
     * @param lastSmsDate
     * @return
     */
    public static Cursor getSysSmsCount(Context context, long lastSmsDate){
        // Returns system SMS rows newer than lastSmsDate under the app's Message column names, so
        // getSmsFromCursor can read them by name; the caller owns the cursor and must close it.
        LogF.d("tigger", "同步时最新短信时间-----------------"+lastSmsDate);
        // Columns the system table lacks are filled with constants: every row gets box type 1024,
        // status 2, read and seen 0, text size 16 and file sizes of -1; send_address is copied
        // from address.
        final String sms_proj[] = {
                "_id",
                "1024 AS box_type",
                "NULL AS msg_id",
                "thread_id",
                "address",
                "NULL as person",
                "body",
                "date",
                "type",
                "2 as status",
                "0 AS read",
                "locked",
                "error_code",
                "NULL AS ext_url",
                "NULL AS ext_short_url",
                "NULL AS ext_title",
                "NULL AS ext_file_name",
                "NULL AS ext_file_path",
                "NULL AS ext_thumb_path",
                "NULL AS ext_size_descript",
                "-1 AS ext_file_size",
                "-1 AS ext_down_size",
                "0 AS seen",
                "address AS send_address",
                "16 AS text_size",
                "NULL AS sub_original_link",
                "NULL AS title",
                "NULL AS xml_content"
        };
        // Only dates strictly after the watermark are read, so the row holding exactly the last
        // imported date is not fetched again; the appended filter keeps types 1 and 2.
        String where = String.format("date>%d", lastSmsDate);
        where += " AND (type=1 or type=2)";
        return context.getContentResolver().query(Conversations.SMS.CONTENT_URI, sms_proj, where, null, null);
    }

    /**
     * 通过时间获取系统彩信的cursor
     *
     * @param context
     * @param lastMmsDate
     * @return
     */
    public static Cursor getSysMmsCount(Context context, long lastMmsDate){
        LogF.d("tigger","同步时最新彩信时间-----------------"+lastMmsDate);
        // MMS rows get box type 512, the subject as body and msg_box as type; address is NULL here
        // and filled later by evaluateMmsAddress from the thread.
        final String mms_proj[] = {
                "_id",
                "512 AS box_type",
                "NULL AS msg_id",
                "thread_id",
                "NULL AS address",
                "NULL AS person",
                "sub AS body",
                "date * 1000 AS date",
                "msg_box as type",
                "2 as status",
                "0 as read",
                "locked",
                "NULL AS error_code",
                "NULL AS ext_url",
                "NULL AS ext_short_url",
                "m_type AS ext_title",
                "st AS ext_file_name",
                "resp_st AS ext_file_path",
                "NULL AS ext_thumb_path",
                "NULL AS ext_size_descript",
                "m_size AS ext_file_size",
                "exp AS ext_down_size",
                "0 AS seen",
                "NULL AS send_address",
                "16 AS text_size",
                "NULL AS sub_original_link",
                "NULL AS title",
                "NULL AS xml_content",
                "msg_box"
        };
        // The MMS table's date is divided down from the millisecond watermark, e.g. 5500 gives
        // date>5, matching the date * 1000 in the projection; msg_box 3 is excluded and only
        // m_type 128 and 132 are kept.
        String where = String.format("date>%d", lastMmsDate / 1000);
        where += " AND msg_box!=3 AND (m_type=128 or m_type=132)";
        return context.getContentResolver().query(Conversations.SMS.CONTENT_URI_MMS, mms_proj, where, null, null);
    }

    /**
     * Converts every cursor row with getSmsFromCursor, keeps those passing contentfilter, and
     * inserts them into Message in one transaction. The return value is the number of rows kept,
     * not the number inserted; an empty cursor returns 0 at once.
     */
    public static int synSmsToMessage(Context context, Cursor cursor){
        LogF.d("tigger","取得短信数量-----------------"+cursor.getCount());
        List<ContentValues> loadDataList = new ArrayList<>();
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                ContentValues contentValues = getSmsFromCursor(cursor);
                // Rows with an empty body or one of the filtered phrases are dropped before
                // insertion.
                if(contentfilter(contentValues.getAsString("body")))
                loadDataList.add(contentValues);
            } while (cursor.moveToNext());
        } else {
            LogF.e(TAG, "changeCursorToData mCursor is empty ..");
            return count;
        }
        // The cursor is rewound so the caller can read it again from its first row.
        cursor.moveToFirst();
        LogF.d("tigger","转化短信数量-----------------"+loadDataList.size());
        if (loadDataList.size() > 0) {
            SQLiteDatabase db = null;
            try {
                db = MessageDao.getDbHelper(context).getWritableDatabase();
                // Rows go straight into the Message table through MessageDao's helper rather than
                // the content provider, so observers learn of them only from the notifyChange
                // calls below.
                db.beginTransaction();
                String tableName = "Message";
                for(ContentValues contentValues : loadDataList){
                    // db is declared as SQLiteDatabase, so for any non-null db the instrumented
                    // insert branch runs.
                    long rowID = !(db instanceof SQLiteDatabase) ? db.insert(tableName, null, contentValues) : NBSSQLiteInstrumentation.insert(db, tableName, null, contentValues);
                    // A failed row is only logged; the others still go in and the transaction is
                    // still marked successful.
                    if(rowID < 0 ){
                        LogF.e("tigger","短信插入失败-----------------" + "msgid: " + contentValues.getAsString("msg_id") + "body: " + contentValues.getAsString("body"));
                    }
                }
                // Once marked successful, the inserts commit when endTransaction runs in finally,
                // even if the conversation refresh below throws.
                db.setTransactionSuccessful();
                LogF.d("tigger","短信插入成功-----------------");
                String databaseTable = "Message";

                // onTrigger runs once per kept row with the address as an escaped literal, so an
                // address with several new messages is refreshed several times.
                for(ContentValues contentValues : loadDataList){
                    String address = contentValues.getAsString("address");
                    SQLiteDatabase dataBase = MessageDao.getDbHelper(context).getWritableDatabase();
                    Conversations.getInstance().onTrigger(dataBase, databaseTable, 1,
                            String.format("%s=%s", "address", DatabaseUtils.sqlEscapeString(String.valueOf(address))));
                }
                LogF.d("tigger","更改会话表成功-----------------");
                ContentResolver resolver = context.getContentResolver();
                // Conversation and message observers are notified once after all rows, not once
                // per insert.
                resolver.notifyChange(Conversations.Conversation.CONTENT_URI, null);
                resolver.notifyChange(Conversations.Message.CONTENT_URI, null);
                LogF.d("tigger","通知数据库变动完成-----------------");
            } catch (Exception e) {
                // Any exception is logged and swallowed, and the kept-row count is still returned.
                LogF.e("tigger", "----彩信插入数据库失败--"+e.getMessage());
            } finally {
                if(db != null){
                    try{
                        db.endTransaction();
                    } catch (Exception e){
                        LogF.e(TAG,e.getMessage());
                    }
                }
            }
        }
        LogF.d("tigger","同步短信结束-----------------");
        return loadDataList.size();
    }

    /**
     * MMS counterpart of synSmsToMessage: no body filter, each row's address is resolved from its
     * thread before insertion, and insert results are not checked; the return value is again the
     * number of converted rows.
     */
    public static int synMmsToMessage(Context context, Cursor cursor){
        LogF.d("tigger","取得彩信数量-----------------"+cursor.getCount());
        List<ContentValues> loadDataList = new ArrayList<>();
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                ContentValues contentValues = getMmsFromCursor(cursor);
                // Each row costs one or two further provider queries here.
                evaluateMmsAddress(context, contentValues);
                loadDataList.add(contentValues);
            } while (cursor.moveToNext());
        } else {
            LogF.e(TAG, "changeCursorToData mCursor is empty ..");
            return count;
        }
        cursor.moveToFirst();
        LogF.d("tigger","转化短信数量-----------------"+loadDataList.size());
        if (loadDataList.size() > 0) {
            SQLiteDatabase db = null;
            try {
                // Same direct write through MessageDao's helper in one transaction, committed by
                // endTransaction after setTransactionSuccessful.
                db = MessageDao.getDbHelper(context).getWritableDatabase();
                db.beginTransaction();
                String tableName = "Message";
                for(ContentValues contentValues : loadDataList){
                    if(!(db instanceof SQLiteDatabase)){
                        db.insert(tableName, null, contentValues);
                    }  else {
                        NBSSQLiteInstrumentation.insert(db, tableName, null, contentValues);
                    }
                }
                db.setTransactionSuccessful();
                LogF.d("tigger","短信插入成功-----------------");
                String databaseTable = "Message";

                for(ContentValues contentValues : loadDataList){
                    String address = contentValues.getAsString("address");
                    SQLiteDatabase dataBase = MessageDao.getDbHelper(context).getWritableDatabase();
                    Conversations.getInstance().onTrigger(dataBase, databaseTable, 1,
                            String.format("%s=%s", "address", DatabaseUtils.sqlEscapeString(String.valueOf(address))));
                }
                LogF.d("tigger","更改会话表成功-----------------");
                ContentResolver resolver = context.getContentResolver();
                resolver.notifyChange(Conversations.Conversation.CONTENT_URI, null);
                resolver.notifyChange(Conversations.Message.CONTENT_URI, null);
                LogF.d("tigger","通知数据库变动完成-----------------");
            } catch (Exception e) {
                LogF.e("tigger", "----彩信插入数据库失败--"+e.getMessage());
            } finally {
                if(db != null){
                    try{
                        db.endTransaction();
                    } catch (Exception e){
                        LogF.e(TAG,e.getMessage());
                    }
                }
            }
        }
        LogF.d("tigger","同步彩信结束-----------------");
        return loadDataList.size();
    }

    /**
     * Maps one aliased system SMS row into Message values: the address is normalized with
     * getNumForStore, the date also fills timestamp and update_time, and the system _id goes into
     * xml_content.
     */
    private static ContentValues getSmsFromCursor(Cursor cursor){
        ContentValues values = new ContentValues();
        values.put("box_type", cursor.getInt(cursor.getColumnIndex("box_type")));
        values.put("thread_id", cursor.getString(cursor.getColumnIndex("thread_id")));
        String address = cursor.getString(cursor.getColumnIndex("address"));
        address = NumberUtils.getNumForStore(address);
        values.put("address", address);
        values.put("address_id", -1);
        values.put("person", cursor.getString(cursor.getColumnIndex("person")));
        values.put("body", cursor.getString(cursor.getColumnIndex("body")));
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        values.put("date", date);
        values.put("timestamp", date);
        int typeNo = cursor.getInt(cursor.getColumnIndex("type"));
        int seen = cursor.getInt(cursor.getColumnIndex("seen"));
        int read = cursor.getInt(cursor.getColumnIndex("read"));
        // System type 1 becomes 321 and keeps the cursor's read and seen flags; any other type
        // becomes 322 and is forced read and seen.
        if(typeNo == 1){
            typeNo = 321;
        } else {
            typeNo = 322;
            seen = 1;
            read = 1;
        }
        values.put("type", typeNo);
        values.put("read", read);
        values.put("seen", seen);
        values.put("status", cursor.getInt(cursor.getColumnIndex("status")));
        values.put("locked", cursor.getInt(cursor.getColumnIndex("locked")));
        values.put("error_code", cursor.getInt(cursor.getColumnIndex("error_code")));
        values.put("ext_url", cursor.getString(cursor.getColumnIndex("ext_url")));
        values.put("ext_short_url", cursor.getString(cursor.getColumnIndex("ext_short_url")));
        values.put("ext_title", cursor.getString(cursor.getColumnIndex("ext_title")));
        values.put("ext_file_name", cursor.getString(cursor.getColumnIndex("ext_file_name")));
        values.put("ext_file_path", cursor.getString(cursor.getColumnIndex("ext_file_path")));
        values.put("ext_thumb_path", cursor.getString(cursor.getColumnIndex("ext_thumb_path")));
        values.put("ext_size_descript", cursor.getString(cursor.getColumnIndex("ext_size_descript")));
        values.put("ext_file_size", cursor.getLong(cursor.getColumnIndex("ext_file_size")));
        values.put("ext_down_size", cursor.getLong(cursor.getColumnIndex("ext_down_size")));
        // For 322 rows the sender is the logged-in user, otherwise the stored address; either way
        // NumberUtils rewrites it with a country code.
        String sendAddress = address;
        if(typeNo == 322){
            sendAddress = MainProxy.g.getServiceInterface().getLoginUserName();
        }
        sendAddress = NumberUtils.getDialablePhoneWithCountryCode(sendAddress);
        values.put("send_address", sendAddress);
        values.put("text_size", cursor.getString(cursor.getColumnIndex("text_size")));
        values.put("sub_original_link", cursor.getString(cursor.getColumnIndex("sub_original_link")));
        values.put("title", cursor.getString(cursor.getColumnIndex("title")));
        // e.g. system row _id 42 gives xml_content sms-42.
        values.put("xml_content", "sms-" + cursor.getLong(cursor.getColumnIndex("_id")));
        // Columns with no source value in a system SMS are set to -1.
        values.put("notify_date", -1);
        values.put("addr_ext_flag", -1);
        values.put("isOffline", -1);
        values.put("ext_status", -1);
        values.put("ext_spam", -1);
        values.put("anim_id", -1);
        values.put("sub_active_status", -1);
        values.put("sub_forward", -1);
        values.put("message_receipt", -1);
        values.put("show_send", -1);
        values.put("send_time", -1);
        values.put("update_time", date);
        values.put("exact_read", -1);
        values.put("exd_send_status", -1);

        return values;
    }

    /**
     * Same mapping for MMS, with types 289/290 and an mms- prefix in xml_content; _id is copied
     * here and removed again by evaluateMmsAddress before insertion.
     */
    private static ContentValues getMmsFromCursor(Cursor cursor){
        ContentValues values = new ContentValues();

        values.put("_id", cursor.getLong(cursor.getColumnIndex("_id")));
        values.put("box_type", cursor.getInt(cursor.getColumnIndex("box_type")));
        String threadId = cursor.getString(cursor.getColumnIndex("thread_id"));
        values.put("thread_id", threadId);
        String address = cursor.getString(cursor.getColumnIndex("address"));
        address = NumberUtils.getNumForStore(address);
        values.put("address", address);
        values.put("address_id", -1);
        values.put("person", cursor.getString(cursor.getColumnIndex("person")));
        values.put("body", cursor.getString(cursor.getColumnIndex("body")));
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        values.put("date", date);
        values.put("timestamp", date);
        int typeNo = cursor.getInt(cursor.getColumnIndex("type"));
        int seen = cursor.getInt(cursor.getColumnIndex("seen"));
        int read = cursor.getInt(cursor.getColumnIndex("read"));
        // msg_box 1 becomes 289; any other box becomes 290 and is forced read and seen.
        if(typeNo == 1){
            typeNo = 289;
        } else {
            typeNo = 290;
            seen = 1;
            read = 1;
        }
        values.put("type", typeNo);
        values.put("read", read);
        values.put("seen", seen);
        values.put("status", cursor.getInt(cursor.getColumnIndex("status")));
        values.put("locked", cursor.getInt(cursor.getColumnIndex("locked")));
        values.put("error_code", cursor.getInt(cursor.getColumnIndex("error_code")));
        values.put("ext_url", cursor.getString(cursor.getColumnIndex("ext_url")));
        values.put("ext_short_url", cursor.getString(cursor.getColumnIndex("ext_short_url")));
        values.put("ext_title", cursor.getString(cursor.getColumnIndex("ext_title")));
        values.put("ext_file_name", cursor.getString(cursor.getColumnIndex("ext_file_name")));
        values.put("ext_file_path", cursor.getString(cursor.getColumnIndex("ext_file_path")));
        values.put("ext_thumb_path", cursor.getString(cursor.getColumnIndex("ext_thumb_path")));
        values.put("ext_size_descript", cursor.getString(cursor.getColumnIndex("ext_size_descript")));
        values.put("ext_file_size", cursor.getLong(cursor.getColumnIndex("ext_file_size")));
        values.put("ext_down_size", cursor.getLong(cursor.getColumnIndex("ext_down_size")));
        String sendAddress = address;
        if(typeNo == 290){
            sendAddress = MainProxy.g.getServiceInterface().getLoginUserName();
        }
        sendAddress = NumberUtils.getDialablePhoneWithCountryCode(sendAddress);
        values.put("send_address", sendAddress);
        values.put("text_size", cursor.getString(cursor.getColumnIndex("text_size")));
        values.put("sub_original_link", cursor.getString(cursor.getColumnIndex("sub_original_link")));
        values.put("title", cursor.getString(cursor.getColumnIndex("title")));
        values.put("xml_content", "mms-" + cursor.getLong(cursor.getColumnIndex("_id")));
        values.put("notify_date", -1);
        values.put("addr_ext_flag", -1);
        values.put("isOffline", -1);
        values.put("ext_status", -1);
        values.put("ext_spam", -1);
        values.put("anim_id", -1);
        values.put("sub_active_status", -1);
        values.put("sub_forward", -1);
        values.put("message_receipt", -1);
        values.put("show_send", -1);
        values.put("send_time", -1);
        values.put("update_time", date);
        values.put("exact_read", -1);
        values.put("exd_send_status", -1);

        return values;
    }

    /**
     * Marks every row of the conversation with status -100 instead of deleting it, in the group
     * table when isGroup is set; the context must be non-null.
     */
    public static void deleteConversationMsg(Context context, String address, boolean isGroup) {
        Uri uri = Conversations.Message.CONTENT_URI;
        if (isGroup) {
            uri = Conversations.Group.CONTENT_URI;
        }
        String where = "address=?";
        ContentValues values = new ContentValues();
        values.put("status", -100);
        ContentResolver cr = context.getContentResolver();
        cr.update(uri, values, where, new String[]{String.valueOf(address)});
    }

    /**
     * evaluate address for mms, if sent mms, use login user name
     */
    private static void evaluateMmsAddress(Context context, ContentValues contentValues) {
        // thread_id was stored as a string; ContentValues.getAsInteger converts numeric text back
        // to an Integer.
        int threadId = contentValues.getAsInteger("thread_id");
        int type = contentValues.getAsInteger("type");
        //low performance
        String fromAddress = getAddressByThreadID(context, threadId);
        // The thread's address replaces the value set by getMmsFromCursor, which came from the
        // NULL column in the system projection.
        String sendAddress = fromAddress;
        if (type == 290) {
            sendAddress = MainProxy.g.getServiceInterface().getLoginUserName();
        }
        sendAddress = NumberUtils.getDialablePhoneWithCountryCode(sendAddress);
        fromAddress = NumberUtils.getNumForStore(fromAddress);
        contentValues.put("address", fromAddress);
        contentValues.put("send_address", sendAddress);
        // _id is removed so the insert assigns a new local id rather than taking the system MMS
        // id.
        contentValues.remove("_id");
    }

    /**
     * Get from/to address of specified thread id
     *
     * @param context
     * @param threadId
     * @return address
     */
    public static String getAddressByThreadID(Context context, int threadId) {
        // Starts as the empty string, which is returned when either lookup finds nothing or a
        // query throws.
        String address = "";
        Cursor cur = null;
        // First step: the simple conversations view gives the thread's recipient_ids.
        Cursor thread = context.getContentResolver().query(
                Uri.parse("content://mms-sms/conversations?simple=true"),
                new String[]{
                        "recipient_ids"
                }, "_id=" + threadId, null, null);
        try {
            String recipientIds = null;
            if (null != thread && thread.moveToFirst()) {
                recipientIds = thread.getString(
                        thread.getColumnIndex("recipient_ids"));

            }
            if (!TextUtils.isEmpty(recipientIds)) {
                // Second step: recipient_ids is bound whole as the canonical-addresses _id, and
                // the first matching address is taken.
                cur = context.getContentResolver().query(Uri
                                .parse("content://mms-sms/canonical-addresses"),
                        new String[]{
                                "address"
                        }, "_id=?", new String[]{recipientIds}, null);
            }
            if (null != cur && cur.moveToFirst()) {
                address = cur.getString(cur
                        .getColumnIndex("address"));
            }
        } catch (Exception e) {
            LogF.e(TAG, e.getLocalizedMessage());
        } finally {
            if (null != thread) {
                thread.close();
            }
            if (null != cur) {
                cur.close();
            }
        }
        return address;
    }

    public static String numberFilter(String num) {

        if (num == null) {

            return "";

        }
        num.replaceAll("-", "");
        // Spaces are removed, then one known prefix: +86 drops three characters, and 125831,
        // 125832 or 125833 drop six, e.g. +86 10 20 gives 1020 and 12583210 gives 10; null gives
        // the empty string.
        String tmpNum = num.replaceAll(" ", "");

        if (tmpNum.startsWith("+86")) {

            num = tmpNum.substring("+86".length());

        } else if (tmpNum.startsWith("125831") || tmpNum.startsWith("125832")
                || tmpNum.startsWith("125833")) {

            num = tmpNum.substring("125831".length());

        } else{

            num = tmpNum;

        }

        return num;
    }

    /**
     * 获取指定会话中最新的一条未读消息
     * @param context
     * @param address
     * @return
     */
    public static Message getLastMessage(Context context, String address) {
        // Finds the newest unseen message of the conversation and returns a Message holding only
        // its address and date; null when there is none, the context is null or the address is
        // empty.
        Message msg = null;
        if (context != null && !StringUtil.isEmpty(address)) {
            ContentResolver cr = context.getContentResolver();
            String where;
            String[] whereArgs = null;
            if (NumberUtils.isGroup(address)) {
                where = "address=?";
                whereArgs = new String[]{address};
            } else {
                where = Conversations.buildWhereAddress(NumberUtils.getPhone(address));
            }
            // Same address matching as the draft lookups, with seen=0 appended and a limit of one
            // in the sort string.
            Cursor cursor = cr.query(Conversations.Message.CONTENT_URI, new String[] {
                    "address", "date"
            }, where + " AND seen=0", whereArgs, "date desc limit 1");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String addr = cursor.getString(0);
                        long date = cursor.getLong(1);
                        msg = new Message();
                        msg.setAddress(addr);
                        msg.setDate(date);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return msg;
    }

    private static boolean contentfilter(String str){
        // Accepts a body only when it is non-empty and contains neither of the two fixed phrases;
        // synSmsToMessage uses this to skip such messages during import.
        if(!TextUtils.isEmpty(str)
                && !str.contains("\u8bf7\u70b9\u51fb\u767b\u5f555G\u6d88\u606f\u67e5\u770b\u8be6\u60c5\uff1afeixin.10086.cn/newmessage")
                &&!str.contains("\u8bf7\u70b9\u51fb\u767b\u5f55\u67e5\u770b\u8be6\u60c5\uff1afeixin.10086.cn/newmessage"))
            return true;
        return false;
    }


    /**
     * Returns the type of the row with this local id as a quoted literal, or -1 for a null context
     * or no row.
     */
    public static int queryMsgType(Context context, long id){
        int result = -1;
        if(context == null){
            return result;
        }
        String where = String.format("_id='%s'", id);
        Cursor cursor = context.getContentResolver().query(Conversations.Message.CONTENT_URI, new String[]{"type"}, where, null, null);
        if(cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndex("type"));
                }
            } finally {
                cursor.close();
            }
        }
        LogF.d(TAG, "update(Context context, Message msg)  sql: " + where + " id: " + id);
        return result;
    }

    /**
     * 判断本应用是否为默认短信应用
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
	public static boolean isSmsEnabled(final Context context){
        // Below KitKat there is no default-SMS role, so true is returned; from KitKat on, the
        // app's package name must equal the system's default SMS package.
        boolean isDefaultApp = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4版本
            // 判断是否默认短信应用
            String myPackageName = context.getPackageName();
            String defaultPackageName = Telephony.Sms.getDefaultSmsPackage(context);
            if (!myPackageName.equals(defaultPackageName)) {
                isDefaultApp = false;
            }
        }
        return isDefaultApp;
    }

    /**
     * Decodes an MMS text field stored with a charset: empty text gives the empty string, charset
     * 0 returns the raw string, and any other charset rebuilds bytes with PduPersister.getBytes
     * and decodes them through EncodedStringValue.
     */
    public static String extractEncStrFromCursor(Cursor cursor,
                                                 int columnRawBytes, int columnCharset) {
        String rawBytes  = cursor.getString(columnRawBytes);
        int charset      = cursor.getInt(columnCharset);

        if (TextUtils.isEmpty(rawBytes)) {
            return "";
        } else if (charset == 0) {
            return rawBytes;
        } else {
            return new EncodedStringValue(charset, PduPersister.getBytes(rawBytes)).getString();
        }
    }

    /**
     * Same rules with the raw text and charset passed in directly instead of read from cursor
     * columns.
     */
    public static String extractEncStrFromCursor(Cursor cursor,
                                                 String rawBytes, int charset) {
        if (TextUtils.isEmpty(rawBytes)) {
            return "";
        } else if (charset == 0) {
            return rawBytes;
        } else {
            return new EncodedStringValue(charset, PduPersister.getBytes(rawBytes)).getString();
        }
    }

    /**
     * 执行清除所有短信记录的逻辑
     * @param context
     */
    public static void deleteAllSms(Context context){
        // Runs two separate transactions: the first deletes imported system messages, the second
        // rebuilds conversations from what is left; the second runs even if the first failed.
        SQLiteDatabase db = null;
        try {
            db = MessageDao.getDbHelper(context).getWritableDatabase();
            db.beginTransaction();
            // Box types 512 and 1024 are the values getSysMmsCount and getSysSmsCount assign, so
            // only imported system messages are removed from Message.
            String whereMesssage = "box_type=512 or box_type=1024";
            if(!(db instanceof SQLiteDatabase)){
                db.delete("Message", whereMesssage, null);
            } else {
                NBSSQLiteInstrumentation.delete(db, "Message", whereMesssage, null);
            }
            // Conversation rows of box type 32 are dropped as well, alongside those of imported
            // messages.
            String whereConversation = "box_type=512 or box_type=1024 or box_type=32";
            if(!(db instanceof SQLiteDatabase)){
                db.delete("Conversation", whereConversation, null);
            } else {
                NBSSQLiteInstrumentation.delete(db, "Conversation", whereConversation, null);
            }
            // A null where clause deletes every row of PublcformConversation.
            String wherePlatformConversation = null;
            if(!(db instanceof SQLiteDatabase)){
                db.delete("PublcformConversation", wherePlatformConversation, null);
            } else {
                NBSSQLiteInstrumentation.delete(db, "PublcformConversation", wherePlatformConversation, null);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogF.e("tigger", "----deleteAllSms--"+e.getMessage());
        } finally {
            if(db != null){
                try{
                    db.endTransaction();
                } catch (Exception e){
                    LogF.e(TAG,e.getMessage());
                }
            }
        }
        // Second pass: collect the addresses still present in Message, then delete box type 1
        // conversations whose address is no longer among them.
        try {
            Set<String> address = new HashSet<String>();
            db = MessageDao.getDbHelper(context).getWritableDatabase();
            db.beginTransaction();
            Cursor cursor;
            String sql = "select address from Message group by address";
            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            }
            if(cursor != null && !cursor.isClosed() && cursor.moveToFirst()){
                do{
                    String add = cursor.getString(0);
                    address.add(add);
                } while(cursor.moveToNext());
            }
            // Cursors here come from raw queries and are closed by hand before the next one is
            // opened.
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            sql = "select address from Conversation where box_type=1";
            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            }
            if(cursor != null && !cursor.isClosed() && cursor.moveToFirst()){
                do{
                    String add = cursor.getString(0);
                    // Conversations with at least one remaining message are kept.
                    if(!address.contains(add)){
                        String where = "address=?";
                        String[] whereArgs = new String[]{String.valueOf(add)};
                        if(!(db instanceof SQLiteDatabase)){
                            db.delete("Conversation", where, whereArgs);
                        } else {
                            NBSSQLiteInstrumentation.delete(db, "Conversation", where, whereArgs);
                        }
                    }
                } while(cursor.moveToNext());
            }
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            // Every address still in Platform has its conversation rebuilt through
            // onTriggerPlatForm inside the same transaction, after PublcformConversation was
            // emptied above.
            sql = "select address from Platform group by address";
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.rawQuery(sql, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            }
            if(cursor != null && !cursor.isClosed() && cursor.moveToFirst()){
                do{
                    String add = cursor.getString(0);
                    Conversations.getInstance().onTriggerPlatForm(db, add);
                }while(cursor.moveToNext());
            }
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogF.e("tigger", "----deleteAllSms--"+e.getMessage());
        } finally {
            if(db != null){
                try{
                    db.endTransaction();
                } catch (Exception e){
                    LogF.e(TAG,e.getMessage());
                }
            }
        }
    }

    public static void insertInviteMessage(Context context, String address, String imsi) {
        // Inserts a local invite message for the address at most once per 24 hours, tracking the
        // last time per imsi and address through SharePreferenceUtils; a missing value defaults to
        // 0.
        long oldInviteTime = (long)SharePreferenceUtils.getDBParam(imsi, context, address, (long)0);
        long currentTime = TimeUtil.currentTimeMillis(-1);
        // The window is 24*60*60*1000 = 86,400,000 ms; with the default of 0 the difference is far
        // larger, so the first call inserts.
        if (currentTime - oldInviteTime < 24*60*60*1000) {
            LogF.i(TAG, "insertInviteMessage 小于24小时");
        } else {
            long date = TimeUtil.currentTimeMillis(-1);
            Message msg = new Message();
            msg.setAddress(address);
            // The current time doubles as msg_id, and type 0 has bit 2 clear, so insertMessage
            // leaves seen and read as they are.
            msg.setMsgId(String.valueOf(currentTime));
            msg.setType(0);
            String body = context.getString(R.string.rcs_invite);
            msg.setBody(body);
            msg.setDate(date);
            insertMessage(context, msg);
            // The stored time is date, taken after the check, so the next window starts from the
            // insert.
            SharePreferenceUtils.setDBParam(imsi, context, address, date);
        }
    }

    /**
     * 同步对端已读的消息
     */
    public static void updateSyncMsgSeen(Context context, ReadedSyncMsg readedSyncMsg) {
        // The time difference is scaled by 1000 before being added, e.g. a difference of 3 adds
        // 3000 to the received datetime.
        int mtc_CliGetTimeDiff = MtcCli.Mtc_CliGetTimeDiff();
        String status = readedSyncMsg.getStatus();
        String type = readedSyncMsg.getType();
        long datetimeTemp =  readedSyncMsg.getDatetime();
        String chatTo = readedSyncMsg.getAddress();

        // An empty type falls back to the address, which then acts only if the address itself
        // equals one of the type names below.
        if (TextUtils.isEmpty(type)) {
            type = chatTo;
        }
        long datetime = datetimeTemp + mtc_CliGetTimeDiff * 1000;
        LogF.i(TAG, "rcsImCbMsgRecvMsg: DisplayNot datetime: " + datetimeTemp + ", mtc_CliGetTimeDiff :"
                + mtc_CliGetTimeDiff + ",time:" + datetime + ",readedType:" + type);
        if (!TextUtils.isEmpty(status)) {
            // Only the displayed status is acted on; any other status returns without changes.
            if (status.equals("displayed")) {
                String address;
                if (!TextUtils.isEmpty(type)) {
                    // One-to-one chat: a tel: prefix is removed and the number formatted before
                    // the box type 1 conversation is marked seen up to datetime.
                    if (type.equals("SingleChat")) {
                        address = chatTo;
                        if (!TextUtils.isEmpty(address)) {
                            if (address.contains("tel:")) {
                                address = address.substring("tel:".length(), address.length());
                            }
                            LogF.i(TAG, "rcsImCbMsgRecvMsg: address=" + address);
                            ConversationUtils.updateSyncSeen(context,
                                    1,
                                    NumberUtils.getformatPhone(address), datetime);
                        }
                    } else if (type.equals("GroupChat")) {
                        address = chatTo;
                        if (!TextUtils.isEmpty(address)) {
                            // Group chat: the identifier is mapped to the local group id; the
                            // notify time and the box type 8 seen state are then updated, and an
                            // unmapped group does nothing.
                            address = GroupChatUtils.getGroupIdByIdentify(context, address);
                            if (!TextUtils.isEmpty(address)) {
                                ConversationUtils.updateNotify(context, address, datetime);
                                ConversationUtils.updateSyncSeen(context,
                                        8,
                                        address, datetime);
                            }
                        }
                    } else if (type.equals("PublicMsg")) {
                        // Platform messages use box type 32 after dropping sip:, B2C messages
                        // 16384, and mail notifications 4096.
                        address = chatTo;
                        if (!TextUtils.isEmpty(address)) {
                            if (address.contains("sip:")) {
                                address = address.substring("sip:".length());
                            }
                            ConversationUtils.updateSyncSeen(context, 32, address,
                                    datetime);
                        }
                    } else if (type.equals("B2CMsg")) {
                        address = chatTo;
                        if (!TextUtils.isEmpty(address)) {
                            ConversationUtils.updateSyncSeen(context, 16384, address,
                                    datetime);
                        }
                    } else if (type.equals("139MailNotify")) {
                        address = chatTo;
                        if (!TextUtils.isEmpty(address) && address.contains("@139.com")) {
                            // The mail address keeps only the part before the domain; without that
                            // domain the address is passed unchanged, and an empty one still
                            // reaches updateSyncSeen.
                            address = address.substring(0, address.indexOf("@139.com"));
                        }
                        ConversationUtils.updateSyncSeen(context, 4096, address, datetime);
                    } else if (type.equals("Group")) {
                        // A batch entry recurses into each child with a non-empty type other than
                        // Group, so nesting goes one level deep; a child without a status inherits
                        // the parent's displayed status.
                        ArrayList<ReadedSyncMsg> list = readedSyncMsg.getList();
                        for (int i = 0; i < list.size(); i++) {
                            ReadedSyncMsg subReadedSyncMsg = list.get(i);
                            String subType = subReadedSyncMsg.getType();
                            if (!TextUtils.isEmpty(subType)) {
                                if (!subType.equals("Group")) {
                                    String subStatus = subReadedSyncMsg.getStatus();
                                    if(TextUtils.isEmpty(subStatus)){
                                        subReadedSyncMsg.setStatus(status);
                                    }
                                    updateSyncMsgSeen(context, subReadedSyncMsg);
                                }
                            }
                        }
                    }
                }//end type
            }//end displayed
        }//end status
    }
}
