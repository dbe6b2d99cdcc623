/*
 * Contract for paging messages into the forward editor: loadMessages adds an index to the address,
 * limit and date inputs, and loadMoreMessages continues the paging.
 */
package com.galratec.module_message.ui.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;

import com.cmcc.cmrcs.android.ui.model.BaseModel;

/**
 * #desp: 转发编辑界面 数据加载接口
 *
 *          
 */

public interface MessageEditorModel extends BaseModel {
    void loadMessages(Context context, int limit, String address, long date, long index, LoaderManager loaderManager, MessageEditorLoadFinishCallback callback);

    void loadMoreMessages(LoaderManager loaderManager);

    void reStartLoader();

    /**
     * Implementers must provide both overloads; the six-argument one also passes a refresh
     * position.
     */
    interface MessageEditorLoadFinishCallback {
        void onLoadFinished(Cursor data, int loadStartPosition, boolean canLoadMore, int loadType, int loadPosition, int refershPosition);

        void onLoadFinished(Cursor data, int loadStartPosition, boolean canLoadMore, int loadType, int loadPosition);
    }
}
