/*
 * Contract for paged public-account chat messages reporting through the shared
 * MsgBaseModel.MsgLoadFinishCallback; loadMoreMessages continues the paging and clearAllMsg takes
 * no arguments.
 */
package com.galratec.module_message.ui.model;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import com.cmcc.cmrcs.android.ui.model.BaseModel;
import com.galratec.module_message.ui.model.impls.MsgBaseModel;

/**
 * #desp: 公众账号聊天窗口
 *
 *
 */

public interface PublicAccountChatModel extends BaseModel {

    void loadMessages(Context context, int limit, String address, long date, LoaderManager loaderManager, MsgBaseModel.MsgLoadFinishCallback callback);

    void loadMoreMessages(LoaderManager loaderManager);

    void clearAllMsg();
}
