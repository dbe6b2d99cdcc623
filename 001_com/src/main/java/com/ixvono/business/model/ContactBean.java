package com.ixvono.business.model;

public class ContactBean {
    private String mContactNumber;
    public ContactBean setContactNumber(String value) { this.mContactNumber = value; return this; }
    private int mStatusCode;
    public ContactBean setStatusCode(int value) { this.mStatusCode = value; return this; }
}
