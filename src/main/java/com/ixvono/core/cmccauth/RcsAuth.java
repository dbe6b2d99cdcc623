/*
 * Declares the success and failure outcomes of a unified-auth token request, with the token data
 * passed as a single String.
 */
package com.ixvono.core.cmccauth;

/**
 * Told of a unified-auth token for an RCS HTTP service: onSuccess gets a JSON object with the service's base
 * address (Constant.RURL) and the token (Constant.TOKEN); onFailed gets the auth error code.
 */
public interface RcsAuth {
    void onSuccess(String tokenAndActKey);

    void onFailed(int errorCode);
}
