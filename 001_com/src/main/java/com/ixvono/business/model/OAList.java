package com.ixvono.business.model;

public class OAList {
    private String mAddress;
    public String getAddress() { return mAddress; }
    public OAList setAddress(String value) { this.mAddress = value; return this; }
    private String mIntro;
    public OAList setIntro(String value) { this.mIntro = value; return this; }
    private String mLogo;
    public String getLogo() { return mLogo; }
    public OAList setLogo(String value) { this.mLogo = value; return this; }
    private String mName;
    public String getName() { return mName; }
    public OAList setName(String value) { this.mName = value; return this; }
    private String mPerson;
    public String getPerson() { return mPerson; }
    private String mSendAddress;
    public String getSendAddress() { return mSendAddress; }
    public OAList setSendAddress(String value) { this.mSendAddress = value; return this; }
    private long mTimestamp;
    public long getTimestamp() { return mTimestamp; }
    public OAList setTimestamp(long value) { this.mTimestamp = value; return this; }
    private int mType;
    public int getType() { return mType; }
    public OAList setType(int value) { this.mType = value; return this; }
    private String mVersion;
    public String getVersion() { return mVersion; }
    public OAList setVersion(String value) { this.mVersion = value; return this; }
}
