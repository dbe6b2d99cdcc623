/*
 * Simple title and value pair. The fields are public and mutable, and the getters return the same
 * values, so either access path sees the same data.
 */
package com.cmcc.cmrcs.android.ui.bean;

/**
 * One row of a contact's details: a title (e.g. "Company", "Mobile 2") and its value.
 */
public class ContactInfoItem {
    public String title;
    public String value;

    public ContactInfoItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
