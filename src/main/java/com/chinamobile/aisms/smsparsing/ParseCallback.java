/*
 * Reports the outcome of an SMS parse, either a code string on success or an error message.
 */
package com.chinamobile.aisms.smsparsing;

public interface ParseCallback {
    void onSuccess(String msgCode);
    void onError(String errorMessage);
}
