/*
 * Debounces content-change notifications and passes them to registered listeners. Each onChange,
 * unless the observer is closed, reschedules a single delayed MESSAGE_WHAT on mHandler, so a burst
 * of changes produces one callback DELAY_TIME after the last change. notifyContentChange sends an
 * immediate MESSAGE_NOTIFY instead. Both messages end in callBackContentChange, which gives every
 * listener the subclass's getDbObserver() code. Two broadcast receivers registered in the
 * constructor close the observer, or reopen it after a delay.
 */
package com.cmcc.cmrcs.android.data.contact.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashSet;

public abstract class BaseContentObserver extends ContentObserver {
    private static String TAG = BaseContentObserver.class.getSimpleName();
    protected final boolean DEBUG = false;
    protected final int MESSAGE_WHAT = 1;
    protected final int MESSAGE_NOTIFY = 2;
    protected boolean mIsClose = false;
    protected Context mContext;
    private closeReceiver mCloseBroad = new closeReceiver();
    private openReceiver mOpenBroad = new openReceiver();
    protected final HashSet<OnContentChangeListener> mListeners = new HashSet<>();
    private long DELAY_TIME = 500;
    public static final int CONTACT_DB_OBSERVER = 1;
    public static final int GROUP_DB_OBSERVER = 2;
    public static final int MESSAGE_DB_OBSERVER = 3;
    public static final int CALLS_DB_OBSERVER = 4;

    protected Message mMessage;

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (!mIsClose) {
            // getWhen is the scheduled delivery time, so while the previous message is still
            // queued the difference is negative and that message is cancelled. With the 500 ms
            // delay, changes at 0, 200 and 400 ms give one callback near 900 ms.
            if (mMessage != null && SystemClock.uptimeMillis() - mMessage.getWhen() < DELAY_TIME) {
                mHandler.removeMessages(1);
            }
            mMessage = mHandler.obtainMessage(MESSAGE_WHAT);
            mHandler.sendMessageDelayed(mMessage, DELAY_TIME);
            // Runs at once on every accepted change, without debouncing. Changes that arrive while
            // the observer is closed are dropped, not deferred.
            onEveryChange();
        }
    }

    protected void onEveryChange() {
    }

    private void callBackContentChange() {
        HashSet<OnContentChangeListener> listeners = null;
        synchronized (mListeners) {
            // Iterates a copy so listeners can add or remove themselves during the callback, and
            // the lock is not held while listeners run.
            listeners = (HashSet<OnContentChangeListener>) mListeners.clone();
        }
        for (OnContentChangeListener listener : listeners) {
            listener.onContentChange(getDbObserver());
        }
    }

    /**
     * Subclasses may return false to suppress debounced callbacks; MESSAGE_NOTIFY ignores this.
     */
    protected boolean isCallBack() {
        return true;
    }

    public BaseContentObserver(Context context) {
        super(new Handler());
        mContext = context;
        registerBoradcastReceiver();


    }

    public class openReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reopens 5000 ms after the broadcast, through mHandler.
            openObserver(5000);
        }
    }

    public class closeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeObserver();
        }
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter1 = new IntentFilter();
        myIntentFilter1.addAction("com.cmic.chatbotapp.close_onserver_broadcast_action");
        //注册广播
        mContext.registerReceiver(mCloseBroad, myIntentFilter1);

        IntentFilter myIntentFilter2 = new IntentFilter();
        myIntentFilter2.addAction("com.cmic.chatbotapp.open_onserver_broadcast_action");
        //注册广播
        mContext.registerReceiver(mOpenBroad, myIntentFilter2);

    }

    public void setObserverDelayed(long delayed) {
        DELAY_TIME = delayed;
    }

    public void addOnContentChangeListener(OnContentChangeListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener))
                mListeners.add(listener);
        }
    }

    public void removeOnContentChangeListener(OnContentChangeListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }

    }

    public void closeObserver() {
        mIsClose = true;
    }

    public void openObserver() {
        mIsClose = false;
    }


    /**
     * If closeObserver is called before the delay ends, this runnable still reopens the observer
     * when it fires.
     */
    public void openObserver(long delayed) {//表示delayed毫秒后再开始监听数据库变化
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsClose = false;
            }
        }, delayed);

    }

    /**
     * Bypasses both mIsClose and isCallBack, and is delivered on mHandler's thread rather than the
     * caller's.
     */
    public void notifyContentChange() {
        mMessage = mHandler.obtainMessage(MESSAGE_NOTIFY);
        mMessage.sendToTarget();
    }

    /**
     * Bound to the Looper of the thread that constructs the observer, so listener callbacks run on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_WHAT:
                    if (isCallBack())
                        callBackContentChange();
                    break;
                case MESSAGE_NOTIFY:
                    callBackContentChange();
            }
        }
    };

    protected abstract int getDbObserver();

    public abstract void registerContentObserver();

    public interface OnContentChangeListener {
        void onContentChange(int type);
    }
}
