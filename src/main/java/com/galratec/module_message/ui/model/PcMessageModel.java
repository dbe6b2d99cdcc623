/*
 * Contract for paged messages by address, limit and date, reporting through the shared
 * MsgBaseModel.MsgLoadFinishCallback; loadMoreMessages continues the paging.
 */
package com.galratec.module_message.ui.model;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import com.cmcc.cmrcs.android.ui.model.BaseModel;
import com.galratec.module_message.ui.model.impls.MsgBaseModel;

public interface PcMessageModel extends BaseModel{

    void loadMessages(Context context, int limit, String address, long date, LoaderManager loaderManager, MsgBaseModel.MsgLoadFinishCallback callback);

    void loadMoreMessages(LoaderManager loaderManager);
}
