package com.ixvono.business.http;

import okhttp3.ResponseBody;

public class XCAPResponse {
    private ResponseBody mBody;
    public ResponseBody getBody() { return mBody; }
    private String mBodyString;
    public String getBodyString() { return mBodyString; }
    private int mCode;
    public int getCode() { return mCode; }
    private String mEtag;
    public String getEtag() { return mEtag; }
}
