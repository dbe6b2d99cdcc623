package com.chinamobile.app.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs steps one after another, each on a worker thread ({@link #runInThread}) or on the main
 * thread ({@link #runOnMainThread}), starting from a value; nothing runs until {@link #subscribe()}.
 */
public class RxAsyncHelper<T> {

    private static ExecutorService sCacheThreadPool;
    private static ExecutorService sSingleThread;

    private final Observable<T> mObservable;

    public RxAsyncHelper(T value) {
        this(Observable.just(value));
    }

    /** Emits each item of the list in turn, so each following step runs once per item. */
    public RxAsyncHelper(java.util.List<T> items) {
        this(Observable.from(items));
    }

    private RxAsyncHelper(Observable<T> observable) {
        mObservable = observable;
    }

    public static synchronized ExecutorService getCacheThreadPool() {
        if (sCacheThreadPool == null) {
            sCacheThreadPool = Executors.newCachedThreadPool();
        }
        return sCacheThreadPool;
    }

    private static synchronized ExecutorService getSingleThread() {
        if (sSingleThread == null) {
            sSingleThread = Executors.newSingleThreadExecutor();
        }
        return sSingleThread;
    }

    /** Lets the value through only after the given quiet time (ms). */
    public RxAsyncHelper<T> debound(long millis) {
        return new RxAsyncHelper<T>(mObservable.debounce(millis, TimeUnit.MILLISECONDS));
    }

    /** Like {@link #runInThread} but on one shared worker thread, so such steps run in order. */
    public <R> RxAsyncHelper<R> runInSingleFixThread(Func1<? super T, ? extends R> func) {
        return new RxAsyncHelper<R>(mObservable.observeOn(Schedulers.from(getSingleThread())).map(func));
    }

    public <R> RxAsyncHelper<R> runInThread(Func1<? super T, ? extends R> func) {
        return new RxAsyncHelper<R>(mObservable.observeOn(Schedulers.from(getCacheThreadPool())).map(func));
    }

    public <R> RxAsyncHelper<R> runOnMainThread(Func1<? super T, ? extends R> func) {
        return new RxAsyncHelper<R>(mObservable.observeOn(AndroidSchedulers.mainThread()).map(func));
    }

    public Subscription subscribe() {
        return mObservable.subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
