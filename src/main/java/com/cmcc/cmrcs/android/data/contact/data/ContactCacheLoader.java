/*
 * Keeps an in-memory contacts cache in step with the device contacts: a subclass supplies
 * cacheData and cleanCache, and this class decides when they run. When READ_CONTACTS is granted,
 * startLoading runs load once; load registers this observer on the Contacts URI and runs cacheData
 * on a new thread. After a successful cacheData, listeners are notified on the main thread, one
 * message per listener index. Later contact changes reach onChange, which restarts the cache
 * thread only after the first load has finished. Losing the permission resets the started and
 * loaded flags and clears the cache.
 */
package com.cmcc.cmrcs.android.data.contact.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.cmcc.cmrcs.android.cap.CheckOpeningIxvoNoUtil;
import com.cmcc.cmrcs.android.data.contact.util.PureContactUtil;
import com.cmcc.cmrcs.android.data.contact.util.PureSearchContactsUtil;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.ixvono.common.utils.LogF;
import com.ixvono.common.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Load or refresh contacts' cache from sqlite database to memory.
 */
public abstract class ContactCacheLoader extends ContentObserver {

    private static final String TAG = ContactCacheLoader.class.getSimpleName();
    /**
     * Set by load so the first load happens only once; reset when the read permission is found
     * missing.
     */
    private volatile boolean mIsStarted;
    /**
     * Set at the end of every cache-thread run, successful or not; refresh does nothing until it
     * is true.
     */
    private volatile boolean mIsLoaded;
    private static final Object mOnChangePhoneContactListenersLock = new Object();
    private static final Uri CONTACTS_CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
    private Thread mAccessDBAndCacheDataThread;
    /**
     * Static, so every loader instance shares one listener list and one lock.
     */
    private static final List<OnChangePhoneContactListener> mOnChangePhoneContactListeners =
            new ArrayList<>();
    /**
     * Preference key for a counter that load increments each time it starts.
     */
    public static final String START_TIMES = "start_times";

    private static final int TIME_MILLIS_THREAD_STOPPTED_COMPLETELY = 20;
    public final Context mContext = MyApplication.getAppContext();

    /**
     * Runs on the main looper, so listeners are called on the UI thread; msg.what carries the
     * listener's index in the list.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyOneCacheUpdatedListener(msg.what);
        }
    };

    /**
     * Body of every cache thread, for the first load and for refreshes alike. Listeners hear
     * nothing when cacheData returns false.
     */
    private final Runnable mCacheRunnable = () -> {
        long t_start_thread = System.currentTimeMillis();
        LogF.d(TAG, "联系人 缓存开始 线程：" + Thread.currentThread().getId());
        if (cacheData()) {
            sendMessageToUIHandler();
        }
        long t_session_thread = System.currentTimeMillis() - t_start_thread;
        LogF.d(TAG, "联系人 缓存结束 线程：" + Thread.currentThread().getId() + " -------- 总耗时：--------" + t_session_thread);
        mIsLoaded = true;
    };


    /**
     * Starts the first load when the read permission is granted (once; see load()). Callers add their
     * OnChangePhoneContactListener before, to be told when the cache is filled.
     */
    public void startLoading() {
        if (hasReadContactPermission()) {
            load();
        }
    }

    protected ContactCacheLoader(Handler handler) {
        super(handler);
    }


    private void load() {
        if (!mIsStarted) {
            mIsStarted = true;
            // With a default of 0, the first start stores 1.
            int times = (Integer) SharePreferenceUtils.getDBParam(mContext, START_TIMES, 0) + 1;
            SharePreferenceUtils.setDBParam(mContext, START_TIMES, times);
            CheckOpeningIxvoNoUtil.getInstance().initCache();
            addOnChangePhoneContactListener(PureSearchContactsUtil.getInstance());
            // Later changes of the device contacts reach onChange, which refreshes the cache.
            mContext.getContentResolver().unregisterContentObserver(this);
            // Passing true also covers descendant URIs. Unregistering just before this keeps the
            // observer from being registered twice when a permission reset lets load run again.
            mContext.getContentResolver().registerContentObserver(CONTACTS_CONTENT_URI, true, this);
            startNewThread();
        }
    }

