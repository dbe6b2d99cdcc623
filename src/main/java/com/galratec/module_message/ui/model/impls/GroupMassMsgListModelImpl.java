/*
 * Runs a framework CursorLoader over the conversations table and forwards every cursor to the
 * callback given to loadGroupMassMsgList. On reset it passes null so the receiver lets go of the
 * old cursor.
 */
package com.galratec.module_message.ui.model.impls;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.galratec.module_message.ui.model.GroupMassMsgListModel;
import com.ixvono.business.provider.Conversations;
import com.ixvono.business.util.Type;

/**
 * Loads the conversations of the group-mass box (box type TYPE_BOX_GROUP_MASS), newest first.
 */
public class GroupMassMsgListModelImpl implements GroupMassMsgListModel, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Fixed for the run. initLoader with an ID that already exists reuses that loader and its data
     * instead of querying again.
     */
    private static final int ID = GroupMassMsgListModelImpl.class.hashCode();
    private Context mContext;
    private GroupMassMsgListLoadFinishCallback mCallback;

    @Override
    public void loadGroupMassMsgList(Context context, LoaderManager loaderManager, GroupMassMsgListLoadFinishCallback callback) {
        mContext = context;
        mCallback = callback;
        // Context and callback are stored first. onCreateLoader needs mContext, and a reused
        // loader may deliver its data right away.
        loaderManager.initLoader(ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The mask test matches any row whose box_type has any bit of TYPE_BOX_GROUP_MASS set, so
        // box types that combine it with other flags are included too.
        return new CursorLoader(mContext, Conversations.Conversation.CONTENT_URI, null,
                "(box_type & ?) > 0", new String[]{String.valueOf(Type.TYPE_BOX_GROUP_MASS)}, "date DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mCallback.onLoadFinished(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mCallback.onLoadFinished(null);
    }
}
