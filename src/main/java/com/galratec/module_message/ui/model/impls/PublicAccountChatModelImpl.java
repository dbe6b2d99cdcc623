/*
 * Loads public-account chat messages for one address through two Android loaders that share the
 * base model's state. loadMessages stores the context, loader manager, address and callback, sizes
 * the first page, then starts the main loader, whose query takes the newest messages at or after
 * mGlobalLoadStartTime. Each finished load is merged through updateMessagesDataResource, and the
 * main loader's query conditions are rebuilt from the current times. loadMoreMessages runs a
 * second, one-shot loader for the 20 messages just older than that start time and destroys it
 * afterwards. loadMessages must run first, since both loaders read mContext, mAddress and
 * mLoaderManager.
 */
package com.galratec.module_message.ui.model.impls;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.galratec.module_message.ui.model.PublicAccountChatModel;
import com.galratec.module_message.utils.MessageCursorLoader;
import com.ixvono.business.model.Message;
import com.ixvono.business.model.Platform;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.Log;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Random;

/**
 *  公众号消息显示
 */
public class PublicAccountChatModelImpl extends MsgBaseModel implements PublicAccountChatModel,
        LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "PublicAccountChatModelImpl";

    /**
     * Seeded from the clock, so the main loader ID varies between runs; being static, every
     * instance of this class uses the same ID within a LoaderManager.
     */
    private static final int ID = new Random(System.currentTimeMillis()).nextInt();
    /**
     * One above ID so the two loaders never share an ID; at Integer.MAX_VALUE the sum wraps to
     * Integer.MIN_VALUE, which is still distinct.
     */
    private static final int MORE_MSG_ID = ID + 1;

    /**
     * Set in loadMessages and read by both loaders when they build their selections.
     */
    private String mAddress;
    private MoreMsgLoaderCallback mMoreMsgLoaderCallback;
    /**
     * Kept so the more-messages callback can reach the main loader by ID and destroy its own
     * loader.
     */
    private LoaderManager mLoaderManager;

    /**
     * Time the main loader was last created, used only to log how long loading took.
     */
    private long beginTime;

    public PublicAccountChatModelImpl() {
        // Tells the shared base model which kind of message rows it handles.
        msgType = MessageCursorLoader.CursorToDataHelper.MsgDataType.TYPE_PUBLIC_ACCOUNT;
    }

    // 加载消息
    @Override
    public void loadMessages(Context context, int messageLoadCount, String address, long messageLoadStartTime, LoaderManager loaderManager, final MsgLoadFinishCallback chatlistoadFinishCallback) {
        mContext = context;
        mLoaderManager = loaderManager;
        mAddress = address;
        mLoadFirstTime = messageLoadStartTime;
        mMsgLoadFinishCallback = chatlistoadFinishCallback;
        // A count of zero or less keeps whatever mMessageLoadCount the base model already holds.
        if (messageLoadCount > 0) {
            // Integer division then rounding gives (n / 20 + 1) * 20: for 45, 45 / 20 = 2,
            // round(2.5) = 3, result 60; for 40 the result is also 60, and for 19 it is 20.
            mMessageLoadCount = (int) (Math.round(messageLoadCount / 20 + 0.5f) * 20);          //  取大于该数的最小的20的倍数
        }
        // A positive start time means the chat opens at a searched message, so the first page must
        // reach back to it.
        if (mLoadFirstTime > 0) {
            //  计算搜索界面跳转到聊天界面需要多少条数据
            String selection     = String.format("address like ? AND (pre_message<=%s)", "0 OR pre_message is null");
            selection           += " AND type<>3 AND date>=" + mLoadFirstTime;
            // Counts rows with the same filters as the main loader, minus the update_time check,
            // from the start time onward.
            Cursor cursor = context.getContentResolver().query(Conversations.Platform.CONTENT_URI, new String[]{"_id"}, selection, new String[]{"%" + mAddress + "%"}, null);
            if (cursor != null) {
                mSearchPos = cursor.getCount();
                // Example: with a rounded count of 20 and 35 matching rows, mSearchPos becomes 35
                // and the first page loads 55 messages. A null cursor leaves both values
                // unchanged.
                mMessageLoadCount += cursor.getCount();
                cursor.close();
            }
        }
        // initLoader reuses a live loader with the same ID without calling onCreateLoader again,
        // so a repeat call keeps the earlier query.
        loaderManager.initLoader(ID, null, this);
    }

    @Override
    public void loadMoreMessages(LoaderManager loaderManager) {
        // Until the base model holds a positive start time there is no boundary to page older
        // messages from.
        if (mGlobalLoadStartTime <= 0) {
            Log.d(TAG, "not init mGlobalLoadStartTime, return");
            return;
        }
        // Created once and reused for every later page.
        if (mMoreMsgLoaderCallback == null) {
            mMoreMsgLoaderCallback = new MoreMsgLoaderCallback();
        }
        // Because the callback destroys this loader after each finish, each call here builds a
        // fresh query from the current start time; a call while one is still running reuses that
        // loader.
        loaderManager.initLoader(MORE_MSG_ID, null, mMoreMsgLoaderCallback);
    }

    @Override
    public void clearAllMsg() {
        // Only the base model's list is cleared; the loaders and their conditions are left as they
        // are.
        mSourceDataList.clear();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        beginTime = System.currentTimeMillis();

        // sqlEscapeString quotes the %-wrapped address for a LIKE substring match written straight
        // into the selection, since this query passes no selection arguments.
        String selection = String.format("address like %s AND (pre_message<=%s)", DatabaseUtils.sqlEscapeString("%" + mAddress + "%"), "0 OR pre_message is null");

        // Type 3 rows are excluded, and only rows updated after mCurrentUpdateTime are taken.
        selection += " AND type<>3"
                + " AND date>=" + mGlobalLoadStartTime + " AND update_time>" + mCurrentUpdateTime;
        // The row cap rides on the sort order string, because this query has no separate limit
        // argument.
        String sortOrder = "date DESC LIMIT " + mMessageLoadCount;
        MessageCursorLoader messageCursorLoader = new MessageCursorLoader(mContext);
        // The helper turns each row into a Platform message that onLoadFinished reads back.
        MessageCursorLoader.CursorToDataHelper<Platform> dataHelper = new MessageCursorLoader.CursorToDataHelper<>(Platform.class, MessageCursorLoader.CursorToDataHelper.MsgDataType.TYPE_PUBLIC_ACCOUNT);
        messageCursorLoader.setDataHelper(dataHelper);
        MessageCursorLoader.MessageQueryData queryData = new MessageCursorLoader.MessageQueryData(Conversations.Platform.CONTENT_URI,
                new String[]{"_id", "msg_id", "thread_id", "address", "person", "body", "date", "update_time", "type",
                "32 AS box_type", "status", "locked", "error_code", "ext_url", "ext_short_url", "ext_title", "read",
                "ext_file_name", "ext_file_path", "ext_thumb_path", "ext_size_descript", "ext_file_size",
                "ext_down_size", "sub_body", "sub_img_path", "sub_title", "sub_url", "pa_uuid", "author",
                "template_top_color", "template_title", "template_first_text", "template_first_color",
                "template_last_text", "template_last_color", "template_url", "template_name", "template_value_text",
                "template_value_color", "appname", "appurl", "send_address"}, selection, null, sortOrder);
        messageCursorLoader.addMessageData(queryData);
        return messageCursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LogF.d(TAG + "ksbk", "onLoadFinished: init ");
        Log.d(TAG, "onLoadFinished time : " + (System.currentTimeMillis() - beginTime));
        if (loader instanceof MessageCursorLoader) {
            MessageCursorLoader messageCursorLoader = (MessageCursorLoader) loader;
            MessageCursorLoader.CursorToDataHelper helper = messageCursorLoader.getDataHelper();
            if (helper != null) {
                // A shallow copy, so later changes the loader makes to the helper's list do not
                // alter what is merged.
                ArrayList<Message> list = (ArrayList<Message>) helper.getLoadDataArrayList().clone();
                // An empty result leaves both the list and the query conditions as they were.
                if (list.size() > 0) {
                    // false here, against true in the more-messages path, where rows are appended.
                    updateMessagesDataResource(list, false);    //  更新好消息列表
                    //  还要设置相应的查询条件
                    ArrayList<MessageCursorLoader.MessageQueryData> messageData = messageCursorLoader.getMessageData();
                    for (MessageCursorLoader.MessageQueryData queryData : messageData) {
                        MessageCursorLoader.MessageQueryCondition condition = new MessageCursorLoader.MessageQueryCondition();
                        // The prefix keeps two %d slots for the start time and update time passed
                        // to setTime.
                        condition.setPrefix(Conversations.buildWhereAddress(mAddress)
                                + " AND type<>3"
                                + " AND date>=%d AND update_time>%d AND (pre_message<=0 OR pre_message is null)");
                        condition.setOrder("date DESC");
                        // Uses the times held at this moment, after the merge above.
                        condition.setTime(mGlobalLoadStartTime, mCurrentUpdateTime);
                        queryData.setCondition(condition);
                    }
                } else {
                    Log.d(TAG, "---------update list is empty----------");
                }
            } else {
                Log.e(TAG, "---------helper is null----------");
            }
            Log.d(TAG, "onLoadFinished over time : " + (System.currentTimeMillis() - beginTime));
        } else {
            // Any other loader type is only logged and ignored.
            Log.e(TAG, "loader class invaild, return " + loader.getClass());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "onLoaderReset");
        //  这里不需要进行处理
    }

    /**
     * Callbacks for the one-shot loader that fetches older messages, sharing the outer mAddress,
     * mContext and mLoaderManager.
     */
    private class MoreMsgLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            String selection = String.format("address like %s AND (pre_message<=%s)", DatabaseUtils.sqlEscapeString("%" + mAddress + "%"), "0  OR pre_message is null");
            // Strictly older than the start time, with no update_time filter, so it never overlaps
            // the main loader's range.
            selection += " AND type<>3"
                    + " AND date<" + mGlobalLoadStartTime;
            // A fixed page of the 20 newest messages before the boundary.
            String sortOrder = "date DESC LIMIT " + 20;
            MessageCursorLoader messageCursorLoader = new MessageCursorLoader(mContext);
            MessageCursorLoader.CursorToDataHelper<Platform> dataHelper = new MessageCursorLoader.CursorToDataHelper<>(Platform.class, MessageCursorLoader.CursorToDataHelper.MsgDataType.TYPE_PUBLIC_ACCOUNT);
            messageCursorLoader.setDataHelper(dataHelper);
            MessageCursorLoader.MessageQueryData queryData = new MessageCursorLoader.MessageQueryData(Conversations.Platform.CONTENT_URI,
                    new String[]{"_id", "msg_id", "thread_id", "address", "person", "body", "date", "update_time",
                    "type", "32 AS box_type", "status", "locked", "error_code", "ext_url", "ext_short_url", "ext_title",
                    "read", "ext_file_name", "ext_file_path", "ext_thumb_path", "ext_size_descript", "ext_file_size",
                    "ext_down_size", "sub_body", "sub_img_path", "sub_title", "sub_url", "pa_uuid", "author",
                    "template_top_color", "template_title", "template_first_text", "template_first_color",
                    "template_last_text", "template_last_color", "template_url", "template_name", "template_value_text",
                    "template_value_color", "appname", "appurl", "send_address"}, selection, null, sortOrder);
            messageCursorLoader.addMessageData(queryData);
            return messageCursorLoader;
        }

        @Override
        public void onLoadFinished(Loader loader, Cursor data) {
            LogF.d(TAG + "ksbk", "onLoadFinished: more");
            Log.d(TAG, "MoreMsgLoaderCallback onLoadFinished");
            //  还要设置相应的查询条件
            if (loader instanceof MessageCursorLoader) {
                MessageCursorLoader.CursorToDataHelper helper = ((MessageCursorLoader) loader).getDataHelper();
                if (helper != null) {
                    ArrayList<Message> list = (ArrayList<Message>) helper.getLoadDataArrayList().clone();
                    // The copy is appended even when empty.
                    updateMessagesDataResource(list, true);     //   追加到源数据

                    // getLoader returns null if the main loader was never started or has been
                    // destroyed; then its conditions are skipped.
                    Loader loaderTmp = mLoaderManager.getLoader(ID);
                    if (loaderTmp != null && loaderTmp instanceof MessageCursorLoader) {
                        MessageCursorLoader messageCursorLoader = (MessageCursorLoader) loaderTmp;
                        ArrayList<MessageCursorLoader.MessageQueryData> messageData = messageCursorLoader.getMessageData();
                        for (MessageCursorLoader.MessageQueryData queryData : messageData) {
                            //  调整ID=ID的这个Loader的查询条件截止时间
                            MessageCursorLoader.MessageQueryCondition condition = new MessageCursorLoader.MessageQueryCondition();
                            condition.setPrefix(Conversations.buildWhereAddress(mAddress)
                                    + " AND type<>3"
                                    + " AND date>=%d AND update_time>%d AND (pre_message<=0 OR pre_message is null)");
                            condition.setOrder("date DESC");
                            // Takes the start and update times held after the append.
                            condition.setTime(mGlobalLoadStartTime, mCurrentUpdateTime);
                            queryData.setCondition(condition);
                        }
                    }

                } else {
                    Log.e(TAG, "---------helper is null----------");
                }
                // Runs whether or not the helper was null; without it the next initLoader would
                // return this same loader and its old boundary.
                mLoaderManager.destroyLoader(MORE_MSG_ID);
            } else {
                Log.e(TAG, "loader class invaild, return " + loader.getClass());
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Nothing is held here that needs releasing.
            Log.d(TAG, "MoreMsgLoaderCallback onLoaderReset");
        }
    }

}
