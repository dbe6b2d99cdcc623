package com.ixvono.business.http;

public class ErpError {
    private String mCode;
    public String getCode() { return mCode; }
    private String mMessage;
    public String getMessage() { return mMessage; }
}
