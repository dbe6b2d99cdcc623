/*
 * Searches message bodies for a key in three places and combines the matches into one cursor: a
 * Conversation/Message join with chatbot details, a GroupChat join, and the platform SMS provider.
 * Each source escapes the key with DbOperateUtil.sqliteEscape and inserts it into a LIKE pattern,
 * giving roughly one row per conversation with a match count. search returns the plain merge,
 * while searchAll also wraps it in ConvSearchSortCursor and returns the map it hands that cursor.
 */
package com.cmcc.cmrcs.android.search;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Pair;

import com.cmcc.cmrcs.android.ui.utils.ConvSearchSortCursor;
import com.ixvono.business.util.DbOperateUtil;

import java.util.HashMap;

public class MessageSearchImpl implements ISearchInfo<Cursor> {

    /**
     * After String.format, %%%s%% becomes %key%, so the key matches anywhere in body, with '/' as
     * the LIKE escape character. The constant -1 thread_id fills the column that SMS-provider rows
     * carry. Because AND binds tighter than OR, the chatbot_name check applies only to box_type
     * 8388608.
     */
    private static final String QUERY_SINGLEMSG = "SELECT c.address,c.person,g.date," +
            "g.body,c.box_type,g.count,-1 as thread_id, info.sms_num, info.icon_url, info.person as chatbot_name " +
            "FROM Conversation as c INNER JOIN \n" +
            "(SELECT body,date,address,count(*) as count FROM Message  WHERE Message" +
            ".body LIKE '%%%s%%' escape '/' \n" +
            "AND (type=2 OR type=1 OR type=147456)\n" +
            "GROUP BY address) as g On c.address = g.address " +
            "LEFT OUTER JOIN  ChatBotInfo info on c.address = info.address " +
            "where (c.box_type=1 OR c.box_type=8 OR c.box_type=8388608 AND chatbot_name is not null) " +
            "ORDER BY c.date desc";

    /**
     * Has the same first seven columns as the single-message query but no chatbot columns.
     */
    private static final String QUERY_GROUPMSG = "SELECT c.address,c.person,g.date," +
            "g.body,c.box_type,g.count,-1 as thread_id FROM Conversation as c INNER JOIN\n" +
            "(SELECT body,date,address,count(*) as count FROM GroupChat  WHERE GroupChat" +
            ".body LIKE '%%%s%%' escape '/' " +
            " AND (type=2 OR type=1 OR type=147456) GROUP BY address) as g\n" +
            " WHERE c.address = g.address ORDER BY c.date desc";

    // The closing/opening parentheses smuggle a GROUP BY into the provider's selection
    private static final String QUERY_MMSSMS_WHERE = "body LIKE '%%%s%%') group by (thread_id";

    @Override
    public Cursor search(Context context, String searchKey) {
        Cursor contactCursor = searchSingleMessageConv(context, searchKey);
        Cursor groupCursor = searchGroupMessageConv(context, searchKey);
        Cursor mmsSmsCursor = searchMmsSmsConv(context, searchKey);
        // MergeCursor yields rows in array order: single, SMS, then group. It skips null entries,
        // such as the SMS cursor for an empty key.
        Cursor[] cursors = {contactCursor, mmsSmsCursor, groupCursor};
        return new MergeCursor(cursors);
    }

    public Pair<Cursor, HashMap<String, ConvSearchSortCursor.SmsConvSearchItem>> searchAll(Context context, String searchKey) {
        HashMap<String, ConvSearchSortCursor.SmsConvSearchItem> sMap = new HashMap<>();
        Cursor singleSmsCursor = searchSingleMessageConv(context, searchKey);
        Cursor groupSmsCursor = searchGroupMessageConv(context, searchKey);
        Cursor mmsSmsCursor = searchMmsSmsConv(context, searchKey);
        Cursor[] cursors = {singleSmsCursor, mmsSmsCursor, groupSmsCursor};
        MergeCursor subMergeCursor = new MergeCursor(cursors);
        // sMap is created empty here and returned with the cursor that received it.
        Cursor sortCursor = new ConvSearchSortCursor(subMergeCursor, sMap);
        return new Pair<>(sortCursor, sMap);
    }

    public static Cursor searchGroupMessageConv(Context context, String searchKey) {
        return DbOperateUtil.query(context, String.format(QUERY_GROUPMSG,
                DbOperateUtil.sqliteEscape(searchKey)), null);
    }

    public static Cursor searchSingleMessageConv(Context context, String searchKey) {
        return DbOperateUtil.query(context, String.format(QUERY_SINGLEMSG,
                DbOperateUtil.sqliteEscape(searchKey)), null);
    }

    public static Cursor searchMmsSmsConv(Context mContext, String key) {
        Cursor query = null;
        // An empty or null key skips the provider query, so null is returned.
        if (!TextUtils.isEmpty(key)) {
            // The constant person and box_type columns line up with the other two queries; 1024
            // tags rows as coming from the SMS provider.
            String[] projection = new String[]{Telephony.Sms.ADDRESS, "'' as person",
                    Telephony.Sms.DATE, Telephony.Sms.BODY, "1024 as box_type",
                    Telephony.Sms.THREAD_ID, "count(*) as count"};
            // For key "hi", the provider's parenthesised selection becomes (body LIKE '%hi%')
            // group by (thread_id), giving one row per thread, newest first.
            query = mContext.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                    projection, String.format(QUERY_MMSSMS_WHERE,
                            DbOperateUtil.sqliteEscape(key)), null, Telephony.Sms.DATE + " DESC");
        }
        return query;
    }

}
