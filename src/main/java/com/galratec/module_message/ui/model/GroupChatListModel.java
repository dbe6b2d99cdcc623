/*
 * Contract for loading the group chat list through a LoaderManager, with the resulting Cursor
 * passed to GroupChatListLoadFinishCallback.onLoadFinished.
 */
package com.galratec.module_message.ui.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;

import com.cmcc.cmrcs.android.ui.model.BaseModel;

/**
 * #desp: 群聊列表
 *
 *
 */

public interface GroupChatListModel extends BaseModel {

    void loadGroupChatList(Context context, LoaderManager loaderManager, GroupChatListLoadFinishCallback callback);

    interface GroupChatListLoadFinishCallback{
        void onLoadFinished(Cursor data);
    }
}
