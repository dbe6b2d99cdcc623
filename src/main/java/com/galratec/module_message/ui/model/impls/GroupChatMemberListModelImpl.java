/*
 * Loads the members of one group chat from the GroupMember provider with a CursorLoader and passes
 * the cursor to a callback. loadGroupMembers records the group ID, context and callback. It then
 * destroys the loader it started on the previous call before starting a new one under a fresh
 * random ID, so only the latest request stays registered. onCreateLoader reads mGroupChatId when
 * the loader is built and keeps members whose status is 2 or 4, newest first.
 */
package com.galratec.module_message.ui.model.impls;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.galratec.module_message.ui.model.GroupChatMemberListModel;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.Log;

import java.util.Random;

public class GroupChatMemberListModelImpl implements GroupChatMemberListModel, LoaderManager.LoaderCallbacks<Cursor> {

    private Context mContext;
    private GroupChatMemberListModel.GroupChatMemberLoadFinishCallback mCallback;
    private String mGroupChatId = null;
    private LoaderManager mLoaderManager = null;
    /**
     * ID of the loader last started on mLoaderManager, kept so the next call can destroy it.
     */
    private int mLoaderId;

    @Override
    public void loadGroupMembers(Context context, LoaderManager loaderManager, String groupChatId, final GroupChatMemberLoadFinishCallback groupChatMemberLoadFinishCallback) {
        mContext = context;
        mCallback = groupChatMemberLoadFinishCallback;
        mGroupChatId = groupChatId;

        // Skipped on the first call, when no loader has been started yet.
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(mLoaderId);
        }
        int id = new Random(System.currentTimeMillis()).nextInt();
        mLoaderManager = loaderManager;
        mLoaderId = id;
        loaderManager.initLoader(id, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d("AA", "mGroupChatId--:" + mGroupChatId);
        String selection = "group_id=? and (status=2 or status=4)";

        CursorLoader loader = new CursorLoader(mContext, Conversations.GroupMember.CONTENT_URI,
                new String[]{"_id", "group_id", "address", "person", "type", "status"},
                selection,
                new String[]{mGroupChatId}, "date DESC");
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mCallback.onLoadFinished(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        loader.reset();
    }
}
