/*
 * Contract for loading the conversation list with a Context and LoaderManager and handing the
 * Cursor to ConvListLoadFinishCallback; restartLoader takes the LoaderManager it acts on.
 */
package com.galratec.module_message.ui.model;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;

import com.cmcc.cmrcs.android.ui.model.BaseModel;

public interface ConvListModel extends BaseModel {

    void loadCoversations(Context context, LoaderManager loaderManager, ConvListLoadFinishCallback callback);

    void restartLoader(LoaderManager loaderManager);

    interface ConvListLoadFinishCallback {
        void onLoadFinished(Cursor data);
    }
}
