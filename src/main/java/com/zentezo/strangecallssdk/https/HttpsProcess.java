/*
 * Sends one POST through HttpProcess and returns the reply body as a string. The content type is
 * picked from the json flag, and the Context parameter is never read here.
 */
package com.zentezo.strangecallssdk.https;

import android.content.Context;

import java.io.IOException;

/**
 * POST of a JSON request to the SDK's servers; answers the body of the reply.
 */
public class HttpsProcess {
    /**
     * Passed to HttpProcess.post as its time limit: 15000 milliseconds, or 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * @param json true to send the body as application/json, false as a form body
     * @throws IOException when the server can't be reached or does not answer 2xx
     */
    public String HttpURL(Context context, String url, String body, boolean json) throws IOException {
        return HttpProcess.post(url, body, json ? "application/json; charset=utf-8"
                : "application/x-www-form-urlencoded; charset=utf-8", TIMEOUT_MS);
    }
}
