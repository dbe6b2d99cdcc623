/*
 * Receives the token and mdn on success, or a result string on failure.
 */
package com.obvalin.onlinehall.sdk.interfaces;

public interface ITokenListener {
    void onSuccess(String token,String mdn);

    void onFailed(String result);
}
