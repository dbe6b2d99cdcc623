/*
 * Callback pair that reports either a resolved name string or an error message.
 */
package com.galratec.module_call.callback;

public interface IMultipartyCallback {
    void onResponse(String name);
    void onError(String errorMsg);
}
