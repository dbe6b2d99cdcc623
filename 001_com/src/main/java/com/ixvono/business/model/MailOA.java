package com.ixvono.business.model;

public class MailOA {
    private String mAccessNo;
    public MailOA setAccessNo(String value) { this.mAccessNo = value; return this; }
    private String mAddress;
    public String getAddress() { return mAddress; }
    private int mBoxType;
    public int getBoxType() { return mBoxType; }
    public MailOA setBoxType(int value) { this.mBoxType = value; return this; }
    private String mFromNumber;
    public String getFromNumber() { return mFromNumber; }
}
