/*
 * Gson fills this bean from one object of a forwarding list. It gives read-only access to the
 * target's address and name, which stay null when their keys are missing.
 */
package com.cmcc.cmrcs.android.ui.utils;

/**
 * Gson bean of one forwarding target in a JSON list (GsonUtil.parseBean): its address and display name.
 */
public class Forwarding {
    private String address;
    private String name;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
