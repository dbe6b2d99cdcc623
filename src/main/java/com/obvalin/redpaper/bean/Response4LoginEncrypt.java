/*
 * Login reply whose payload is one encrypted string instead of a nested object.
 */
package com.obvalin.redpaper.bean;

public class Response4LoginEncrypt extends BaseResponseBean {
    private static final long serialVersionUID = 1L;
    /** Encrypted Bean4Msisdn JSON (SystemUtils.formatSrc with the key from the token). */
    public String resp_msg;
}
