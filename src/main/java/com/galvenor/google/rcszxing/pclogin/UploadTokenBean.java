/*
 * Public fields without accessors; a key absent from the reply leaves its field null.
 */
package com.galvenor.google.rcszxing.pclogin;

/**
 * Reply of the PC-login QR service to an uploaded token (JSON, read with Gson): code "S_OK" when
 * the PC session accepted it, otherwise an error code with its summary.
 */
public class UploadTokenBean {

    public String code;
    public String summary;
}
