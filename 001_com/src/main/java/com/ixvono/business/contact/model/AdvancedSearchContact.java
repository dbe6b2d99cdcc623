package com.ixvono.business.contact.model;

public class AdvancedSearchContact {
    private String mNumber;
    public AdvancedSearchContact setNumber(String value) { this.mNumber = value; return this; }
    private int mSearchType;
    public AdvancedSearchContact setSearchType(int value) { this.mSearchType = value; return this; }
    private String mSnip;
    public AdvancedSearchContact setSnip(String value) { this.mSnip = value; return this; }
    public void fill(SimpleContact p0) { }
}
