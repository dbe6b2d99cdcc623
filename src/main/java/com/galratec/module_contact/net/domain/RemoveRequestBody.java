/*
 * A write-only holder with a single setter; mobile stays null until set.
 */
package com.galratec.module_contact.net.domain;

/**
 * JSON body of the remove-friend request: the friend's mobile number.
 */
public class RemoveRequestBody {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
