/*
 * One callback that delivers a capability query's outcome for each number.
 */
package com.ixvono.core.listener;

/**
 * Told of the result of an RCS capability query: the number and its capabilities (null when none).
 */
public interface RcsCapListener {
    void rcsCapFinished(String number, String cap);
}
