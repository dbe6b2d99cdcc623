package com.cmcc.cmrcs.android.glide;

/**
 * A photo request the server answered with an error status (errorCode is the HTTP code).
 */
public class OkHttpException extends Exception {
    private final int errorCode;

    public OkHttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
