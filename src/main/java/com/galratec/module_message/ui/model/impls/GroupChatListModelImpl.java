/*
 * Loads the group list from the GroupInfo content provider with an androidx CursorLoader and
 * passes the cursor to a callback. The filter is fixed at construction in mType. loadGroupChatList
 * stores the context and callback that onCreateLoader and onLoadFinished read later, so it must
 * run before the loader manager calls them. Only rows with status 2 are kept.
 */
package com.galratec.module_message.ui.model.impls;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.galratec.module_message.ui.model.GroupChatListModel;
import com.ixvono.business.provider.Conversations;

import java.util.Random;

public class GroupChatListModelImpl implements GroupChatListModel, LoaderManager.LoaderCallbacks<Cursor> {

    private Context mContext;
    private int mType;
    private GroupChatListModel.GroupChatListLoadFinishCallback mConvListLoadFinishCallback;

    public GroupChatListModelImpl() {
        // The no-argument form picks mode 0, so no type condition is added.
        this(0);
    }

    /**
     * @param type 0: 全部，1: 仅 type=1 的群，其他: type 不为 1 的群
     */
    public GroupChatListModelImpl(int type) {
        mType = type;
    }


    @Override
    public void loadGroupChatList(Context context, LoaderManager manager, GroupChatListModel.GroupChatListLoadFinishCallback convListLoadFinishCallback) {
        mContext = context;
        mConvListLoadFinishCallback = convListLoadFinishCallback;
        // Each call gets a fresh time-seeded random ID, so initLoader creates a new loader instead
        // of reusing one registered under an earlier ID.
        int id = new Random(System.currentTimeMillis()).nextInt();
        manager.initLoader(id, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selections;
        String[] selectionArgs;
        // Example: mType 1 gives "status=? and type=?" with {"2","1"}. mType 5 falls to the last
        // branch, "type<>?", which drops type-1 groups.
        if (mType == 0) {
            selections = "status=?";
            selectionArgs = new String[]{"2"};
        } else if (mType == 1) {
            selections = "status=? and type=?";
            selectionArgs = new String[]{"2", String.valueOf(1)};
        } else {
            selections = "status=? and type<>?";
            selectionArgs = new String[]{"2", String.valueOf(1)};
        }
        // 按照降序排列
        CursorLoader loader = new CursorLoader(mContext, Conversations.GroupInfo.CONTENT_URI,
                new String[]{"identify", "address", "owner", "person", "date", "type"}, selections, selectionArgs, "date DESC");
        return loader;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor is passed on as is; the callback stored by loadGroupChatList must be non-null
        // here.
        mConvListLoadFinishCallback.onLoadFinished(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        loader.reset();
    }
}