    protected boolean isStarted() {
        return mIsStarted;
    }

    abstract boolean cacheData();


    protected abstract void cleanCache();

    private void sendMessageToUIHandler() {
        synchronized (mOnChangePhoneContactListenersLock) {
            int size = mOnChangePhoneContactListeners.size();
            for (int i = 0; i < size; i++) {
                // A thread interrupted while queuing sends no further messages.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                mUIHandler.sendEmptyMessage(i);
            }
        }
    }

    private void notifyOneCacheUpdatedListener(int which) {
        synchronized (mOnChangePhoneContactListenersLock) {
            // The index is checked again because the list may have shrunk between sending and
            // handling.
            if (which < mOnChangePhoneContactListeners.size() && mOnChangePhoneContactListeners.get(which) != null) {
                mOnChangePhoneContactListeners.get(which).onChangePhoneContact();
                LogF.i(TAG, "联系人通知监听：" + mOnChangePhoneContactListeners.get(which).getClass().getSimpleName());
            }
        }
    }

    public boolean isUnLoaded() {
        return !mIsLoaded;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        LogF.d(TAG, "联系人更新 onChange");
        refresh();
    }

    public void refresh() {
        // Refresh requests that arrive during the first load are dropped, because mIsLoaded is
        // still false.
        if (hasReadContactPermission() && mIsLoaded) {
            stopPrevisouThread();
            startNewThread();
        }
    }

    private void startNewThread() {
        mAccessDBAndCacheDataThread = new Thread(mCacheRunnable);
        mAccessDBAndCacheDataThread.start();
    }

    private void stopPrevisouThread() {
        // Pending notifications from the old run are removed before it is stopped and a new one
        // starts.
        mUIHandler.removeCallbacksAndMessages(null);
        PureContactUtil.stopThread(mAccessDBAndCacheDataThread, TIME_MILLIS_THREAD_STOPPTED_COMPLETELY);
    }

    public void addOnChangePhoneContactListener(OnChangePhoneContactListener listener) {
        synchronized (mOnChangePhoneContactListenersLock) {
            // Adding a listener that is already in the list does nothing, so each listener gets
            // one message per update.
            if (!mOnChangePhoneContactListeners.contains(listener)) {
                mOnChangePhoneContactListeners.add(listener);
            }
        }
    }

    public void removeOnChangePhoneContactListener(OnChangePhoneContactListener listener) {
        synchronized (mOnChangePhoneContactListenersLock) {
            mOnChangePhoneContactListeners.remove(listener);
        }
    }

    private volatile boolean mNoReadContactPermissionPre;

    public boolean hasNoReadOrWriteContactPermission() {
        // This also runs hasReadContactPermission's side effects, so a missing read permission
        // resets the loader here too.
        return !hasReadContactPermission() || ContextCompat.checkSelfPermission(MyApplication.getAppContext(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasReadContactPermission() {
        boolean result;
        // Has side effects: when the permission is denied it resets both flags and clears the
        // cache, so a later startLoading with the permission loads from scratch.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // 有权限
            handleHasReadContactPermissionAlready();
            result = true;
        } else {
            // 没有权限
            handleNoReadContactPermissionCurrently();
            result = false;
        }
        return result;
    }

    private void handleHasReadContactPermissionAlready() {
    }

    private void handleNoReadContactPermissionCurrently() {
        mIsStarted = false;
        mIsLoaded = false;
        cleanCache();
        mNoReadContactPermissionPre = true;
    }

    public interface OnChangePhoneContactListener {
        void onChangePhoneContact();
    }
}
