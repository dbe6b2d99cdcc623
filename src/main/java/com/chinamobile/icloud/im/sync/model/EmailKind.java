/*
 * Maps the address accessors onto the inherited value field, so getValue and getAddress always
 * agree.
 */
package com.chinamobile.icloud.im.sync.model;

/** A mail address of a contact (the address is the row's value). */
public class EmailKind extends BaseKind {
    public String getAddress() { return value; }
    public void setAddress(String address) { this.value = address; }
}
