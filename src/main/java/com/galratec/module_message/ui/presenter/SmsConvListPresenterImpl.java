/*
 * Drives the SMS conversation list. start asks SmsConvCache to set up its main loader through the
 * supplied LoaderManager, with this presenter as the finish callback, and each finished load's
 * cursor goes straight to the view. reLoadConversations restarts that loader. Marking messages
 * seen and deleting a conversation are queued on a background thread without reporting back to the
 * view.
 */
package com.galratec.module_message.ui.presenter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import com.chinamobile.app.utils.RxAsyncHelper;
import com.cmcc.cmrcs.android.ui.utils.SmsConvCache;
import com.galratec.module_message.ui.constract.SmsConvListContract;
import com.galratec.module_message.utils.MessageActivityHelper;
import com.melnozo.utils.SmsConvUtil;
import com.ixvono.business.model.Conversation;

import rx.functions.Func1;

public class SmsConvListPresenterImpl implements SmsConvListContract.Presenter, SmsConvCache.SmsConvCacheFinishCallback {
    public static final String TAG = SmsConvListPresenterImpl.class.getSimpleName();
    private Context mContext;
    private SmsConvListContract.View mView;
    /**
     * Supplied by the hosting screen; SmsConvCache uses it both to create and to restart the main
     * loader.
     */
    private LoaderManager mLoaderManager;

    public SmsConvListPresenterImpl(Context context, SmsConvListContract.View view, LoaderManager loaderManager) {
        this.mContext = context;
        this.mView = view;
        this.mLoaderManager = loaderManager;
    }

    @Override
    public void start() {
        loadConversations();
    }

    @Override
    public void onLoadFinished(Cursor data) {
        // Called by SmsConvCache when a load completes; the view receives the cursor unchanged.
        mView.swapCursor(data);;
    }


    @Override
    public void cleanUnreadCountById(final long threadId) {
        // subscribe starts the work and the method returns at once; no result or completion is
        // observed.
        new RxAsyncHelper("").runInThread(new Func1() {
            @Override
            public Object call(Object o) {
                SmsConvUtil.blockingMarkMessagesAsSeenByThreadId(mContext, threadId);
                return null;
            }
        }).subscribe();
    }

    @Override
    public void cleanAllUnreadCount() {
        new RxAsyncHelper("").runInThread(new Func1() {
            @Override
            public Object call(Object o) {
                // SMS and MMS are marked seen by two separate calls, SMS first.
                SmsConvUtil.blockingMarkAllSmsMessagesAsSeen(mContext);
                SmsConvUtil.blockingMarkAllMmsMessagesAsSeen(mContext);
                return null;
            }
        }).subscribe();
    }

    @Override
    public void deleteConvById(final long threadId) {
        new RxAsyncHelper("").runInThread(new Func1() {
            @Override
            public Object call(Object o) {
                SmsConvUtil.deleteSmsConvById(mContext, threadId);
                return null;
            }
        }).subscribe();
    }

    @Override
    public void openItem(Context context, Conversation item) {
        // A null item is ignored instead of opening a screen.
        if (item == null) {
            return;
        }
        Bundle bundle = MessageActivityHelper.getBundleFromConv(context, item);
        MessageActivityHelper.openMessageDetailActivity(context, bundle, item);
    }


    @Override
    public void reLoadConversations() {
        // No callback is passed here; this presenter was registered as the callback in
        // loadConversations.
        SmsConvCache.getInstance().restartMainLoader(mContext, mLoaderManager);
    }

    /**
     * 开始加载数据
     */
    public void loadConversations() {
        SmsConvCache.getInstance().initMainLoader(mContext, mLoaderManager, this);
    }
}
