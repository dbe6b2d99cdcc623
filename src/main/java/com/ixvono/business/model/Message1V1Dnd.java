/*
 * Holds one contact's one-to-one do-not-disturb entry. Gson keys its JSON by the field names
 * mContact_id and mFlag when PersonConfig stores lists of these.
 */
package com.ixvono.business.model;

public class Message1V1Dnd {
    private String mContact_id;
    public String getContact_id() { return mContact_id; }
    public Message1V1Dnd setContact_id(String value) { this.mContact_id = value; return this; }
    private String mFlag;
    public String getFlag() { return mFlag; }
    public Message1V1Dnd setFlag(String value) { this.mFlag = value; return this; }
}
