/*
 * Loads a group conversation's messages page by page. loadMessages and loadMoreMessages first run
 * preLoad, a date-only query that finds the cutoff time mGlobalLoadStartTime and whether older
 * messages remain. They then start or restart a single loader that selects every non-type-3
 * message for mAddress at or after that cutoff, oldest first. onLoadFinished hands the cursor,
 * mLoadType and mCanLoadMore to the callback, then writes the newest message date and
 * mGlobalLoadLastTime back to the loader's helper. loadMessages must run first because it sets the
 * context, address and callback.
 */
package com.galratec.module_message.ui.model.impls;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.ui.utils.MulitCursorLoader;
import com.cmcc.cmrcs.android.ui.utils.SmsMsgCursorLoader;
import com.galratec.module_message.ui.model.BaseMsgModel;
import com.galratec.module_message.ui.model.GroupChatModel;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;

import rx.functions.Func1;

public class GroupChatModelImpl extends BaseMsgModel implements GroupChatModel, LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "GroupChatModelImpl";
    /**
     * Computed once per class load from a hash of the time string. ID is one above it, so every
     * instance uses the same loader ID.
     */
    private static final int MORE_MSG_ID = String.valueOf(System.currentTimeMillis()).hashCode();
    private static final int ID = MORE_MSG_ID + 1;
    private Context mContext;
    private LoaderManager mLoaderManager;
    private GroupChatLoadFinishCallback mGroupChatLoadFinishCallback;
    private long beginTime;
    private String mAddress;
    //LoadType 0:第一次加载 3:加载完成后的后续加载 4:加载更多旧消息
    private int mLoadType;

    //加载时候开始时间
    protected long mGlobalLoadStartTime = 0;
    //加载时候结束时间
    protected long mGlobalLoadLastTime = 0;

    private long mLastMsgTime = 0;
    /**
     * True when preLoad found more than one page of older rows; it is only forwarded to the
     * callback.
     */
    private boolean mCanLoadMore = false;

    @Override
    public void reStartLoader() {
        mLoaderManager.restartLoader(ID, null, this);

    }

    @Override
    public void loadMoreMessages(LoaderManager loaderManager) {
        // Zero means the last preLoad found no more than one page, so there is nothing older to
        // fetch. It also stops a call made before loadMessages.
        if (mGlobalLoadStartTime <= 0) {
            LogF.i(TAG, "not init mGlobalLoadStartTime, return");
            return;
        }

        mLoaderManager = loaderManager;
        // The old cutoff becomes the loader's last-load bound, and preLoad searches for the next
        // 20 messages strictly before it.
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
                        // restartLoader drops the old loader. The new query, with the lower
                        // cutoff, returns the earlier rows plus the older page.
                        reStartLoader();

                        return null;
                    }
                }).subscribe();
    }

    /**
     * Fetches only dates, newest first, with a limit of one row more than the page size; that
     * extra row shows whether anything older exists. With a full result, the cutoff is the date of
     * the page's oldest row, so date>=cutoff covers the page. Otherwise the cutoff stays 0 and the
     * later query takes every message. A null cursor leaves false and 0.
     */
    private PreLoadFindResult preLoad(int loadNum, long loadTime) {
        PreLoadFindResult result = new PreLoadFindResult();
        int loadmsgCount = 0;

        if (loadNum > 0) {
            // loadNum / 20 is integer division. 5 gives round(0.5f)=1, so 20. 25 gives
            // round(1.5f)=2, so 40. 40 gives round(2.5f)=3, so 60.
            loadmsgCount = Math.round(loadNum / 20 + 0.5f) * 20;
        } else {
            loadmsgCount = 20;
        }

        String where = Conversations.buildWhereAddress(mAddress);
        Cursor cursor = null;
        if (loadTime > 0) {
            where = where + " AND type<>3 AND date<" + loadTime;
            String sortOrder = "date DESC limit " + (loadmsgCount + 1);
            cursor = mContext.getContentResolver().query(Conversations.Group.CONTENT_URI, new String[]{"date"}, where, null, sortOrder);
        } else {
            where = where + " AND type<>3";
            String sortOrder = "date DESC limit " + (loadmsgCount + 1);
            cursor = mContext.getContentResolver().query(Conversations.Group.CONTENT_URI, new String[]{"date"}, where, null, sortOrder);
        }

        if (cursor != null) {
            if (cursor.getCount() < loadmsgCount + 1) {
                result.sCanLoadMore = false;
                result.sLoadStartTime = 0;
            } else {
                result.sCanLoadMore = true;
                // Position loadmsgCount - 1 is the page's oldest row. With 20 this reads the 20th
                // newest date; row 21 only proves that older rows remain.
                if (cursor.moveToPosition(loadmsgCount - 1)) {
                    result.sLoadStartTime = cursor.getLong(0);
                }
            }
            cursor.close();
        }

        return result;
    }

    @Override
    public void loadMessages(Context context, int loadNum, String address, long loadTime, LoaderManager loaderManager,
                             final GroupChatLoadFinishCallback groupChatLoadFinishCallback) {
        mContext = context;
        mLoaderManager = loaderManager;
        mAddress = address;
        mGlobalLoadLastTime = loadTime;
        mGroupChatLoadFinishCallback = groupChatLoadFinishCallback;

        new RxAsyncHelper("")
                .runInThread(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return preLoad(loadNum, loadTime);
                    }
                })
                .runOnMainThread(new Func1<PreLoadFindResult, Object>() {
                    @Override
                    public Object call(PreLoadFindResult preloadResult) {
                        mGlobalLoadStartTime = preloadResult.sLoadStartTime;
                        mCanLoadMore = preloadResult.sCanLoadMore;
                        mLoadType = 0; //第一次加载
                        // If a loader is already registered under ID on this manager, initLoader
                        // reuses it instead of building a new one.
                        mLoaderManager.initLoader(ID, null, GroupChatModelImpl.this);

                        return null;
                    }
                }).subscribe();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        beginTime = System.currentTimeMillis();
        SmsMsgCursorLoader loader = new SmsMsgCursorLoader(mContext, false, mGlobalLoadStartTime, mGlobalLoadLastTime, mLastMsgTime);

        String where = Conversations.buildWhereAddress(mAddress);
        where = where + " AND type<>3 AND date>=" + mGlobalLoadStartTime;

        MulitCursorLoader.Data groupData = new MulitCursorLoader.Data(Conversations.Group.CONTENT_URI,
                new String[]{"_id", "8 AS box_type", "msg_id", "address", "send_address", "person", "body", "date",
                        "update_time", "type", "status", "locked", "error_code", "ext_url", "ext_title", "ext_file_name",
                        "ext_file_path", "ext_size_descript", "ext_file_size", "ext_down_size", "ext_thumb_path", "thread_id",
                        "read", "ext_file_size", "ext_down_size", "ext_short_url", "seen", "notify_date", "title", "identify",
                        "pa_uuid", "xml_content", "anim_id", "author", "sub_img_path", "sub_original_link", "sub_source_link",
                        "sub_title", "sub_url", "sub_body", "address_id", "text_size", "at_list", "ext_status", "exact_read",
                        "exd_send_status", "call_message"}, where, null, "date ASC");
        loader.addData(groupData);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        LogF.d(TAG, "onLoadFinished time : " + (System.currentTimeMillis() - beginTime));

        // Other loader types are ignored, so mLoadType and mLastMsgTime change only for
        // SmsMsgCursorLoader results.
        if (loader instanceof SmsMsgCursorLoader) {
            SmsMsgCursorLoader smsLoader = (SmsMsgCursorLoader) loader;
            SmsMsgCursorLoader.ExtraDataHelper helper = smsLoader.getExtraDataHelper();

            int addNum = helper.getAddNum();
            int loadMoreNum = helper.getLoadMoreNum();

            mGroupChatLoadFinishCallback.onLoadFinished(cursor, mLoadType, mCanLoadMore, addNum, loadMoreNum);
            //记录最后一条消息的时间
            if (cursor.moveToLast()) {
                mLastMsgTime = cursor.getLong(cursor.getColumnIndex("date"));
            }
            helper.setLastMsgTime(mLastMsgTime);
            helper.setLastTime(mGlobalLoadLastTime);

            // Any later delivery from the same loader, without a new loadMessages or
            // loadMoreMessages call, is reported as type 3.
            mLoadType = 3;
            LogF.d(TAG, "onLoadFinished over time : " + (System.currentTimeMillis() - beginTime));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        LogF.d(TAG, "onLoaderReset");
    }

}
