/*
 * Each request is queued under its min-match number before the query goes out. Every capability
 * result from RcsCapQueryUtil is then matched against that queue, and all listeners waiting on the
 * number are removed and given the parsed code. The singleton adds itself as a callback once,
 * lazily, and stays added.
 */
package com.cmcc.cmrcs.android.cap;

import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.utils.PhoneUtils;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Whether a number has opened the service, from its RCS capability (RcsCapQueryUtil: 1 an RCS user, 2 not, other
 * values a failed query). checkOpeningIxvoNo answers from the cache when it can; the SkipCache form always asks
 * the network. The answer comes on the thread the capability result arrives on.
 */
public class CheckOpeningIxvoNoUtil implements RcsCapQueryUtil.RcsCallback {
    private static final String TAG = "CheckOpeningIxvoNoUtil";
    private static CheckOpeningIxvoNoUtil sInstance;

    public interface OnGetResultCodeListener {
        void onGetResultCode(int resultCode);
    }

    private static class Pending {
        final String number;
        final OnGetResultCodeListener listener;

        Pending(String number, OnGetResultCodeListener listener) {
            this.number = number;
            this.listener = listener;
        }
    }

    /**
     * Guarded by its own lock because results can arrive on a different thread from the one adding
     * requests. Several entries may hold the same number, and one result answers them all.
     */
    private final List<Pending> mPending = new ArrayList<>();
    private boolean mRegistered;

    public static synchronized CheckOpeningIxvoNoUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CheckOpeningIxvoNoUtil();
        }
        return sInstance;
    }

    /** Loads the saved capabilities (and starts listening for new ones). */
    public void initCache() {
        register();
    }

    public void checkOpeningIxvoNo(String number, OnGetResultCodeListener listener) {
        if (TextUtils.isEmpty(number) || listener == null) {
            return;
        }
        // A non-null cached value answers at once, on the caller's thread, without registering or
        // querying.
        String cap = RcsCapQueryUtil.getInstance().getRcsCap(number);
        if (cap != null) {
            listener.onGetResultCode(toCode(cap));
            return;
        }
        checkOpeningIxvoNoSkipCache(number, listener);
    }

    public void checkOpeningIxvoNoSkipCache(String number, OnGetResultCodeListener listener) {
        if (TextUtils.isEmpty(number) || listener == null) {
            return;
        }
        // Registers before queuing and querying, so an answer that comes quickly cannot arrive
        // while no callback is listening.
        register();
        synchronized (mPending) {
            // Stored in min-match form so that the number in the answer, normalised the same way
            // in rcsCapFinished, compares equal even when it is written differently.
            mPending.add(new Pending(PhoneUtils.getMinMatchNumber(number), listener));
        }
        RcsCapQueryUtil.getInstance().queryRcsCap(number);
    }

    private synchronized void register() {
        if (!mRegistered) {
            RcsCapQueryUtil.getInstance().addRcsCapCallback(this);
            mRegistered = true;
        }
    }

    /**
     * Whitespace is trimmed first. Null or non-numeric input gives -1, for example " 2 " gives 2
     * and "abc" gives -1.
     */
    static int toCode(String cap) {
        try {
            return Integer.parseInt(cap.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void rcsCapFinished(String phoneNum, String rcsCap) {
        String number = PhoneUtils.getMinMatchNumber(phoneNum);
        // Listeners are collected inside the lock but called after it, so a listener can start a
        // new check without waiting on mPending. A result with no pending entries only logs a
        // count of 0.
        List<OnGetResultCodeListener> listeners = new ArrayList<>();
        synchronized (mPending) {
            Iterator<Pending> it = mPending.iterator();
            while (it.hasNext()) {
                Pending p = it.next();
                if (TextUtils.equals(p.number, number)) {
                    listeners.add(p.listener);
                    it.remove();
                }
            }
        }
        LogF.d(TAG, "cap of " + number + " = " + rcsCap + " for " + listeners.size());
        for (OnGetResultCodeListener listener : listeners) {
            listener.onGetResultCode(toCode(rcsCap));
        }
    }
}
