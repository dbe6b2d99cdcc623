/*
 * Both methods pass the same comma-joined version and timeout text, so a receiver can parse either
 * one the same way.
 */
package com.galratec.module_call.callback;

/**
 * Result of one long poll of the conference state: onResponse carries "version,reqtimeout" of the answer (null when
 * the answer had none), onError the last known "version,reqtimeout" (or null) and the HTTP code (-1 when the
 * request failed).
 */
public interface IMultiCallPollingCallback {
    void onResponse(String pollingInfo);

    void onError(String pollingInfo, int code);
}
