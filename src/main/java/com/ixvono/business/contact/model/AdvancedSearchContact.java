/*
 * Adds one string to the contact entry it extends; setSearchType is overridden only to narrow its
 * return type, so both setters chain on the subclass.
 */
package com.ixvono.business.contact.model;

/**
 * A contact search result found by its number: the contact's entry plus the text shown for the match (the snip).
 */
public class AdvancedSearchContact extends SimpleContact {
    private String mSnip;
    public String getSnip() { return mSnip; }
    public AdvancedSearchContact setSnip(String value) { this.mSnip = value; return this; }
    @Override
    public AdvancedSearchContact setSearchType(int value) { super.setSearchType(value); return this; }
}
