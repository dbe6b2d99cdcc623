/*
 * Emits the constructor value to each new subscriber and keeps the most recent subscriber, so
 * later onNext calls push more values to it. Calls made before anyone subscribes do nothing.
 */
package com.cmcc.cmrcs.android.ui.utils;

import rx.Observable;
import rx.Subscriber;

public class DBOnSubscribe<T> implements Observable.OnSubscribe<T> {
    Subscriber subscriber;
    T t;
    public DBOnSubscribe(T obj) {
        this.t = obj;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
        subscriber.onNext(t);
    }

    public void onNext(T obj) {
        if (subscriber != null)
            subscriber.onNext(obj);
    }
}
