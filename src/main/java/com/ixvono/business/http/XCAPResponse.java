/*
 * Wraps an OkHttp response body together with its status code and ETag. The body text is read on
 * first request and cached.
 */
package com.ixvono.business.http;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * An XCAP server's answer: status code, entity tag and body (read once, kept as text).
 */
public class XCAPResponse {
    private final ResponseBody mBody;
    private String mBodyString;
    private final int mCode;
    private final String mEtag;

    public XCAPResponse(String etag, int code, ResponseBody body) {
        mEtag = etag;
        mCode = code;
        mBody = body;
    }

    public ResponseBody getBody() {
        return mBody;
    }

    public synchronized String getBodyString() {
        // An OkHttp body can be read only once, so the text is kept, and synchronized stops two
        // threads from both reading it. A read failure caches an empty string; a null body leaves
        // the result null.
        if (mBodyString == null && mBody != null) {
            try {
                mBodyString = mBody.string();
            } catch (IOException e) {
                mBodyString = "";
            }
        }
        return mBodyString;
    }

    public int getCode() {
        return mCode;
    }

    public String getEtag() {
        return mEtag;
    }
}
