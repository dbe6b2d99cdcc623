/*
 * Two no-argument callbacks, so no failure cause is passed on.
 */
package com.chinamobile.precall.ringbackshow;

/** Outcome of showing the ring-back show. */
public interface RingBackViewShowListener {
    void onSucess();

    void onFailed();
}
