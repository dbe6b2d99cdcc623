/*
 * Loads one message conversation page by page. The rows come from the Message provider, plus the
 * system thread's rows when a positive thread ID is given. loadMessages and loadMoreMessages run
 * preLoad to find the lower date cutoff and whether older messages exist, then start or restart
 * one SmsMsgCursorLoader that takes non-type-3 rows for mAddress from that cutoff on.
 * onLoadFinished passes the cursor, load type, more-flag and the helper's counts and suggestion
 * position to the callback. It then records the newest date back into the helper. loadMessages
 * must run first to set the context, address, thread and callback.
 */
package com.galratec.module_message.ui.model.impls;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.ui.model.MessageItem;
import com.cmcc.cmrcs.android.ui.utils.MulitCursorLoader;
import com.cmcc.cmrcs.android.ui.utils.SmsMsgCursorLoader;
import com.galratec.module_message.ui.model.BaseMsgModel;
import com.galratec.module_message.ui.model.MessageEditorModel;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;

import java.util.Random;

import rx.functions.Func1;

public class MessageEditorModelImpl extends BaseMsgModel implements MessageEditorModel, LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "MessageEditorModelImpl";
    /**
     * Chosen once per class load from a time-seeded Random, so all instances share this loader ID.
     */
    private static final int ID = new Random(System.currentTimeMillis()).nextInt();
    private Context mContext;
    private String mAddress;
    private LoaderManager mLoaderManager;
    private MessageEditorLoadFinishCallback mMessageEditorLoadFinishCallback;
    //LoadType 0:第一次加载 3:加载完成后的后续加载 4:加载更多旧消息
    private int mLoadType;

    private long beginTime;

    /**
     * Only a positive value makes getUri return a thread URI, which adds the thread's rows to the
     * loader.
     */
    private long mThreadId;

    //加载时候开始时间
    protected long mGlobalLoadStartTime = 0;
    //加载时候结束时间
    protected long mGlobalLoadLastTime = 0;

    /**
     * Date of the last row in the latest result. It seeds each new SmsMsgCursorLoader and is
     * written back to the helper.
     */
    private long mLastMsgTime = 0;

    private boolean mCanLoadMore = false;

    @Override
    public void reStartLoader() {
        mLoaderManager.restartLoader(ID, null, this);

    }

    @Override
    public void loadMoreMessages(LoaderManager loaderManager) {

        // A cutoff of 0 means no older page exists, or loadMessages has not completed its preload
        // yet.
        if (mGlobalLoadStartTime <= 0) {
            LogF.d(TAG, "not init mGlobalLoadStartTime, return");
            return;
        }
        mLoaderManager = loaderManager;
        // The previous cutoff becomes the last-load bound. preLoad then looks strictly before it
        // for one more page of 20.
        mGlobalLoadLastTime = mGlobalLoadStartTime;

        new RxAsyncHelper("")
                .runInThread(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return preLoad(0, mGlobalLoadStartTime);
                    }
                })
                .runOnMainThread(new Func1<PreLoadFindResult, Object>() {
                    @Override
                    public Object call(PreLoadFindResult preloadResult) {
                        mGlobalLoadStartTime = preloadResult.sLoadStartTime;
                        mCanLoadMore = preloadResult.sCanLoadMore;
                        mLoadType = 4;
                        // Restarting under the same ID replaces the loader, so the query runs
                        // again with the lowered cutoff and returns old plus older rows.
                        reStartLoader();

                        return null;
                    }
                }).subscribe();
    }

    @Override
    public void loadMessages(Context context, int number, String address, long threadId, long loadTime, LoaderManager loaderManager, final MessageEditorLoadFinishCallback messageChatListLoadFinishCallback) {
        mContext = context;
        mLoaderManager = loaderManager;
        mAddress = address;
        mThreadId = threadId;
        mGlobalLoadLastTime = loadTime;
        mMessageEditorLoadFinishCallback = messageChatListLoadFinishCallback;

        new RxAsyncHelper("")
                .runInThread(new Func1() {
                    @Override
                    public Object call(Object o) {
                        // number and loadTime are captured from the parameters here, not from the
                        // fields.
                        return preLoad(number, loadTime);
                    }
                })
                .runOnMainThread(new Func1<PreLoadFindResult, Object>() {
                    @Override
                    public Object call(PreLoadFindResult preloadResult) {

                        mGlobalLoadStartTime = preloadResult.sLoadStartTime;
                        mCanLoadMore = preloadResult.sCanLoadMore;
                        mLoadType = 0;//第一次加载
                        mLoaderManager.initLoader(ID, null, MessageEditorModelImpl.this);

                        return null;
                    }
                }).subscribe();
    }

    /**
     * Queries only dates, newest first, with a limit of page size + 1. Getting the extra row sets
     * sCanLoadMore, and the cutoff becomes the date of the page's oldest row. A short result
     * leaves the cutoff 0, so the loader later takes all rows. If the cursor is null, the defaults
     * are returned.
     */
    private PreLoadFindResult preLoad(int loadNum, long loadTime) {

        PreLoadFindResult result = new PreLoadFindResult();

        int loadmsgCount = 0;

        if (loadNum > 0) {
            // Integer division comes first: 15 gives 0 + 0.5f, which rounds to 1, so 20. 45 gives
            // 2 + 0.5f, which rounds to 3, so 60.
            loadmsgCount = Math.round(loadNum / 20 + 0.5f) * 20;
        } else {
            loadmsgCount = 20;
        }

        String where = Conversations.buildWhereAddress(mAddress);
        Cursor cursor = null;

        if (loadTime > 0) {
            where = where + " AND type<>3 AND date<" + loadTime;
            String sortOrder = "date DESC limit " + (loadmsgCount + 1);
            cursor = mContext.getContentResolver().query(Conversations.Message.CONTENT_URI, new String[]{"date"}, where, null, sortOrder);
        } else {

            where = where + " AND type<>3";
            String sortOrder = "date DESC limit " + (loadmsgCount + 1);
            cursor = mContext.getContentResolver().query(Conversations.Message.CONTENT_URI, new String[]{"date"}, where, null, sortOrder);
        }

        if (cursor != null) {
            if (cursor.getCount() < loadmsgCount + 1) {
                result.sCanLoadMore = false;
                result.sLoadStartTime = 0;
            } else {
                result.sCanLoadMore = true;
                // For a page of 20, index 19 is the 20th newest row; the 21st only confirms more
                // exist.
                if (cursor.moveToPosition(loadmsgCount - 1)) {
                    result.sLoadStartTime = cursor.getLong(0);
                }
            }

            cursor.close();
        }

        return result;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {

        beginTime = System.currentTimeMillis();

        SmsMsgCursorLoader loader = new SmsMsgCursorLoader(mContext, false, mGlobalLoadStartTime, mGlobalLoadLastTime, mLastMsgTime);

        // The thread rows are added before the message rows, with MessageItem.PROJECTION and no
        // selection or sort order.
        if (getUri() != null) {
            loader.addData(new MulitCursorLoader.Data(getUri(), MessageItem.PROJECTION, null, null, null));
        }

        String where = Conversations.buildWhereAddress(mAddress);
        where = where + " AND type<>3 AND date>=" + mGlobalLoadStartTime;
        // The constant column "1 AS box_type" gives every row from this source the value 1.
        MulitCursorLoader.Data messageData = new MulitCursorLoader.Data(Conversations.Message.CONTENT_URI,
                new String[]{"_id", "1 AS box_type", "msg_id", "thread_id", "address", "date", "person", "body", "type",
                        "update_time", "status", "read", "locked", "error_code", "ext_url", "ext_short_url", "ext_title",
                        "ext_file_name", "ext_file_path", "ext_thumb_path", "ext_size_descript", "ext_file_size",
                        "ext_down_size", "seen", "send_address", "text_size", "sub_original_link", "sub_source_link", "title",
                        "xml_content", "ext_status", "sub_title", "sub_body", "author", "sub_img_path", "show_send",
                        "message_receipt", "chatbot_sugjson"}, where, null, "date ASC");
        loader.addData(messageData);

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        LogF.d(TAG, "onLoadFinished time : " + (System.currentTimeMillis() - beginTime));

        // Casts without a check, so this relies on the loader being the SmsMsgCursorLoader built
        // in onCreateLoader.
        SmsMsgCursorLoader smsLoader = (SmsMsgCursorLoader) loader;
        SmsMsgCursorLoader.ExtraDataHelper helper = smsLoader.getExtraDataHelper();

        int addNum = helper.getAddNum();
        int loadMoreNum = helper.getLoadMoreNum();
        int sugPos = helper.getSugPos();
        mMessageEditorLoadFinishCallback.onLoadFinished(cursor, mLoadType, mCanLoadMore, addNum, loadMoreNum, sugPos);
        //记录最后一条消息的时间
        if (cursor.moveToLast()) {
            mLastMsgTime = cursor.getLong(cursor.getColumnIndex("date"));
        }
        helper.setLastMsgTime(mLastMsgTime);
        helper.setLastTime(mGlobalLoadLastTime);
        // Later deliveries from this loader are reported as type 3 until the next explicit load.
        mLoadType = 3;

        LogF.d(TAG, "onLoadFinished over time : " + (System.currentTimeMillis() - beginTime));
    }

    @Override
    public void onLoaderReset(Loader loader) {
        LogF.d(TAG, "onLoaderReset");
    }

    /**
     * Returns null for a zero or negative thread ID. For 42, it returns
     * Telephony.Threads.CONTENT_URI with 42 appended.
     */
    public synchronized Uri getUri() {
        return mThreadId <= 0 ? null : ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, mThreadId);
    }
}
