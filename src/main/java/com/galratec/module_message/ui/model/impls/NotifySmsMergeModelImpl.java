/*
 * Loads SMS conversation threads whose address starts with 106 or 9 through an SmsConvCursorLoader
 * and passes the cursor to a callback. loadMessages stores the context, manager and callback, then
 * starts the loader under RID. onCreateLoader builds the query from SmsConvCache's all-threads URI
 * and projection, newest first.
 */
package com.galratec.module_message.ui.model.impls;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cmcc.cmrcs.android.ui.utils.MulitCursorLoader;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCursorLoader;
import com.galratec.module_message.ui.model.NotifySmsMergeModel;

import java.util.Random;

public class NotifySmsMergeModelImpl implements NotifySmsMergeModel, LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "NotifySmsMergeModelImpl";

    private Context mContext;
    private LoaderManager mLoaderManager;
    private NotifySmsMergeLoadFinishCallback mNotifySmsMergeLoadFinishCallback;

    /**
     * Set once when the class loads and public, so every instance uses this ID. A second
     * loadMessages call on the same manager reuses the loader already registered under it.
     */
    public static final int RID = new Random(System.currentTimeMillis()).nextInt();

    @Override
    public void loadMessages(Context context, LoaderManager loaderManager, NotifySmsMergeLoadFinishCallback notifySmsMergeLoadFinishCallback) {
        mContext = context;
        mLoaderManager = loaderManager;
        mNotifySmsMergeLoadFinishCallback = notifySmsMergeLoadFinishCallback;
        mLoaderManager.initLoader(RID, null, this);
    }


    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        SmsConvCursorLoader loader = new SmsConvCursorLoader(mContext, true, 2);
        // Each LIKE pattern matches a prefix: "10658..." and "95..." are kept, "138..." is not.
        MulitCursorLoader.Data data = new MulitCursorLoader.Data(SmsConvCache.sAllThreadsUri, SmsConvCache.ALL_THREADS_PROJECTION,
                "address like '106%' or address like '9%'", null, "date DESC");
        loader.addData(data);
        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mNotifySmsMergeLoadFinishCallback.onLoadFinished(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Resets the loader the manager is discarding; the callback gets no notice of the reset.
        loader.reset();
    }
}
