/*
 * Contract for loading system messages with a Context and LoaderManager, returning the Cursor
 * through SysMsgModelLoadFinishCallback.onLoadFinished.
 */
package com.galratec.module_message.ui.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;

import com.cmcc.cmrcs.android.ui.model.BaseModel;

/**
 * #desp: 系统消息 数据加载接口
 *
 */

public interface SysMsgModel extends BaseModel {

    void loadSysMsg(Context context, LoaderManager loaderManager, SysMsgModelLoadFinishCallback callback);

    interface SysMsgModelLoadFinishCallback {
        void onLoadFinished(Cursor data);
    }
}
