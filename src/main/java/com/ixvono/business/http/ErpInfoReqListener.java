/*
 * Three outcomes: a parsed entry, an error answer from the server, or an HTTP failure with its
 * status code.
 */
package com.ixvono.business.http;

/** Told of the result of a colleague lookup (the calling or called number's directory entry). */
public interface ErpInfoReqListener {
    void onSuccess(ErpInfoResult result);

    void onFail(ErpError error);

    void onHttpFail(int statusCode);
}
