/*
 * Contract for paged group chat messages: loadMessages starts from an address, row limit and date,
 * and loadMoreMessages extends it. The callback reports the Cursor, start position, whether more
 * remain, load type and position.
 */
package com.galratec.module_message.ui.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;

import com.cmcc.cmrcs.android.ui.model.BaseModel;

public interface GroupChatModel extends BaseModel {


    void loadMessages(Context context, int limit, String address, long date, LoaderManager loaderManager, GroupChatLoadFinishCallback callback);

    void loadMoreMessages(LoaderManager loaderManager);

    void reStartLoader();

    interface GroupChatLoadFinishCallback{
        void onLoadFinished(Cursor data, int loadStartPosition, boolean canLoadMore, int loadType, int loadPosition);
    }
}
