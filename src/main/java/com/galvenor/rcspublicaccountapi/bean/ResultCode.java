/*
 * Only constants: callers compare an answer code against these ints, and the private constructor
 * keeps the class from being instantiated.
 */
package com.galvenor.rcspublicaccountapi.bean;

/**
 * Answer codes of the public-account platform besides 0 (success): _100002 and _100003 mean the
 * platform could not be reached (no network / request timed out); PublicAccountUtil reports both
 * as NOT_NETWORK.
 */
public final class ResultCode {
    public static final int SUCCESS = 0;
    public static final int _100002 = 100002;
    public static final int _100003 = 100003;

    private ResultCode() {
    }
}
