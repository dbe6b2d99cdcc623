/*
 * Contract for loading merged notification and SMS messages through a LoaderManager, with the
 * Cursor returned to NotifySmsMergeLoadFinishCallback.
 */
package com.galratec.module_message.ui.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;

import com.cmcc.cmrcs.android.ui.model.BaseModel;

/**
 * #desp: 通知和短信 融合
 *
 *          
 */

public interface NotifySmsMergeModel extends BaseModel {

    void loadMessages(Context context, LoaderManager loaderManager, NotifySmsMergeLoadFinishCallback callback);

    interface NotifySmsMergeLoadFinishCallback{
        void onLoadFinished(Cursor data);
    }
}
