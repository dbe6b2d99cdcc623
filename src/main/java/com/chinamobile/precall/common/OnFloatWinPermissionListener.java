/*
 * Callback of the overlay-permission reminder request: the reply's JSON on success, a message on
 * failure.
 */
package com.chinamobile.precall.common;

import org.json.JSONObject;

/** Result of the overlay-permission reminder request. */
public interface OnFloatWinPermissionListener {
    void onSuccess(JSONObject data);

    void onFail(String errorMessage);
}
