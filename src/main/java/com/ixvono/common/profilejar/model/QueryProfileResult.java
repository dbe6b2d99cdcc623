/*
 * Bundles a profile call's outcome: success and code are set only by the three-argument
 * constructor, while the public profileModel can also be assigned directly; the no-argument
 * constructor leaves success false and code 0.
 */
package com.ixvono.common.profilejar.model;

/**
 * Result of a profile query or update: success, the HTTP code and the profile read.
 */
public class QueryProfileResult {
    private boolean success;
    private int code;
    public ProfileModel profileModel;

    public QueryProfileResult() {
    }

    public QueryProfileResult(boolean success, int code, ProfileModel profileModel) {
        this.success = success;
        this.code = code;
        this.profileModel = profileModel;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public ProfileModel getProfileModel() {
        return profileModel;
    }
}
