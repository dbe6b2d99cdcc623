/*
 * Contract only: get blocks until a result or a failure arrives, and a Listener receives either
 * onSuccess with the result or onFailure with the ExecutionException.
 */
package com.cmcc.cmrcs.android.ui.utils.concurrent;

import java.util.concurrent.ExecutionException;

/**
 * A result that comes later: get() waits for it, a listener added is told once it is there.
 */
public interface ListenableFuture<T> {
    void addListener(Listener<T> listener);

    T get() throws InterruptedException, ExecutionException;

    interface Listener<T> {
        void onSuccess(T result);

        void onFailure(ExecutionException e);
    }
}
