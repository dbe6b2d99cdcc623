/*
 * Runs a filtered query over the group-info content provider for the group search fragment and
 * gives the matches back to it as GroupInfo objects. Callers set the type filter and the query
 * text, then call startLoader, which restarts loader 0. onCreateLoader then builds the SQL from
 * those current fields, and onLoadFinished turns each row into a GroupInfo and pushes the list to
 * the fragment. setQuery must be called before startLoader, because onCreateLoader escapes the
 * query text.
 */
package com.galratec.module_message.ui.presenter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.cmcc.cmrcs.android.data.GlobalSearch;
import com.galratec.module_message.ui.fragment.GroupChatListSearchFragment;
import com.ixvono.business.model.GroupInfo;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;

public class GroupChatListSearchLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private String TAG = "GroupChatListSearchLoader";
    private GroupChatListSearchFragment mView;
    private LoaderManager loaderManager;
    private Context mContext;
    private String query;
    /**
     * Chooses which extra type clause onCreateLoader adds, and defaults to no type filter.
     */
    private int type = TYPE_ALL;
    public final static int TYPE_ALL = 0;
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_ENTERPRISE = 2;

    public GroupChatListSearchLoader(Context mContext, GroupChatListSearchFragment view) {
        this.mContext = mContext;
        this.mView = view;
        // Taken once, at construction; if it is null, startLoader only logs.
        loaderManager = mView.getLoaderManager();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setQuery(CharSequence query) {
        // A null argument throws here, because toString is called on it.
        this.query = query.toString();
    }

    public void startLoader() {
        if (loaderManager != null) {
            // Restarting drops any earlier loader with id 0, so each call runs the query again
            // with the current type and query; args is null because that state is read from the
            // fields.
            loaderManager.restartLoader(0, null, this);
        } else {
            LogF.d(TAG, "startLoader loaderManager is null ");
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        String selection = "";
        if (type == TYPE_ALL) {
            // The placeholders take status "2", the escaped query wrapped in % for a substring
            // match, and "/" as the LIKE escape character.
            selection = "status=? AND person like ? escape ?";
        } else if (type == TYPE_NORMAL) {
            String temp = "type = " + String.valueOf(1);
            selection = "status=? AND " + temp + " AND person like ? escape ?";
        } else if (type == TYPE_ENTERPRISE) {
            // Both type 2 and type 3 count as enterprise groups.
            String temp = "(type = 2 or type = 3)";
            selection = "status=? AND " + temp + " AND person like ? escape ?";
        }
        String[] selectionArgs = new String[]{"2", "%" + GlobalSearch.sqliteEscape(query) + "%", "/"};
        String[] projection =
                new String[]{
                        "identify",
                        "address",
                        "owner",
                        "person",
                        "date",
                        "type",
                        "member_count",
                        "(select date from Conversation where address=GroupInfo.address) as d"
                };
        // d is the date of the conversation with the same address, so groups with recent chats
        // come first and ties sort by name.
        String sortOrder = "d desc,person asc";
        return new CursorLoader(mContext, Conversations.GroupInfo.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        Cursor cursor = data;
        ArrayList<GroupInfo> groupSearchList = new ArrayList<>();
        if (cursor != null) {
            // Rewinds the cursor; the loop is bounded by the count and also stops early if
            // moveToNext fails.
            cursor.moveToPosition(-1);
            int t = cursor.getCount();
            for (int i = 0; i < t; i++) {
                if (!cursor.moveToNext()) {
                    break;
                }
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setIdentify(cursor.getString(cursor.getColumnIndex("identify")));
                groupInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                groupInfo.setPerson(cursor.getString(cursor.getColumnIndex("person")));
                groupInfo.setMemberCount(cursor.getInt(cursor.getColumnIndex("member_count")));
                groupInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                groupSearchList.add(groupInfo);
            }
        }
        if (mView != null) {
            // When the cursor is null, an empty list is still delivered.
            mView.upDateGroupList(groupSearchList);
        } else {
            LogF.d(TAG, "onLoadFinished mView is null ");
        }
    }

    /**
     * No cursor is kept past onLoadFinished, so there is nothing to clear.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
