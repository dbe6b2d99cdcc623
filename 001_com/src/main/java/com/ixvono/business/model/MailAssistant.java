package com.ixvono.business.model;

public class MailAssistant {
    private String mAddress;
    public String getAddress() { return mAddress; }
    public MailAssistant setAddress(String value) { this.mAddress = value; return this; }
    private String mFromAddress;
    public String getFromAddress() { return mFromAddress; }
    private String mFromNumber;
    public String getFromNumber() { return mFromNumber; }
    private String mMsgId;
    public MailAssistant setMsgId(String value) { this.mMsgId = value; return this; }
    private boolean mRead;
    public MailAssistant setRead(boolean value) { this.mRead = value; return this; }
    private boolean mSeen;
    public MailAssistant setSeen(boolean value) { this.mSeen = value; return this; }
    private int mStatus;
    public MailAssistant setStatus(int value) { this.mStatus = value; return this; }
    private long mTimestamp;
    public MailAssistant setTimestamp(long value) { this.mTimestamp = value; return this; }
    private int mType;
    public MailAssistant setType(int value) { this.mType = value; return this; }
}
