/*
 * Single-method callback that receives the last-call text.
 */
package com.chinamobile.precall.ringbackshow;

/** Answers the last call with a number, as text ("" when none). */
public interface PhoneLogListener {
    void last(String lastCall);
}
