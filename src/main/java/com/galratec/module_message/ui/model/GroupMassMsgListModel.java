/*
 * Contract for loading the group mass-message list; it takes the framework
 * android.app.LoaderManager, not the androidx one the other models use.
 */
package com.galratec.module_message.ui.model;

import android.app.LoaderManager;
import android.content.Context;
import android.database.Cursor;

import com.cmcc.cmrcs.android.ui.model.BaseModel;

public interface GroupMassMsgListModel extends BaseModel {

    void loadGroupMassMsgList(Context context, LoaderManager loaderManager, GroupMassMsgListLoadFinishCallback callback);

    interface GroupMassMsgListLoadFinishCallback{
        void onLoadFinished(Cursor data);
    }
}
