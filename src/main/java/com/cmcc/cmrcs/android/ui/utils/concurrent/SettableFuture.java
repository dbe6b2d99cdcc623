/*
 * Holds one result or one exception for threads blocked in get() and for registered listeners. The
 * first set or setException stores the value, sets mCompleted, wakes waiting threads with
 * notifyAll and calls every listener added so far. A listener added after completion is called at
 * once from addListener. All state is guarded by the object's monitor, so listeners run with that
 * lock held, on the thread that completes or adds.
 */
package com.cmcc.cmrcs.android.ui.utils.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * A ListenableFuture completed once by set(result) or setException(e); later calls are ignored.
 */
public class SettableFuture<T> implements ListenableFuture<T> {
    private final List<Listener<T>> mListeners = new ArrayList<>();
    private boolean mCompleted;
    private T mResult;
    private Exception mException;

    public synchronized boolean set(T result) {
        if (mCompleted) {
            return false;
        }
        mResult = result;
        mCompleted = true;
        notifyAll();
        notifyListeners();
        return true;
    }

    public synchronized boolean setException(Exception exception) {
        if (mCompleted) {
            return false;
        }
        mException = exception;
        mCompleted = true;
        notifyAll();
        notifyListeners();
        return true;
    }

    @Override
    public synchronized void addListener(Listener<T> listener) {
        mListeners.add(listener);
        if (mCompleted) {
            notify(listener);
        }
    }

    @Override
    public synchronized T get() throws InterruptedException, ExecutionException {
        // A loop rather than one wait, because wait can return spuriously; it ends only once
        // mCompleted is true.
        while (!mCompleted) {
            wait();
        }
        // Failure is told apart only by mException, so a null passed to set still completes as a
        // success with a null result.
        if (mException != null) {
            throw new ExecutionException(mException);
        }
        return mResult;
    }

    private void notifyListeners() {
        // Iterates over a copy so that a listener which adds another listener from its callback
        // does not change the list mid-loop; the new one is then called by addListener itself.
        for (Listener<T> listener : new ArrayList<>(mListeners)) {
            notify(listener);
        }
    }

    private void notify(Listener<T> listener) {
        if (mException != null) {
            listener.onFailure(new ExecutionException(mException));
        } else {
            listener.onSuccess(mResult);
        }
    }
}
