/*
 * Stores the number in the inherited value field, so getNumber and getValue agree.
 */
package com.chinamobile.icloud.im.sync.model;

/** A phone number of a contact (the number is the row's value). */
public class PhoneKind extends BaseKind {
    public String getNumber() { return value; }
    public void setNumber(String number) { this.value = number; }
}
