/*
 * start makes NotifySmsMergeModelImpl load the threads, and every load result is kept in mCursor
 * and handed to the view's swapCursor. The read and delete actions run on RxAsyncHelper worker
 * threads through runInBackground, each calling SmsConvUtil with a thread id.
 */
package com.galratec.module_message.ui.presenter;

import android.app.Activity;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.galratec.module_message.ui.constract.NotifySmsMergeContract;
import com.galratec.module_message.ui.model.NotifySmsMergeModel;
import com.galratec.module_message.ui.model.impls.NotifySmsMergeModelImpl;
import com.melnozo.utils.SmsConvUtil;

import rx.functions.Func1;

/**
 * The merged notification-SMS list: loads its SMS threads, marks them read, deletes them.
 */
public class NotifySmsMergePresenterImpl implements NotifySmsMergeContract.Presenter,
        NotifySmsMergeModel.NotifySmsMergeLoadFinishCallback {

    private final Activity mActivity;
    private final NotifySmsMergeContract.View mView;
    private final LoaderManager mLoaderManager;
    private final NotifySmsMergeModel mModel = new NotifySmsMergeModelImpl();
    /**
     * Latest cursor from the model; cleanAllUnreadCount reads ids from it, so it is null until the
     * first load.
     */
    private Cursor mCursor;

    public NotifySmsMergePresenterImpl(Activity activity, NotifySmsMergeContract.View view, LoaderManager loaderManager) {
        mActivity = activity;
        mView = view;
        mLoaderManager = loaderManager;
    }

    @Override
    public void start() {
        mModel.loadMessages(mActivity, mLoaderManager, this);
    }

    @Override
    public void onLoadFinished(Cursor data) {
        mCursor = data;
        mView.swapCursor(data);
    }

    @Override
    public void deleteConvById(final long id) {
        runInBackground(() -> SmsConvUtil.deleteSmsConvById(mActivity, id));
    }

    @Override
    public void cleanUnreadCountById(final long id) {
        runInBackground(() -> SmsConvUtil.blockingMarkMessagesAsSeenByThreadId(mActivity, id));
    }

    /** Marks every thread of the list read. */
    @Override
    public void cleanAllUnreadCount() {
        final Cursor cursor = mCursor;
        // A closed or not yet loaded cursor means nothing is marked.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        // The ids are copied out on the calling thread, before the worker starts, so the
        // background loop never touches the cursor, which a later load may replace; with 3 rows
        // the array holds 3 ids.
        final long[] ids = new long[cursor.getCount()];
        int idColumn = cursor.getColumnIndex("_id");
        for (int i = 0; i < ids.length && idColumn >= 0 && cursor.moveToPosition(i); i++) {
            ids[i] = cursor.getLong(idColumn);
        }
        runInBackground(() -> {
            for (long id : ids) {
                SmsConvUtil.blockingMarkMessagesAsSeenByThreadId(mActivity, id);
            }
        });
    }

    private static void runInBackground(final Runnable work) {
        // The work is wrapped in a Func1 whose null result the empty subscribe ignores.
        new RxAsyncHelper<>("").runInThread(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                work.run();
                return null;
            }
        }).subscribe();
    }
}
