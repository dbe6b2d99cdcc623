/*
 * Builds and caches the conversation list by merging rows from the app's Conversation provider
 * with single-recipient threads from the platform SMS/MMS threads table. Two loaders, main and
 * notify, run through LoaderManager under RID and NOTIFY_RID. Each finished load copies the
 * helper's per-number SMS snippets, per-thread unread counts and totals into this singleton. The
 * static converters fromMsg, fromNotifyMsg and fromSms read those cached maps while turning cursor
 * rows into Conversation objects. initCacheData and loadRecentConversationData do the same merge
 * on a worker thread without a loader, and getOrCreateConversationByAddressFromDb builds one
 * Conversation on demand.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmic.module_base.R;
import com.melnozo.model.Contact;
import com.melnozo.utils.ContactCache;
import com.melnozo.utils.RecipientIdCache;
import com.melnozo.utils.SmsConvUtil;
import com.ixvono.business.model.ChatBotInfo;
import com.ixvono.business.model.Conversation;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.BeanUtils;
import com.ixvono.business.util.ChatbotUtils;
import com.ixvono.business.util.ConversationUtils;
import com.ixvono.business.util.MessageUtils;
import com.ixvono.common.utils.LogF;
import com.fendarel.module.proxys.modulemain.MainProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Func1;

/**
 * Acts as both a process-wide singleton holding the last merged data and the LoaderCallbacks for
 * both loaders, so the two loaders write to the same cached maps and counts; whichever load
 * finished last wins.
 */
