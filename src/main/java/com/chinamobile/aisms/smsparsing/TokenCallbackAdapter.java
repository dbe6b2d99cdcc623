/*
 * Adapts the SSO TokenListener callback into a simpler boolean-plus-string result that subclasses
 * implement.
 */
package com.chinamobile.aisms.smsparsing;

import com.cmcc.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public abstract class TokenCallbackAdapter implements TokenListener {
    @Override
    public void onGetTokenComplete(JSONObject jsonObject) {
        // Only a resultCode of exactly 102000 counts as success, and then the token string is
        // passed on. Any other code, or a missing one (optInt returns 0), reports failure with an
        // empty string.
        if (jsonObject.optInt("resultCode") == 102000) {
            onTokenResult(true, jsonObject.optString("token"));
        } else {
            onTokenResult(false, "");
        }
    }

    public abstract void onTokenResult(boolean success, String message);
}
