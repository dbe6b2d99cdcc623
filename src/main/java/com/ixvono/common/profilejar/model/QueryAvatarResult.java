/*
 * Carries the outcome of an avatar call: the success flag and code are fixed by the constructor,
 * while the public etag field is assigned separately.
 */
package com.ixvono.common.profilejar.model;

/**
 * Result of an avatar upload or query.
 */
public class QueryAvatarResult {
    private boolean success;
    private int code;
    public String etag;

    public QueryAvatarResult() {
    }

    public QueryAvatarResult(boolean success, int code) {
        this.success = success;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