public class SmsConvCache implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = "SmsConvCache";
    private Context mContext;
    /**
     * Seeded from the clock so the loader ID is unlikely to collide with other loaders in the same
     * LoaderManager; it is fixed for the life of the singleton.
     */
    public final int RID = new Random(System.currentTimeMillis()).nextInt();
    /**
     * Always differs from RID, even when RID is Integer.MAX_VALUE, because int addition wraps:
     * MAX_VALUE + 1 becomes MIN_VALUE.
     */
    public final int NOTIFY_RID = RID + 1;
    /**
     * Set only by initMainLoader; onLoadFinished calls it for every load whose ID is not
     * NOTIFY_RID, so initMainLoader must run before that loader can finish.
     */
    private SmsConvCacheFinishCallback mSmsConvCacheFinishCallback;
    /**
     * Set only by initNotifyLoader and called for loads with ID NOTIFY_RID.
     */
    private SmsConvCacheFinishCallback mSmsNotifyCacheFinishCallback;
    /**
     * Unread count per platform thread ID, read by fromSms, fromMsg and fromNotifyMsg; replaced
     * wholesale on each finished load.
     */
    private HashMap<Long,Integer> mUnreadCountMap;
    /**
     * Latest SMS snippet, date and thread ID keyed by phone number, so a provider conversation can
     * be merged with the platform thread for the same number.
     */
    private HashMap<String, SmsConvItem> mCacheSmsConv;
    private static SmsConvCache mSmsConvCache = null;
    /**
     * Holds the cursor produced by initCacheData until a caller takes it with getMainCursor or
     * drops it with resetMainCursor.
     */
    private Cursor mMainCursor;
    public static boolean sHasUnreadCount = false;
    /**
     * Both totals come from the helper of the last finished load; they stay 0 until one finishes.
     */
    private int mNotifyMergeUnreadCount;
    private int mMainUnreadCount;

    /**
     * Column positions in rows from ALL_CONVERSATION_PROJECTION_STRING; sms_num is the 17th column
     * there and sender_name the 18th, which is why SMS_NUM is 16 and SENDER_NAME is 17.
     */
    public static final int CONVERSATION_ID = 0;
    public static final int CONVERSATION_DATE = 1;
    public static final int CONVERSATION_ADDRESS = 2;
    public static final int CONVERSATION_BOX_TYPE = 3;
    public static final int CONVERSATION_STATUS = 4;
    public static final int CONVERSATION_BODY = 5;
    public static final int CONVERSATION_SEND_ADDRESS = 6;
    public static final int CONVERSATION_TYPE = 7;
    public static final int CONVERSATION_UNREAD_COUNT = 8;
    public static final int CONVERSATION_DRAFT_MSG = 9;
    public static final int CONVERSATION_GROUP_NAME = 10;
    public static final int CONVERSATION_GROUP_TYPE = 11;
    public static final int CONVERSATION_GROUP_OWNER = 12;
    public static final int CONVERSATION_TOP_DATE = 13;
    public static final int CONVERSATION_SLIENT_DATE = 14;
    public static final int CONVERSATION_NOTIFY_DATE = 15;
    public static final int CONVERSATION_SENDER_NAME = 17;
    public static final int CONVERSATION_SMS_NUM = 16;
    public static final int CONVERSATION_ICON_URL = 18;
    public static final int CONVERSATION_CHATBOT_NAME = 19;

    /**
     * Column positions in rows from ALL_NOTIFY_CONVERSATION_PROJECTION_STRING, whose order after
     * group_name is notify_date, slient_date, top_date, icon_url, chatbot_name, sms_num.
     */
    public static final int NOTIFY_CONVERSATION_ID = 0;
    public static final int NOTIFY_CONVERSATION_DATE = 1;
    public static final int NOTIFY_CONVERSATION_ADDRESS = 2;
    public static final int NOTIFY_CONVERSATION_BOX_TYPE = 3;
    public static final int NOTIFY_CONVERSATION_STATUS = 4;
    public static final int NOTIFY_CONVERSATION_BODY = 5;
    public static final int NOTIFY_CONVERSATION_SEND_ADDRESS = 6;
    public static final int NOTIFY_CONVERSATION_TYPE = 7;
    public static final int NOTIFY_CONVERSATION_UNREAD_COUNT = 8;
    public static final int NOTIFY_CONVERSATION_DRAFT_MSG = 9;
    public static final int NOTIFY_CONVERSATION_GROUP_NAME = 10;
    public static final int NOTIFY_CONVERSATION_SLIENT_DATE = 12;
    public static final int NOTIFY_CONVERSATION_NOTIFY_DATE = 11;
    public static final int NOTIFY_CONVERSATION_TOP_DATE = 13;
    public static final int NOTIFY_CONVERSATION_ICON_URL = 14;
    public static final int NOTIFY_CONVERSATION_CHATBOT_NAME = 15;
    public static final int NOTIFY_CONVERSATION_SMS_NUM = 16;

    // Columns of the threads table that are used to merge sms into
    // the conversations:
    public static final String[] ALL_THREADS_PROJECTION = {"_id", "date", "'' AS address", "1024 AS box_type", "recipient_ids",
            "message_count", "snippet", "snippet_cs", "read", "error", "has_attachment", "0 AS top_date"};

    /**
     * Aliases group_name, group_type, group_owner, sender_name and chatbot_name keep the joined
     * tables' person and type columns apart; chatbot_name is also the name the selection string
     * tests.
     */
    public static final String ALL_CONVERSATION_PROJECTION_STRING =
            "Conversation._id, Conversation.date, Conversation.address, Conversation.box_type, Conversation.status, "
                    + "Conversation.body, Conversation.send_address, Conversation.type, Conversation.unread_count, "
                    + "Conversation.draft_msg, Conversation.person as group_name,GroupInfo.type as group_type, "
                    + "GroupInfo.owner as group_owner, ConvFlag.top_date, ConvFlag.slient_date, ConvFlag.notify_date, "
                    + "ChatBotInfo.sms_num, GroupMember.person as sender_name, ChatBotInfo.icon_url, "
                    + "ChatBotInfo.person as chatbot_name";


    /**
     * getSmsValueFromCursor reads the address and recipient_ids of a threads row at these
     * positions, which are 2 and 4 in ALL_THREADS_PROJECTION.
     */
    public static final int COLUMN_SMS_INDEX_ADDRESS = 2;
    public static final int COLUMN_SMS_INDEX_BOX_TYPE = 3;
    public static final int COLUMN_SMS_INDEX_DATE = 1;
    public static final int COLUMN_SMS_INDEX_RECIPIENT_IDS = 4;
    public static final int COLUMN_SMS_INDEX_SMS_NUM = 16;
    public static final int COLUMN_SMS_INDEX_TOP_DATE = 13;

    /**
     * Tag strings handed to the Conversations provider in the selection slot of a query to choose
     * which set of conversations to return.
     */
    public static final String NORMAL_CONV_TYPE = "normal";
    public static final String NOTIFY_CONV_TYPE = "notify";
    public static final String NORMAL_CONV_BEFORE_TYPE = "normal_before";

    /**
     * LEFT OUTER JOINs keep a conversation even when no group, chatbot, flag or member row
     * matches, leaving those columns null. The GroupMember join matches both the group and the
     * sender address, so it picks the name of the message's sender within the group.
     */
    public static final String ALL_CONVERSATION_UNION_STRING = "Conversation"
            + " LEFT OUTER JOIN GroupInfo ON (Conversation.address=GroupInfo.address)"
            + " LEFT OUTER JOIN ChatBotInfo ON (Conversation.address=ChatBotInfo.address)"
            + " LEFT OUTER JOIN ConvFlag ON (Conversation.address=ConvFlag.address)"
            + " LEFT OUTER JOIN GroupMember ON (Conversation.address=GroupMember.group_id"
            + " and Conversation.send_address=GroupMember.address)";
    /**
     * AND binds tighter than OR, so "chatbot_name is not null" applies only to box_type 8388608.
     * Box types 1, 8 and 16 (the system notices) pass on date>0 alone.
     */
    public static final String ALL_CONVERSATION_SELECTION_STRING = "("
            + "Conversation.box_type=1"
            + " OR Conversation.box_type=8"
            + " OR Conversation.box_type=16"
            + " OR Conversation.box_type=8388608"
            + " AND chatbot_name is not null)"
            + " AND Conversation.date>0";

    /**
     * Unlike the other fragments, this includes the "order by" keywords, so it cannot be passed as
     * a plain sortOrder argument.
     */
    public static final String ALL_CONVERSATION_SORTORDER_STRING = "order by Conversation.date DESC";

    /**
     * Drops the GroupInfo and GroupMember columns from the main projection, so the columns after
     * group_name come in a different order than in the main projection.
     */
    public static final String ALL_NOTIFY_CONVERSATION_PROJECTION_STRING =
            "Conversation._id, Conversation.date, Conversation.address, Conversation.box_type, Conversation.status, "
                    + "Conversation.body, Conversation.send_address, Conversation.type, Conversation.unread_count, "
                    + "Conversation.draft_msg, Conversation.person as group_name,ConvFlag.notify_date, "
                    + "ConvFlag.slient_date, ConvFlag.top_date, ChatBotInfo.icon_url, "
                    + "ChatBotInfo.person as chatbot_name, ChatBotInfo.sms_num";

    /**
     * Joins only ChatBotInfo and ConvFlag, which is all the notify projection reads.
     */
    public static final String ALL_NOTIFY_CONVERSATION_UNION_STRING = "Conversation"
            + " LEFT OUTER JOIN ChatBotInfo ON (Conversation.address=ChatBotInfo.address)"
            + " LEFT OUTER JOIN ConvFlag ON (Conversation.address=ConvFlag.address)";

    /**
     * Same precedence as the main selection: the chatbot_name check binds only to box_type
     * 8388608, while box_type 1 needs just a positive date.
     */
    public static final String ALL_NOTIFY_CONVERSATION_SELECTION_STRING = "("
            + "Conversation.box_type=1"
            + " OR Conversation.box_type=8388608"
            + " AND chatbot_name is not null)"
            + " AND Conversation.date>0";

    /**
     * In SQL LIKE, '%' matches any run of characters and '_' matches exactly one, so '12583_106%'
     * accepts any single character between the two digit groups.
     */
    public static final String ALL_NOTIFY_THREADS_SELECTION_STRING =
            Telephony.TextBasedSmsColumns.ADDRESS + " like \'106%\'"
                    + " or "
                    + Telephony.TextBasedSmsColumns.ADDRESS + " like \'9%\'"
                    + " or "
                    + Telephony.TextBasedSmsColumns.ADDRESS + " like \'12583_106%\'"
                    + " or "
                    + Telephony.TextBasedSmsColumns.ADDRESS + " like \'12583_9%\'";

    /**
     * A format fragment: String.format(BEFORE_DATE, 1000) yields " and date>1000", to be appended
     * to a selection.
     */
    public static final String BEFORE_DATE = " and date>%s";
    /**
     * The platform stores recipient_ids as space-separated IDs, so "no space" keeps threads with
     * one recipient and ALL_MASS_THREADS_SELECTION_STRING keeps those with several.
     */
    public static final String ALL_THREADS_SELECTION_STRING = "message_count>0 and recipient_ids not like '% %'";
    public static final String ALL_MASS_THREADS_SELECTION_STRING = "message_count>0 and recipient_ids like '% %'";
    /**
     * Threads URI with the simple=true parameter, which is required for the custom projection
     * ALL_THREADS_PROJECTION to be accepted by the platform provider.
     */
    public static final Uri sAllThreadsUri = Telephony.Threads.CONTENT_URI.buildUpon()
            .appendQueryParameter("simple", "true").build();

    /**
     * ID through HAS_ATTACHMENT follow the column order of ALL_THREADS_PROJECTION and are used on
     * rows from sAllThreadsUri.
     */
    public static final int ID = 0;
    public static final int DATE = 1;
    public static final int ADDRESS = 2;
    public static final int BOX_TYPE = 3;
    public static final int RECIPIENT_IDS = 4;
    public static final int MESSAGE_COUNT = 5;
    public static final int SNIPPET = 6;
    public static final int SNIPPET_CS = 7;
    public static final int READ = 8;
    public static final int ERROR = 9;
    public static final int HAS_ATTACHMENT = 10;
    public static final int UNREAD_COUNT = 11;

    /**
     * One cached platform thread for a phone number: its last date, display snippet built by
     * createConvItem, and thread ID used to look up unread counts.
     */
    public static class SmsConvItem {
        long date;
        String snippet;
        long threadId;
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls still get one instance.
     */
    public static SmsConvCache getInstance() {
        synchronized (SmsConvCache.class) {
            if (mSmsConvCache == null) {
                mSmsConvCache = new SmsConvCache();
            }
            return mSmsConvCache;
        }
    }

    public interface SmsConvCacheLoadCallback {
        public void onLoadFinished();
    }

    /**
     * Runs the normal-conversation merge on a worker thread, then on the main thread stores the
     * cursor and the helper's maps and counts before calling back, so the callback can read
     * getMainCursor and the getters right away.
     */
    public void initCacheData(final Context context, final SmsConvCacheLoadCallback callback) {
        // getLoadType yields 0 (both sources) or 2 (threads table only); it is read once here, so
        // a change in login state during the load does not affect it.
        final int loadType = getLoadType(context);
        final SmsConvCursorLoader.ExtraDataHelper helper = new SmsConvCursorLoader.ExtraDataHelper(context);
        (new RxAsyncHelper("")).runInThread(new Func1() {
            public Cursor call(Object obj) {
                ArrayList<MulitCursorLoader.Data> dataList = new ArrayList<>();
                // Provider conversations are queried only for load types 0 and 1.
                if (loadType == 1 || loadType == 0) {
                    Uri uri = Conversations.Conv.CONTENT_URI;
                    MulitCursorLoader.Data data1 =
                            new MulitCursorLoader.Data(uri, null, NORMAL_CONV_TYPE, null, null);
                    dataList.add(data1);
                }
                // Platform threads are queried for load types 0 and 2, newest first, restricted to
                // single-recipient threads.
                if (loadType == 2 || loadType == 0) {
                    Uri uri = sAllThreadsUri;
                    MulitCursorLoader.Data data1 = new MulitCursorLoader.Data(uri,
                            ALL_THREADS_PROJECTION, ALL_THREADS_SELECTION_STRING, null, "date DESC");
                    dataList.add(data1);
                }

                // The helper gathers the extra data (SMS cache, unread counts, totals) that the
                // sorting cursor and the main-thread step read.
                helper.createExtraData(loadType, null);
                Cursor[] cursors = new Cursor[dataList.size()];
                int i = 0;
                for (MulitCursorLoader.Data data : dataList) {
                    // Queries run in list order, so when both sources are used the provider cursor
                    // comes before the threads cursor in the merge.
                    cursors[i++] = context.getContentResolver().query(data.uri, data.projection, data.selection, data.selectionArgs, data.sortOrder);
                }
                // MergeCursor concatenates the cursors end to end; ConvSortCursor then wraps it
                // with the helper, and load type 0 is passed to it as a separate flag.
                MergeCursor mcr = new MergeCursor(cursors);
                Cursor cr = new SmsConvCursorLoader.ConvSortCursor(mcr, true, loadType == 0, helper);
                // Entering the helper's monitor blocks until any thread holding it releases it, so
                // the extra data is taken only after that point.
                if (!helper.getDone()) {
                    LogF.d(TAG, "-----等待额外数据加载完毕-----");
                    synchronized (helper) {
                        LogF.d(TAG, "-----额外数据加载完毕-----");
                    }
                }
                return cr;
            }
        }).runOnMainThread(new Func1() {
            @Override
            public Object call(Object cursor) {
                // Assigned on the main thread, after the worker finished, so callers on the main
                // thread see the new cursor together with the new maps.
                mMainCursor = (Cursor) cursor;
                mUnreadCountMap = helper.getUnreadCountMap();
                mMainUnreadCount = helper.getMainUnreadCount();
                mNotifyMergeUnreadCount = helper.getNotifyMergeUnreadCount();
                mCacheSmsConv = helper.getCacheSmsConv();
                callback.onLoadFinished();
                return null;
            }
        }).subscribe();
    }

    /**
     * Returns null until initCacheData has finished or after resetMainCursor.
     */
    public Cursor getMainCursor() {
        return mMainCursor;
    }

    /**
     * Clears only the reference; the cursor itself is not closed here.
     */
    public void resetMainCursor() {
        mMainCursor = null;
    }

    /**
     * Stores the application context, not the caller's, so the singleton does not hold on to an
     * Activity; onCreateLoader needs it to build the loader.
     */
    public void initMainLoader(Context context, LoaderManager loaderManager, SmsConvCacheFinishCallback callback) {
        LogF.d(TAG, "-----------------初始化主页会话loader-----------------");
        mContext = context.getApplicationContext();
        mSmsConvCacheFinishCallback = callback;
        // initLoader reuses an existing loader with this ID and its data instead of reloading.
        loaderManager.initLoader(RID, null, this);
    }

    /**
     * The context argument is unused; mContext and the callback must already be set by
     * initMainLoader, since onCreateLoader and onLoadFinished rely on them.
     */
    public void restartMainLoader(Context context, LoaderManager loaderManager) {
        LogF.d(TAG, "-----------------重启主页会话loader-----------------");
        // restartLoader discards any existing loader with this ID and creates a fresh one through
        // onCreateLoader.
        loaderManager.restartLoader(RID, null, this);
    }

    /**
     * Shares mContext with the main loader; both store the application context.
     */
    public void initNotifyLoader(Context context, LoaderManager loaderManager, SmsConvCacheFinishCallback callback) {
        LogF.d(TAG, "-----------------初始化通知类短信会话loader-----------------");
        mContext = context.getApplicationContext();
        mSmsNotifyCacheFinishCallback = callback;
        loaderManager.initLoader(NOTIFY_RID, null, this);
    }

    /**
     * Requires initNotifyLoader to have run first, for the same reasons as restartMainLoader.
     */
    public void restartNotifyLoader(Context context, LoaderManager loaderManager) {
        LogF.d(TAG, "-----------------重启通知类会话loader-----------------");
        loaderManager.restartLoader(NOTIFY_RID, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // Load type is read at creation, so a restart picks up a changed login state.
        int type = getLoadType(mContext);
        SmsConvCursorLoader loader = new SmsConvCursorLoader(mContext, true, type);
        // Notify loader: provider rows tagged NOTIFY_CONV_TYPE and platform threads whose address
        // matches ALL_NOTIFY_THREADS_SELECTION_STRING.
        if (i == NOTIFY_RID) {
            if (type == 1 || type == 0) {
                Uri uri = Conversations.Conv.CONTENT_URI;
                MulitCursorLoader.Data data1 = new MulitCursorLoader.Data(uri, null, NOTIFY_CONV_TYPE, null, null);
                loader.addData(data1);
            }
            if (type == 2 || type == 0) {
                Uri uri = sAllThreadsUri;
                MulitCursorLoader.Data data1 = new MulitCursorLoader.Data(uri, ALL_THREADS_PROJECTION, ALL_NOTIFY_THREADS_SELECTION_STRING, null, "date DESC");
                loader.addData(data1);
            }
        } else {
            if (type == 1 || type == 0) {
                Uri uri = Conversations.Conv.CONTENT_URI;
                MulitCursorLoader.Data data1 = new MulitCursorLoader.Data(uri, null, NORMAL_CONV_TYPE, null, null);
                loader.addData(data1);
            }
            if (type == 2 || type == 0) {
                Uri uri = sAllThreadsUri;
                MulitCursorLoader.Data data1 = new MulitCursorLoader.Data(uri, ALL_THREADS_PROJECTION, ALL_THREADS_SELECTION_STRING, null, "date DESC");
                loader.addData(data1);
            }
        }
        return loader;
    }

    /**
     * Refreshes the shared maps and counts before dispatching, so the callback's converters read
     * data matching this cursor.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // A loader of another type still triggers the callback, but leaves the cached maps and
        // counts as they were.
        if (loader instanceof SmsConvCursorLoader) {
            mCacheSmsConv = ((SmsConvCursorLoader) loader).getExtraDataHelper().getCacheSmsConv();
            mUnreadCountMap = ((SmsConvCursorLoader) loader).getExtraDataHelper().getUnreadCountMap();
            mMainUnreadCount = ((SmsConvCursorLoader) loader).getExtraDataHelper().getMainUnreadCount();
            mNotifyMergeUnreadCount = ((SmsConvCursorLoader) loader).getExtraDataHelper().getNotifyMergeUnreadCount();
        }
        // Dispatch is by loader ID, so each callback must have been set by its init method or this
        // dereferences null.
        if (loader.getId() == NOTIFY_RID) {
            mSmsNotifyCacheFinishCallback.onLoadFinished(data);
        } else {
            mSmsConvCacheFinishCallback.onLoadFinished(data);
        }
    }

    /**
     * Resets the loader the manager is releasing.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        loader.reset();
    }

    /**
     * Never returns null: a missing map is replaced by an empty one that then stays in the field
     * until the next load replaces it.
     */
    public HashMap<Long, Integer> getUnreadCountMap() {
        if (mUnreadCountMap == null) {
            mUnreadCountMap = new HashMap<>();
        }
        return mUnreadCountMap;
    }

    /**
     * Same lazy empty-map rule as getUnreadCountMap, so lookups before any load simply miss.
     */
    public HashMap<String, SmsConvItem> getCacheSmsConv() {
        if (mCacheSmsConv == null) {
            mCacheSmsConv = new HashMap<>();
        }
        return mCacheSmsConv;
    }

    /**
     * Totals are 0 until a load or initCacheData has finished.
     */
    public int getNotifyMergeUnreadCount() {
        return mNotifyMergeUnreadCount;
    }

    public int getMainUnreadCount() {
        return mMainUnreadCount;
    }

    /**
     * Turns a platform threads row into a Conversation whose ID is the thread ID, then takes its
     * unread count from the cached map; a thread not in the map gets 0.
     */
    public static Conversation fromSms(Context context, Cursor cursor) {
        Conversation conversation = getSmsValueFromCursor(context, cursor);
        Integer unreadCount = getInstance().getUnreadCountMap().get(conversation.getId());
        conversation.setUnReadCount(unreadCount == null ? 0 : unreadCount);
        return conversation;
    }

    /**
     * Builds the display address and person for a threads row, then a snippet with the same
     * encoding rules as createConvItem. Box type comes from the row and type is fixed at 321.
     */
    private static Conversation getSmsValueFromCursor(Context context, Cursor cursor) {
        Conversation item = new Conversation();
        String tmpAddress = cursor.getString(COLUMN_SMS_INDEX_ADDRESS);
        String tmpAddressIds = cursor.getString(COLUMN_SMS_INDEX_RECIPIENT_IDS);
        String address;
        String person;
        // Rows from ALL_THREADS_PROJECTION carry the literal '' as address, so this branch always
        // resolves the numbers from recipient_ids.
        if (TextUtils.isEmpty(tmpAddress)) {
            address = "";
            // Numbers are joined with commas; e.g. two entries give "n1,n2," and the trailing
            // comma is trimmed below.
            List<RecipientIdCache.Entry> list = RecipientIdCache.getAddresses(tmpAddressIds);
            for (RecipientIdCache.Entry entry : list) {
                address += entry.number + ",";
            }
            // Guards the trim: with no entries the address stays empty and substring would fail on
            // length -1.
            if (!TextUtils.isEmpty(address)) {
                address = address.substring(0, address.length() - 1);
            }
        } else {
            address = NumberUtils.formatToUse(tmpAddress);
        }

        // An empty address makes both address and person the fixed "Unknow Number" text, skipping
        // contact lookup.
        if (TextUtils.isEmpty(address)) {
            address = "Unknow Number";
            person = address;
        } else {
            person = "";
            // Each number is shown as its contact's display name when known, else as a formatted
            // number; the first matched contact is attached. E.g. "n1,n2" with only n1 known gives
            // "name1,formatted n2".
            String[] numbers = address.split(",");
            for (String number : numbers) {
                Contact.SingContactData contactData = ContactCache.getContactByNum(number);
                if (contactData != null) {
                    person += contactData.getDisplayName() + ",";
                    if (item.getContact() == null) {
                        item.setContact(contactData);
                    }
                } else {
                    person += NumberUtils.formatToShow(number) + ",";
                }
            }
            // Safe here because address is non-empty, so split returns at least one element and
            // person ends with a comma.
            person = person.substring(0, person.length() - 1);
        }

        // snippet is decoded using the charset recorded in snippet_cs.
        String tmpBody = MessageUtils.extractEncStrFromCursor(cursor, SNIPPET, SNIPPET_CS);
        int encodeType = cursor.getInt(SNIPPET_CS);

        // getInt returns 0 for a null column, so the null case is checked separately and mapped to
        // 106.
        if (cursor.isNull(SNIPPET_CS)) {
            encodeType = 106;
        }
        // Fixed placeholder used when the snippet is empty and the encoding is not 106.
        String body = "无主题";

        // Encoding 106 gets the super_news label: with an empty body it is the label, a space and
        // the placeholder; with text it is the label, the title string and the text.
        if (TextUtils.isEmpty(tmpBody)) {
            if (encodeType == 106) {
                body = context.getString(R.string.super_news) + " " + body;
            }
        } else {
            if (encodeType == 106) {
                body = context.getString(R.string.super_news) + context.getString(R.string.title) + tmpBody;
            } else {
                body = tmpBody;
            }
        }

        // The thread ID doubles as the conversation ID and as the thread ID string.
        long threadId = cursor.getLong(ID);
        item.setId(threadId);
        item.setDate(cursor.getLong(DATE));
        item.setAddress(address);
        item.setBody(body);
        item.setBoxType(cursor.getInt(BOX_TYPE));
        // Unread count starts at 0; fromSms fills it from the cached map.
        item.setType(321);
        item.setUnReadCount(0);
        item.setPerson(person);
        item.setThreadId(threadId + "");
        return item;
    }

    /**
     * Converts a provider row and, for box types 1 and 8388608, merges in the cached platform
     * thread for the same number: unread counts are added, and the newer of the two dates wins
     * along with its snippet.
     */
    public static Conversation fromMsg(Context context, Cursor cursor) {
        Conversation item = getValueFromCursor(cursor);
        if (item.getBoxType() == 1 ||
                item.getBoxType() == 8388608) {
            String number = item.getAddress();
            // Box type 8388608 rows are matched to platform threads through their sms_num rather
            // than their address.
            if (item.getBoxType() == 8388608) {
                number = item.getSmsNum();
            }
            if (!TextUtils.isEmpty(number)) {
                // Address "@pc" becomes box type 256 with the my_computer name; it still goes
                // through the cache lookup below.
                if (number.equals("@pc")) {
                    item.setBoxType(256);
                    item.setPerson(context.getResources().getString(R.string.my_computer));
                }
                // The cache is keyed by number, so a miss leaves the provider values untouched.
                SmsConvItem smsItem = getInstance().getCacheSmsConv().get(number);
                if (smsItem != null) {
                    // Unread counts add up: e.g. 2 unread in the provider row and 3 in the thread
                    // gives 4+1 = 5.
                    Integer tmpCount = getInstance().getUnreadCountMap().get(smsItem.threadId);
                    int count = tmpCount == null ? 0 : tmpCount;
                    item.setThreadId(smsItem.threadId + "");
                    item.setUnReadCount(item.getUnReadCount() + count);
                    long rawDate = item.getDate();
                    // Strictly older only: on equal dates the provider body and type are kept.
                    // When the thread is newer, type becomes 321 and its snippet replaces the
                    // body.
                    if (rawDate < smsItem.date) {
                        item.setDate(smsItem.date);
                        item.setBody(smsItem.snippet);
                        item.setType(321);
                    }
                }
                // A person from group_name or chatbot_name is kept; otherwise it is built from the
                // comma-separated number with the same contact-or-formatted rule.
                if (TextUtils.isEmpty(item.getPerson())) {
                    String person = "";
                    String[] numbers = number.split(",");
                    for (String val : numbers) {
                        Contact.SingContactData contactData = ContactCache.getContactByNum(val);
                        if (contactData != null) {
                            person += contactData.getDisplayName() + ",";
                            if (item.getContact() == null) {
                                item.setContact(contactData);
                            }
                        } else {
                            person += NumberUtils.formatToShow(val) + ",";
                        }
                    }
                    // number is non-empty here, so person ends with a comma and the trim cannot
                    // fail.
                    person = person.substring(0, person.length() - 1);
                    item.setPerson(person);
                }
            }
        } else if (item.getBoxType() == 32) {
            // Only the exact address "Platform" gets the public-message list name; other box type
            // 32 rows keep their person.
            String address = item.getAddress();
            if (address.equals("Platform")) {
                item.setPerson(context.getResources().getString(R.string.activity_public_message_list));
            }
        } else if (item.getBoxType() == 16) {
            // Every box type 16 row gets the system_news name, overriding any person from the row.
            item.setPerson(context.getResources().getString(R.string.system_news));
        }
        return item;
    }

    public static Conversation fromNotifyMsg(Context context, Cursor cursor) {
        Conversation item = getNotifyValueFromCursor(cursor);
        // Rows with other box types, such as 8388608 chatbot rows, are returned as read from the
        // cursor.
        if (item.getBoxType() == 1) {
            String number = item.getAddress();
            // Same merge as fromMsg: summed unread counts, and the cached snippet and date replace
            // the row's when strictly newer.
            SmsConvItem smsItem = getInstance().getCacheSmsConv().get(number);
            if (smsItem != null) {
                Integer tmpCount = getInstance().getUnreadCountMap().get(smsItem.threadId);
                int count = tmpCount == null ? 0 : tmpCount;
                item.setThreadId(smsItem.threadId + "");
                item.setUnReadCount(item.getUnReadCount() + count);
                long rawDate = item.getDate();
                if (rawDate < smsItem.date) {
                    item.setDate(smsItem.date);
                    item.setBody(smsItem.snippet);
                    item.setType(321);
                }
            }
            // number is used unchecked here, unlike in fromMsg.
            if (TextUtils.isEmpty(item.getPerson())) {
                String address = "";
                String[] numbers = number.split(",");
                for (String val : numbers) {
                    Contact.SingContactData contactData = ContactCache.getContactByNum(val);
                    if (contactData != null) {
                        address += contactData.getDisplayName() + ",";
                        if (item.getContact() == null) {
                            item.setContact(contactData);
                        }
                    } else {
                        address += NumberUtils.formatToShow(val) + ",";
                    }
                }
                address = address.substring(0, address.length() - 1);
                item.setPerson(address);
            }
        }
        return item;
    }

    /**
     * Reads a row in ALL_CONVERSATION_PROJECTION_STRING order; getLong and getInt return 0 for
     * null columns, so missing flag dates read as 0.
     */
    private static Conversation getValueFromCursor(Cursor cursor) {
        Conversation item = new Conversation();
        item.setId(cursor.getLong(CONVERSATION_ID));
        item.setDate(cursor.getLong(CONVERSATION_DATE));
        item.setAddress(cursor.getString(CONVERSATION_ADDRESS));
        item.setBoxType(cursor.getInt(CONVERSATION_BOX_TYPE));
        item.setStatus(cursor.getInt(CONVERSATION_STATUS));
        item.setBody(cursor.getString(CONVERSATION_BODY));
        item.setSendAddress(cursor.getString(CONVERSATION_SEND_ADDRESS));
        item.setType(cursor.getInt(CONVERSATION_TYPE));
        item.setUnReadCount(cursor.getInt(CONVERSATION_UNREAD_COUNT));
        item.setDraftMsg(cursor.getString(CONVERSATION_DRAFT_MSG));
        item.setPerson(cursor.getString(CONVERSATION_GROUP_NAME));
        item.setGroupType(cursor.getInt(CONVERSATION_GROUP_TYPE));
        item.setGroupOwner(cursor.getString(CONVERSATION_GROUP_OWNER));
        item.setTopDate(cursor.getLong(CONVERSATION_TOP_DATE));
        item.setSlientDate(cursor.getLong(CONVERSATION_SLIENT_DATE));
        item.setNotifyDate(cursor.getLong(CONVERSATION_NOTIFY_DATE));
        item.setSendName(cursor.getString(CONVERSATION_SENDER_NAME));
        // With no group member name, the sender is shown as the formatted send address.
        if (TextUtils.isEmpty(item.getSendName())) {
            item.setSendName(NumberUtils.formatToShow(cursor.getString(CONVERSATION_SEND_ADDRESS)));
        }
        // sms_num is null unless a ChatBotInfo row joined.
        item.setSmsNum(cursor.getString(CONVERSATION_SMS_NUM));
        item.setChatbotIconUrl(cursor.getString(CONVERSATION_ICON_URL));
        item.setChatbotName(cursor.getString(CONVERSATION_CHATBOT_NAME));
        // Person falls back from group_name to chatbot_name, so a chatbot conversation without a
        // group name is shown under the chatbot's name.
        if (TextUtils.isEmpty(item.getPerson())) {
            item.setPerson(item.getChatbotName());
        }
        return item;
    }

    /**
     * Reads a row in ALL_NOTIFY_CONVERSATION_PROJECTION_STRING order; there is no group type,
     * owner or sender name in that projection.
     */
    private static Conversation getNotifyValueFromCursor(Cursor cursor) {
        Conversation item = new Conversation();
        item.setId(cursor.getLong(NOTIFY_CONVERSATION_ID));
        item.setDate(cursor.getLong(NOTIFY_CONVERSATION_DATE));
        item.setAddress(cursor.getString(NOTIFY_CONVERSATION_ADDRESS));
        item.setBoxType(cursor.getInt(NOTIFY_CONVERSATION_BOX_TYPE));
        item.setStatus(cursor.getInt(NOTIFY_CONVERSATION_STATUS));
        item.setBody(cursor.getString(NOTIFY_CONVERSATION_BODY));
        item.setSendAddress(cursor.getString(NOTIFY_CONVERSATION_SEND_ADDRESS));
        item.setType(cursor.getInt(NOTIFY_CONVERSATION_TYPE));
        item.setUnReadCount(cursor.getInt(NOTIFY_CONVERSATION_UNREAD_COUNT));
        item.setDraftMsg(cursor.getString(NOTIFY_CONVERSATION_DRAFT_MSG));
        item.setPerson(cursor.getString(NOTIFY_CONVERSATION_GROUP_NAME));
        item.setTopDate(cursor.getLong(NOTIFY_CONVERSATION_TOP_DATE));
        item.setSlientDate(cursor.getLong(NOTIFY_CONVERSATION_SLIENT_DATE));
        item.setNotifyDate(cursor.getLong(NOTIFY_CONVERSATION_NOTIFY_DATE));
        // Index 16, last in the notify projection, not after icon_url as in the main one.
        item.setSmsNum(cursor.getString(NOTIFY_CONVERSATION_SMS_NUM));
        item.setChatbotIconUrl(cursor.getString(NOTIFY_CONVERSATION_ICON_URL));
        item.setChatbotName(cursor.getString(NOTIFY_CONVERSATION_CHATBOT_NAME));
        if (TextUtils.isEmpty(item.getPerson())) {
            item.setPerson(item.getChatbotName());
        }
        return item;
    }

    /**
     * Whole-string match; ^ and \d+$ sit outside the group, so every alternative needs at least
     * one more digit after its prefix. E.g. "10690001" and "95" match, "9" alone does not, and
     * "125831910" matches as 12583, one digit, 9, then "10".
     */
    public static boolean isNotifyAddress(String address) {
        // Unlike the LIKE patterns in ALL_NOTIFY_THREADS_SELECTION_STRING, the position after
        // 12583 must be a digit here.
        String NUMBER_REGULAR = "^((106)|(9)|(12583)\\d{1}(9)|(12583)\\d{1}(106))\\d+$";
        Pattern p = Pattern.compile(NUMBER_REGULAR);
        Matcher m = p.matcher(address);
        return m.matches();
    }

    /**
     * Builds the cached snippet for a threads row with the same encoding rules as
     * getSmsValueFromCursor. E.g. snippet_cs 106 and text "hi" give super_news + title + "hi"; a
     * non-106 charset with empty text keeps the placeholder.
     */
    public static SmsConvItem createConvItem(Context mContext, Cursor cursor) {
        SmsConvItem item = new SmsConvItem();
        item.threadId = cursor.getLong(ID);
        String tmpBody = MessageUtils.extractEncStrFromCursor(cursor, SNIPPET, SNIPPET_CS);
        // Read before the null check because a null column reads as 0; the check then forces 106.
        int encodeType = cursor.getInt(SNIPPET_CS);
        if (cursor.isNull(SNIPPET_CS)) {
            encodeType = 106;
        }
        String body = "无主题";
        if (TextUtils.isEmpty(tmpBody)) {
            if (encodeType == 106) {
                body = mContext.getString(R.string.super_news) + " " + body;
            }
        } else {
            if (encodeType == 106) {
                body = mContext.getString(R.string.super_news) + mContext.getString(R.string.title) + tmpBody;
            } else {
                body = tmpBody;
            }
        }
        item.snippet = body;
        item.date = cursor.getLong(DATE);
        return item;
    }

    /**
     * Returns 2 when the main module reports the logged-out state, else 0; type 1 is never
     * produced here, though callers also test for it.
     */
    public static int getLoadType(Context context) {
        return MainProxy.g.getServiceInterface().getLoginOutState() ? 2 : 0;
    }

    /**
     * Convenience overload with no explicit person, on its first attempt.
     */
    public static Conversation getOrCreateConversationByAddressFromDb(Context context, boolean createIfNotExist,
                                                                      String address, long threadId, int msgBoxType) {
        return getOrCreateConversationByAddressFromDb(context, createIfNotExist, address, threadId, msgBoxType, "", false);
    }

    /**
     * Looks up one conversation by address. For box types 1, 1024 and 8388608 it merges the
     * provider row with the platform thread and its unread SMS/MMS; for box type 8 only the
     * provider is used; any other box type returns null. isSecond blocks the insert on the retry
     * so recursion stops after one level.
     */
    public static Conversation getOrCreateConversationByAddressFromDb(Context context, boolean createIfNotExist,
                                                                      String address, long threadId, int msgBoxType,
                                                                      String person, boolean isSecond) {
        LogF.d(TAG, "getOrCreateConversationByAddressFromDb address = " + address + " threadId = " + threadId +
                " boxType = " + msgBoxType + " person = " + person);
        // Start time for the cost log, which only the box type 1, 1024 and 8388608 path reaches.
        long b = System.currentTimeMillis();
        int type = getLoadType(context);
        ContentResolver resolver = context.getContentResolver();
        Conversation conv = null;
        // Box type 1024 is the value ALL_THREADS_PROJECTION assigns to platform thread rows.
        if (msgBoxType == 1 || msgBoxType == 1024 || msgBoxType == 8388608) {
            // A number known as a chatbot's sms number is switched to the chatbot's own address
            // and box type 8388608 before any query.
            if (msgBoxType == 1 || msgBoxType == 1024) {
                ChatBotInfo chatBotInfo = ChatbotUtils.getChatBotInfoByNum(context, address);
                if (chatBotInfo != null) {
                    msgBoxType = 8388608;
                    address = chatBotInfo.getAddress();
                }
            }
            // Provider lookup uses the notify tag even for normal conversations, so the row is
            // read with getNotifyValueFromCursor.
            if (type == 0 || type == 1) {
                Cursor cursor = resolver.query(Conversations.Conv.getUri(address), null, NOTIFY_CONV_TYPE, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        conv = getNotifyValueFromCursor(cursor);
                    } else {
                        // On a miss, inserts a bare row (address, thread ID, box type) and retries
                        // once with isSecond set; the retry passes "" as person, so a caller's
                        // person is not applied to a newly created conversation.
                        if (createIfNotExist && !isSecond) {
                            Conversation tmpConv = new Conversation();
                            tmpConv.setAddress(address);
                            tmpConv.setThreadId(threadId + "");
                            tmpConv.setBoxType(msgBoxType);
                            ConversationUtils.insert(context, tmpConv);
                            // Returns straight from the retry, skipping this call's finally only
                            // after it runs, so the cursor is still closed.
                            return getOrCreateConversationByAddressFromDb(context, createIfNotExist, address,
                                    threadId, msgBoxType, "", true);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // && binds tighter than ||: chatbot conversations reach the thread merge only when a
            // provider row exists and has an sms_num, which also keeps conv non-null for the read
            // below.
            if ((type == 0 || type == 2) && (msgBoxType != 8388608
                    || conv != null && !TextUtils.isEmpty(conv.getSmsNum()))) {
                // A negative thread ID means unknown; the thread is looked up or created from the
                // phone number, which for chatbots is the sms_num.
                if (threadId < 0) {
                    String phoneNum = address;
                    if (msgBoxType == 8388608) {
                        phoneNum = conv.getSmsNum();
                    }
                    threadId = SmsConvUtil.getOrCreateThreadId(context, phoneNum);
                }
                // Thread ID 0 skips all platform lookups.
                if (threadId > 0) {
                    Conversation smsConv = null;
                    // Builds the thread selection from the numeric ID; no selection args are used.
                    String selection = "_id=" + threadId;
                    Cursor cursor = resolver.query(sAllThreadsUri, ALL_THREADS_PROJECTION, selection,
                            null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                smsConv = getSmsValueFromCursor(context, cursor);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    // If the thread is newer, its date and type 321 are copied, and its body only
                    // when non-empty; the thread ID is recorded either way.
                    if (smsConv != null) {
                        if (conv != null) {
                            if (conv.getDate() < smsConv.getDate()) {
                                if (!TextUtils.isEmpty(smsConv.getBody())) {
                                    conv.setBody(smsConv.getBody());
                                }
                                conv.setDate(smsConv.getDate());
                                conv.setType(321);
                            }
                            conv.setThreadId(threadId + "");
                        } else {
                            // With no provider row, the thread stands in, taking the caller's
                            // address and an empty person so the name is rebuilt below.
                            conv = smsConv;
                            conv.setAddress(address);
                            conv.setPerson("");
                        }
                    }

                    // Adds unread SMS and MMS counts for the thread to any provider count; e.g. 1
                    // from the row, 2 SMS and 1 MMS give 4.
                    if (conv != null) {
                        Cursor smsCur = null;
                        Cursor mmsCur = null;
                        try {
                            // A null cursor from either query throws in the counting step; the
                            // exception is caught below, logged, and the count is left as it was.
                            smsCur = resolver.query(Telephony.Sms.CONTENT_URI, new String[]{Telephony.Sms._ID},
                                    "read=0 and thread_id=" + threadId, null, null);
                            mmsCur = resolver.query(android.provider.Telephony.Mms.CONTENT_URI,
                                    new String[]{"_id"},
                                    "read=0 and thread_id=" + threadId, null, null);
                            int unreadCount = smsCur.getCount();
                            unreadCount += mmsCur.getCount();
                            conv.setUnReadCount(conv.getUnReadCount() + unreadCount);
                        } catch (Exception e) {
                            LogF.w(TAG, e.getLocalizedMessage());
                        } finally {
                            if (smsCur != null) {
                                smsCur.close();
                            }
                            if (mmsCur != null) {
                                mmsCur.close();
                            }
                        }
                    }
                }
            }
            // A non-empty person argument overrides the stored one; otherwise an empty person is
            // built from the contacts for each comma-separated address.
            if (conv != null) {
                if (!TextUtils.isEmpty(person)) {
                    conv.setPerson(person);
                }
                if (TextUtils.isEmpty(conv.getPerson())) {
                    String name = "";
                    String[] numbers = address.split(",");
                    for (String val : numbers) {
                        Contact.SingContactData contactData = ContactCache.getContactByNum(val);
                        if (contactData != null) {
                            name += contactData.getDisplayName() + ",";
                            if (conv.getContact() == null) {
                                conv.setContact(contactData);
                            }
                        } else {
                            name += NumberUtils.formatToShow(val) + ",";
                        }
                    }
                    // address came from the caller or a chatbot record; an empty address still
                    // yields one element from split, so the trim works.
                    name = name.substring(0, name.length() - 1);
                    conv.setPerson(name);
                }
            }
        } else if (msgBoxType == 8) {
            // Box type 8 is served only from the provider, with the normal tag and the full
            // projection; for load type 2 no query runs and null is returned.
            if (type == 0 || type == 1) {
                Cursor cursor = resolver.query(Conversations.Conv.getUri(address), null, NORMAL_CONV_TYPE, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        conv = getValueFromCursor(cursor);
                    } else {
                        if (createIfNotExist && !isSecond) {
                            Conversation tmpConv = new Conversation();
                            tmpConv.setAddress(address);
                            tmpConv.setThreadId(threadId + "");
                            tmpConv.setBoxType(msgBoxType);
                            ConversationUtils.insert(context, tmpConv);
                            return getOrCreateConversationByAddressFromDb(context, createIfNotExist, address,
                                    threadId, msgBoxType, "", true);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            if (conv != null) {
                if (!TextUtils.isEmpty(person)) {
                    conv.setPerson(person);
                }
                // Falls back to NickNameUtils, then to the raw address when no nickname exists.
                if (TextUtils.isEmpty(conv.getPerson())) {
                    String name = NickNameUtils.getPerson(context, msgBoxType, address);
                    if (TextUtils.isEmpty(name)) {
                        name = address;
                    }
                    conv.setPerson(name);
                }
            }
            // Returns early, so no cost time is logged for box type 8.
            return conv;
        }
        LogF.d(TAG, "getOrCreateConversationByAddressFromDb cost time : " + (System.currentTimeMillis() - b));
        return conv;
    }

    public static void updateMassMergeConversation(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Conversation item = new Conversation();
        item.setAddress("@GroupMass");
        item.setBoxType(262144);
        item.setPerson("群发助手");
        // Both stay 0 when neither query finds a row, so the aggregate row then has date 0.
        long temp = 0, date = 0;
        // The limit is appended to the sort order to fetch only the newest row.
        Cursor cursor = resolver.query(Conversations.Conversation.CONTENT_URI, new String[]{"date"},
                "box_type=131072", null, "date desc limit 1");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    temp = cursor.getLong(0);
                    date = temp;
                }
            } finally {
                cursor.close();
            }
        }
        cursor = resolver.query(sAllThreadsUri, new String[]{"date"}, ALL_MASS_THREADS_SELECTION_STRING, null, "date desc limit 1");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    temp = cursor.getLong(0);
                    // Takes the larger date: e.g. 100 from the provider and 150 from threads gives
                    // 150.
                    if (temp > date) {
                        date = temp;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // Date and timestamp are set to the same value.
        item.setDate(date);
        item.setTimestamp(date);
        ContentValues values = BeanUtils.fillContentValuesForInsert(item);
        // Update-then-insert: an update touching no rows means the aggregate row does not exist
        // yet, so it is inserted with the same values.
        int count = resolver.update(Conversations.Conversation.CONTENT_URI, values,
                "address='@GroupMass'", null);
        if (count <= 0) {
            resolver.insert(Conversations.Conversation.CONTENT_URI, values);
        }
    }

    /**
     * Receives the merged cursor from loadRecentConversationData on the main thread; the receiver
     * takes over the cursor.
     */
    public interface OnConversationDataLoadDoneListener {
        public void onConversationDataLoadDone(Cursor cursor);
    }

    /**
     * Receives each finished loader cursor after the singleton's maps and counts have been
     * refreshed.
     */
    public interface SmsConvCacheFinishCallback {
        public void onLoadFinished(Cursor cursor);
    }

    /**
     * Same merge of normal conversations as initCacheData. The cursor goes straight to the
     * listener and the cached maps and counts are left untouched.
     */
    public static void loadRecentConversationData(final Context context, final OnConversationDataLoadDoneListener listener) {
        // Load type and helper are captured before the worker starts; each call uses its own
        // helper, so concurrent calls do not share extra data.
        final int loadType = getLoadType(context);
        final SmsConvCursorLoader.ExtraDataHelper helper = new SmsConvCursorLoader.ExtraDataHelper(context);
        (new RxAsyncHelper("")).runInThread(new Func1() {
            public Cursor call(Object obj) {
                ArrayList<MulitCursorLoader.Data> dataList = new ArrayList<>();
                if (loadType == 1 || loadType == 0) {
                    Uri uri = Conversations.Conv.CONTENT_URI;
                    MulitCursorLoader.Data data1 =
                            new MulitCursorLoader.Data(uri, null, NORMAL_CONV_TYPE, null, null);
                    dataList.add(data1);
                }
                if (loadType == 2 || loadType == 0) {
                    Uri uri = sAllThreadsUri;
                    MulitCursorLoader.Data data1 = new MulitCursorLoader.Data(uri,
                            ALL_THREADS_PROJECTION, ALL_THREADS_SELECTION_STRING, null, "date DESC");
                    dataList.add(data1);
                }

                helper.createExtraData(loadType, null);
                Cursor[] cursors = new Cursor[dataList.size()];
                int i = 0;
                for (MulitCursorLoader.Data data : dataList) {
                    cursors[i++] = context.getContentResolver().query(data.uri, data.projection, data.selection, data.selectionArgs, data.sortOrder);
                }
                MergeCursor mcr = new MergeCursor(cursors);
                Cursor cr = new SmsConvCursorLoader.ConvSortCursor(mcr, true, loadType == 0, helper);
                // Same monitor wait as in initCacheData before the cursor is handed over.
                if (!helper.getDone()) {
                    LogF.d(TAG, "-----等待额外数据加载完毕-----");
                    synchronized (helper) {
                        LogF.d(TAG, "-----额外数据加载完毕-----");
                    }
                }
                return cr;
            }
        }).runOnMainThread(new Func1() {
            @Override
            public Object call(Object cursor) {
                // Runs on the main thread; the helper's maps and counts are dropped, so converters
                // called on this cursor still read the singleton's last cached data.
                listener.onConversationDataLoadDone((Cursor) cursor);
                return null;
            }
        }).subscribe();
    }
}
