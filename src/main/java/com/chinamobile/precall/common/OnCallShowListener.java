/*
 * Callback of a text-answered precall request: text on success, message on failure.
 */
package com.chinamobile.precall.common;

/** Result of a precall request answered as text. */
public interface OnCallShowListener {
    void onSuccess(String result);

    void onFail(String errorMessage);
}
