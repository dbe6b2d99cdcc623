/*
 * Pairs a server error code with its message. Both are strings, and both are null after the empty
 * constructor.
 */
package com.ixvono.business.http;

/** An error answer of the enterprise directory (ERP) server: its code and message. */
public class ErpError {
    private String mCode;
    private String mMessage;

    public ErpError() {
    }

    public ErpError(String code, String message) {
        this.mCode = code;
        this.mMessage = message;
    }

    public String getCode() { return mCode; }
    public void setCode(String code) { this.mCode = code; }
    public String getMessage() { return mMessage; }
    public void setMessage(String message) { this.mMessage = message; }

    @Override
    public String toString() {
        // Null fields print as null, so new ErpError() gives ErpError{code=null, message=null}.
        return "ErpError{code=" + mCode + ", message=" + mMessage + "}";
    }
}
