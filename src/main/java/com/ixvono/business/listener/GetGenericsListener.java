/*
 * Generic one-method callback through which an asynchronous lookup hands back its value.
 */
package com.ixvono.business.listener;

/** Told of the result of an asynchronous lookup. */
public interface GetGenericsListener<T> {
    void onResult(T result);
}
