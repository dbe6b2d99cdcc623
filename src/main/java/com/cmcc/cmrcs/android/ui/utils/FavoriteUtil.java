/*
 * Saves chat messages into the favorites content provider, locks or unlocks the source message,
 * and reads a favorite row back into a Message. addToFavorite first checks that any attachment is
 * fully on disk, then builds insert values from the message. It rewrites msg_id for some box
 * types, inserts the row, and calls updateLock on the source table picked by box-type bits.
 * deleteByMsgId reverses this: it unlocks the source using the box_type, msg_id and type stored in
 * the favorite row, then deletes the row. favoriteToMessageByMsgId copies a stored favorite's
 * columns onto a Message the caller supplies.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmcc.cmrcs.android.ui.model.MediaItem;
import com.cmcc.cmrcs.android.ui.model.MediaSet;
import com.cmcc.cmrcs.android.widget.BaseToast;
import com.cmic.module_base.R;
import com.ixvono.business.model.Message;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.BeanUtils;
import com.ixvono.common.utils.LogF;

import java.io.File;

public class FavoriteUtil {
    private static final String TAG = FavoriteUtil.class.getSimpleName();
    /**
     * Eager singleton, created when the class loads; the private constructor keeps getInstance the
     * only way to reach it, and the class holds no mutable state.
     */
    private static final FavoriteUtil mInstance = new FavoriteUtil();

    private FavoriteUtil() {

    }

    public static FavoriteUtil getInstance() {
        return mInstance;
    }

    /**
     * Returns true only when the provider insert gives back a non-null Uri; an attachment that is
     * missing or still short shows a toast and returns false before anything is written.
     */
    public boolean addToFavorite(Context context, Message msg, int chatType) {
        int type = msg.getType();

        // Clearing the low four bits groups types into families of 16, e.g. 69 >> 4 = 4, 4 << 4 =
        // 64, so 69 and 70 fall in the 64 family and 33 falls in 32.
        int typeReceive = type >> 4 << 4;
        // For the 32 family only the status is checked; popRecvFailToast stops the save just for
        // odd types with status 1, 3, 4 or 8.
        if (typeReceive == 32) {
            int status = msg.getStatus();
            if (popRecvFailToast(context, type, status)) {
                LogF.e(TAG, "receive fail for status:" + status);
                return false;
            }
        } else if (typeReceive == 16 || typeReceive == 48) {
            String filePath = msg.getExtFilePath();
            // A path holding "http:" is only logged, and control falls through to the insert
            // without the local-file checks.
            if (!TextUtils.isEmpty(filePath) && filePath.contains("http:")) {
                LogF.e(TAG, "receive fail for extFilePath:" + filePath);
            } else {
                // A null path becomes "", which names no existing file, so it takes the
                // download-first branch instead of throwing in the File constructor.
                File localFile = new File(filePath == null ? "" : filePath);
                if (!localFile.exists()) {
                    BaseToast.show(context, context.getString(R.string.download_first));
                    LogF.e(TAG, "please download for file:" + localFile);
                    return false;
                } else if (localFile.length() < msg.getExtFileSize() && (msg.getExtDownSize() < msg.getExtFileSize() || msg.getExtDownSize() <= 0)) {
                    // Status 1 is shown as still downloading; any other status asks the user to
                    // download first.
                    if (msg.getStatus() == 1) {
                        BaseToast.show(R.string.downloading);
                    } else {
                        BaseToast.show(R.string.download_first);
                    }
                    LogF.e(TAG, "receive fail for fileLength:" + localFile.length());
                    return false;
                }
            }
        } else if (typeReceive == 64) {
            String path;
            // Types 69 and 70 keep their file path inside an XML body, so the local path comes
            // from the parsed body instead of the ext file path column.
            if (type != 70 && type != 69) {
                path = msg.getExtFilePath();
            } else {
                path = YunFileXmlParser.parserYunFileXml(msg.getBody()).getLocalPath();
            }
            File localFile = new File(path == null ? "" : path);
            if (!localFile.exists()) {
                BaseToast.show(context, context.getString(R.string.download_first));
                LogF.e(TAG, "please download for file:" + localFile);
                return false;
            } else if (localFile.length() < msg.getExtFileSize() && (msg.getExtDownSize() < msg.getExtFileSize() || msg.getExtDownSize() <= 0)) {
                if (msg.getStatus() == 1) {
                    BaseToast.show(context, context.getString(R.string.downloading));
                } else {
                    BaseToast.show(context, context.getString(R.string.download_first));
                }
                LogF.e(TAG, "receive fail for fileLength:" + localFile.length());
                return false;
            } else if (msg.getStatus() == 2) {
                try {
                    File file = new File(path);
                    if (!file.exists()) {
                        BaseToast.show(context, context.getString(R.string.download_first));
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseToast.show(context, context.getString(R.string.download_first));
                    return false;
                }
            }
        }
        String msgId = msg.getMsgId();
        int boxType = msg.getBoxType();
        ContentResolver cr = context.getContentResolver();
        // Keys removed below are dropped from the values built from the message so they are not
        // part of the favorite insert.
        ContentValues cv = BeanUtils.fillContentValuesForInsert(msg);
        if (cv.containsKey("access_no")) {
            cv.remove("access_no");
        }
        if (cv.containsKey("mail_title")) {
            cv.remove("mail_title");
        }
        if (cv.containsKey("exd_send_status")) {
            cv.remove("exd_send_status");
        }
        if (cv.containsKey("exact_read")) {
            cv.remove("exact_read");
        }
        if (cv.containsKey("send_time")) {
            cv.remove("send_time");
        }
        // Dropping _id lets the favorite table assign its own row id instead of reusing the source
        // row's id.
        cv.remove("_id");
        // An empty or "-1" msgId falls back to the local row id. Otherwise the row id is still
        // used when a favorite with that id, box type and type already exists; if not, the
        // message's own msgId is stored.
        if (TextUtils.isEmpty(msgId) || "-1".equals(msgId)) {
            cv.put("msg_id", msg.getId());
        } else {
            if (haveMessageByMsgId(context, "" + msg.getId(), boxType, msg.getType())) {
                cv.put("msg_id", msg.getId());
            } else {
                cv.put("msg_id", msgId);
            }
        }

        cv.put("box_type", boxType);
        // date records when the item was favorited, not when the message was sent; the message's
        // send date is only used below to build msg_id.
        cv.put("date", System.currentTimeMillis());
        cv.put("pre_message", -1);
        boxType = msg.getBoxType();

        // Type 193 keeps the msg_id chosen above. Type 178 and box types with bit 0x400 or 0x200
        // replace it with an address-date key.
        if (type != 193) {
            if (type == 178) {
                // the sub url keeps the id of each post card element unique
                long date = msg.getDate();
                // Bit 0x400 truncates a millisecond date to the whole second (12345 becomes
                // 12000); bit 0x200 treats the date as seconds and scales it (12 becomes 12000).
                if ((boxType & 0x400) > 0) {
                    date = (date / 1000) * 1000;
                } else if ((boxType & 0x200) > 0) {
                    date = date * 1000;
                }
                cv.put("msg_id", msg.getAddress() + '-' + date + msg.getSubUrl());
            } else if ((msg.getBoxType() & 0x400) > 0 || (boxType & 0x200) > 0) {
                cv.put("status", 2);
                long date = msg.getDate();
                if ((boxType & 0x400) > 0) {
                    date = (date / 1000) * 1000;
                } else if ((boxType & 0x200) > 0) {
                    date = date * 1000;
                }
                cv.put("msg_id", msg.getAddress() + '-' + date);
            }
        }
        // The caller's chatType is stored as bubble_type and read back by
        // favoriteToMessageByMsgId.
        cv.put("bubble_type", chatType);
        cv.put("text_size", msg.getTextSize());
        Uri uri = cr.insert(Conversations.Favorite.CONTENT_URI, cv);
        if (uri != null) {
            // The lock uses the message's original msgId and box type, not the msg_id just
            // written; its row count is ignored, so the result depends only on the insert.
            updateLock(cr, msg.getBoxType(), msgId, true, msg.getType());
        }
        return uri != null;
    }

    /**
     * Returns the updated row count, or -1 when msgId is empty or the 0x400 branch throws. Bits
     * are tested in order 8, 0x20, 0x400, 0x800, so a box type carrying several bits goes to the
     * first matching table.
     */
    public int updateLock(ContentResolver cr, int boxType, String msgId, boolean lock, int type) {
        int rows = -1;
        if (TextUtils.isEmpty(msgId)) {
            return rows;
        }
        ContentValues cv = new ContentValues();
        cv.put("locked", lock ? 1 : 0);
        if ((boxType & 8) > 0) {
            rows = cr.update(Conversations.Group.CONTENT_URI, cv, "msg_id=?", new String[]{msgId});
        } else if ((boxType & 0x20) > 0) {
            rows = cr.update(Conversations.Platform.CONTENT_URI, cv, "msg_id=?", new String[]{msgId});
        } else if ((boxType & 0x400) > 0) {
            try {
                // Expects "address-millis". For "abc-12345" the date becomes 12 seconds, and SMS
                // rows whose address contains "abc" with date in [12000, 13000) are updated. A
                // missing second part or a non-number is caught, and -1 is returned.
                String[] msgIds = msgId.split("-");
                long date = Long.valueOf(msgIds[1]) / 1000;
                rows = cr.update(Conversations.SMS.CONTENT_URI, cv, "address like ? " + " AND date>=" + date * 1000 + " AND date<" + (date + 1) * 1000,
                        new String[]{"%" + msgIds[0] + "%"});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((boxType & 0x800) > 0) {
            rows = cr.update(Conversations.BlackListMessage.CONTENT_URI, cv, "msg_id=?", new String[]{msgId});
        } else {
            // Messages with none of the checked bits are matched in the message table on both
            // msg_id and type.
            rows = cr.update(Conversations.Message.CONTENT_URI, cv, "msg_id=? and type=?",
                    new String[]{msgId, String.valueOf(type)});
        }
        return rows;
    }

    /**
     * True when at least one favorite row matches msg_id, type and box_type together; a null
     * context or null cursor yields false.
     */
    public boolean haveMessageByMsgId(Context context, String msgId, int boxType, int type) {
        boolean result = false;
        if (context == null) {
            return result;
        }
        ContentResolver cr = context.getContentResolver();
        String where = "msg_id=? and type=? and box_type=?";
        String[] whereArgs = new String[]{String.valueOf(msgId), String.valueOf(type), String.valueOf(boxType)};
        Cursor cursor = cr.query(Conversations.Favorite.CONTENT_URI,
                new String[]{"msg_id"}, where, whereArgs, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = true;
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Acts only on odd types. Status 3 or 4 asks the user to download first, status 1 or 8 reports
     * downloading, and true tells addToFavorite to abort.
     */
    private boolean popRecvFailToast(Context context, int type, int status) {
        if ((type & 1) > 0) {
            if (status == 3 || status == 4) {
                BaseToast.show(context, context.getString(R.string.toast_download_first));
                return true;
            } else if (status == 1 || status == 8) {
                BaseToast.show(context, context.getString(R.string.downloading));
                return true;
            }
        }
        return false;
    }

    /**
     * Type 1024 only unlocks the source and reports 1 row, with no favorite deleted and no toast.
     * Other types unlock using the values stored in the favorite row, then delete every matching
     * row and show a success or failure toast.
     */
    public int deleteByMsgId(Context context, String msgId, int boxType, int type) {
        int rows = 0;
        if (context == null) {
            return rows;
        }
        ContentResolver cr = context.getContentResolver();
        if (type == 1024) {
            rows = 1;
            updateLock(cr, boxType, msgId, false, type);
        } else {
            String where = "msg_id=? and type=? and box_type=?";
            String[] whereArgs = new String[]{String.valueOf(msgId), String.valueOf(type), String.valueOf(boxType)};
            Cursor cursor = cr.query(Conversations.Favorite.CONTENT_URI,
                    new String[]{"box_type", "msg_id", "type"},
                    where, whereArgs, null);
            if (cursor != null) {
                try {
                    // Only the first matching row is used for unlocking, so its stored box_type,
                    // msg_id and type pick the source table exactly as they did when it was saved.
                    if (cursor.moveToFirst()) {
                        int boxTypeCursor = cursor.getInt(0);
                        String msgIdCursor = cursor.getString(1);
                        int typeCursor = cursor.getInt(2);
                        updateLock(cr, boxTypeCursor, msgIdCursor, false, typeCursor);
                    }
                } finally {
                    cursor.close();
                }

            }
            // The delete runs even when the lookup found no row; 0 rows then gives the failure
            // toast. The toast uses the application context, so it does not depend on the caller's
            // context.
            rows = cr.delete(Conversations.Favorite.CONTENT_URI, where, whereArgs);
            if (rows > 0) {
                Toast.makeText(MyApplication.getAppContext(), R.string.cancel_collect_success,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyApplication.getAppContext(), R.string.cancel_collect_fail,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return rows;
    }

    /**
     * Builds a MediaSet from the message-table row with the given _id. Each item is marked
     * selected, gets the passed address, takes its tag from thread_id and its thread id from
     * ext_short_url.
     */
    private MediaSet getMediaList(Long mMessageId, Context context, String formatNumberInImsi) {
        Cursor cursor;
        MediaSet mMediaSet = new MediaSet();
        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(Conversations.Message.CONTENT_URI,
                new String[]{"_id", "ext_file_name",
                        "ext_file_path", "ext_thumb_path",
                        "thread_id", "type", "ext_down_size",
                        "ext_file_size", "ext_short_url"},
                "_id=?", new String[]{mMessageId + ""},
                "date");
        MediaItem mediaItem;
        while (cursor.moveToNext()) {
            String url = cursor.getString(cursor.getColumnIndex("ext_file_path"));
            cursor.getInt(cursor.getColumnIndex("type"));
            mediaItem = new MediaItem(url, 0);
            mediaItem.setThumbPath(cursor.getString(cursor.getColumnIndex("ext_thumb_path")));
            mediaItem.setTag(cursor.getString(cursor.getColumnIndex("thread_id")));
            mediaItem.setDownSize(cursor.getLong(cursor.getColumnIndex("ext_down_size")));
            mediaItem.setFileLength(cursor.getLong(cursor.getColumnIndex("ext_file_size")));
            mediaItem.setFileName(cursor.getString(cursor.getColumnIndex("ext_file_name")));
            mediaItem.setMessageType(cursor.getInt(cursor.getColumnIndex("type")));
            mediaItem.setThreadId(cursor.getString(cursor.getColumnIndex("ext_short_url")));
            mediaItem.setSelected(true);
            mediaItem.setAddress(formatNumberInImsi);
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            mediaItem.setID(id);
            mMediaSet.addMediaItem(mediaItem);
        }
        cursor.close();
        return mMediaSet;
    }

    /**
     * Same construction as getMediaList, but read from the group table, so the id must refer to a
     * group message row.
     */
    private MediaSet getGroupMediaList(Long mMessageId, Context context, String formatNumberInImsi) {
        Cursor cursor;
        MediaSet mMediaSet = new MediaSet();
        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(Conversations.Group.CONTENT_URI,
                new String[]{"_id", "ext_file_name",
                        "ext_file_path", "ext_thumb_path",
                        "thread_id", "type", "ext_down_size",
                        "ext_file_size", "ext_short_url"},
                "_id=?", new String[]{mMessageId + ""},
                "date");

        MediaItem mediaItem;
        while (cursor.moveToNext()) {
            String url = cursor.getString(cursor.getColumnIndex("ext_file_path"));
            cursor.getInt(cursor.getColumnIndex("type"));
            mediaItem = new MediaItem(url, 0);
            mediaItem.setThumbPath(cursor.getString(cursor.getColumnIndex("ext_thumb_path")));
            mediaItem.setTag(cursor.getString(cursor.getColumnIndex("thread_id")));
            mediaItem.setDownSize(cursor.getLong(cursor.getColumnIndex("ext_down_size")));
            mediaItem.setFileLength(cursor.getLong(cursor.getColumnIndex("ext_file_size")));
            mediaItem.setFileName(cursor.getString(cursor.getColumnIndex("ext_file_name")));
            mediaItem.setMessageType(cursor.getInt(cursor.getColumnIndex("type")));
            mediaItem.setThreadId(cursor.getString(cursor.getColumnIndex("ext_short_url")));
            mediaItem.setSelected(true);
            mediaItem.setAddress(formatNumberInImsi);
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            mediaItem.setID(id);
            mMediaSet.addMediaItem(mediaItem);
        }
        cursor.close();
        return mMediaSet;
    }

    /**
     * Fills the caller's Message in place from the first favorite row matching msg_id and
     * box_type, and returns that same object. It comes back unchanged when context is null, msgId
     * is empty, or no row matches.
     */
    public Message favoriteToMessageByMsgId(Context context, String msgId, int boxType, Message message) {
        if (context != null && !TextUtils.isEmpty(msgId)) {
            ContentResolver cr = context.getContentResolver();
            String where = "msg_id=? and box_type=?";
            String[] whereArgs = new String[]{msgId, String.valueOf(boxType)};
            LogF.d(TAG, "favoriteToMessageByMsgId where = " + where);
            Cursor cursor = cr.query(Conversations.Favorite.CONTENT_URI,
                    new String[]{"msg_id", "address", "person", "body", "date", "type",
                            "ext_short_url", "ext_url",
                            "ext_title", "ext_file_name", "ext_file_path", "ext_thumb_path",
                            "ext_size_descript", "ext_down_size", "ext_file_size",
                            "icon_path", "timestamp", "box_type",
                            "status", "send_address",
                            "template_title", "template_first_text",
                            "template_name", "template_value_text",
                            "sub_url", "title", "anim_id", "author",
                            "sub_img_path", "sub_original_link",
                            "sub_source_link", "sub_title", "bubble_type",
                            "text_size", "pa_uuid"
                    },
                    where, whereArgs, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Only the setters below are applied; msg_id, date and status are in the
                        // projection but not copied, so the Message keeps its own values for
                        // those.
                        message.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                        cursor.getString(cursor.getColumnIndex("person"));
                        message.setBody(cursor.getString(cursor.getColumnIndex("body")));
                        // The stored type overwrites the caller's type, so later handling follows
                        // the type the favorite was saved with.
                        message.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        message.setExtShortUrl(cursor.getString(cursor.getColumnIndex("ext_short_url")));
                        message.setExtUrl(cursor.getString(cursor.getColumnIndex("ext_url")));
                        message.setExtTitle(cursor.getString(cursor.getColumnIndex("ext_title")));
                        message.setExtFileName(cursor.getString(cursor.getColumnIndex("ext_file_name")));
                        message.setExtFilePath(cursor.getString(cursor.getColumnIndex("ext_file_path")));
                        message.setExtThumbPath(cursor.getString(cursor.getColumnIndex("ext_thumb_path")));
                        message.setExtSizeDescript(cursor.getString(cursor.getColumnIndex("ext_size_descript")));
                        message.setExtDownSize(cursor.getLong(cursor.getColumnIndex("ext_down_size")));
                        message.setExtFileSize(cursor.getLong(cursor.getColumnIndex("ext_file_size")));
                        message.setIconPath(cursor.getString(cursor.getColumnIndex("icon_path")));
                        message.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                        message.setBoxType(cursor.getInt(cursor.getColumnIndex("box_type")));
                        message.setSendAddress(cursor.getString(cursor.getColumnIndex("send_address")));
                        message.setTemplate_title(cursor.getString(cursor.getColumnIndex("template_title")));
                        message.setTemplate_first_text(cursor.getString(cursor.getColumnIndex("template_first_text")));
                        message.setTemplate_name(cursor.getString(cursor.getColumnIndex("template_name")));
                        message.setTemplate_value_text(cursor.getString(cursor.getColumnIndex("template_value_text")));
                        message.setSubUrl(cursor.getString(cursor.getColumnIndex("sub_url")));
                        message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        message.setAnimId(cursor.getInt(cursor.getColumnIndex("anim_id")));
                        message.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                        message.setSubImgPath(cursor.getString(cursor.getColumnIndex("sub_img_path")));
                        message.setSubOriginUrl(cursor.getString(cursor.getColumnIndex("sub_original_link")));
                        message.setSubSourceUrl(cursor.getString(cursor.getColumnIndex("sub_source_link")));
                        message.setSubTitle(cursor.getString(cursor.getColumnIndex("sub_title")));
                        message.setPa_uuid(cursor.getString(cursor.getColumnIndex("pa_uuid")));
                        // bubble_type returns the chatType passed to addToFavorite, and text_size
                        // is read back as a string.
                        message.setBubbleType(cursor.getInt(cursor.getColumnIndex("bubble_type")));
                        message.setTextSize(cursor.getString(cursor.getColumnIndex("text_size")));
                        LogF.d(TAG, "favoriteToMessageByMsgId  message.getType = " + message.getType());
                    }
                } finally {
                    cursor.close();
                }
            }

        } else {
            LogF.d(TAG, "favoriteToMessageByMsgId context = " + context + " msgId = " + msgId);
        }
        return message;
    }

}
