package com.ixvono.business.model;

public class PlatformInfo {
    private int mAccounttype;
    public PlatformInfo setAccounttype(int value) { this.mAccounttype = value; return this; }
    private int mActiveStatus;
    public PlatformInfo setActiveStatus(int value) { this.mActiveStatus = value; return this; }
    private String mAddress;
    public PlatformInfo setAddress(String value) { this.mAddress = value; return this; }
    private long mDate;
    public PlatformInfo setDate(long value) { this.mDate = value; return this; }
    private int mIdType;
    public int getIdType() { return mIdType; }
    public PlatformInfo setIdType(int value) { this.mIdType = value; return this; }
    private String mLogo;
    public String getLogo() { return mLogo; }
    public PlatformInfo setLogo(String value) { this.mLogo = value; return this; }
    private String mName;
    public String getName() { return mName; }
    public PlatformInfo setName(String value) { this.mName = value; return this; }
    private String mPa_uuid;
    public String getPa_uuid() { return mPa_uuid; }
    public PlatformInfo setPa_uuid(String value) { this.mPa_uuid = value; return this; }
    private int mRecommendlevel;
    public PlatformInfo setRecommendlevel(int value) { this.mRecommendlevel = value; return this; }
    private int mSubscribeStatus;
    public PlatformInfo setSubscribeStatus(int value) { this.mSubscribeStatus = value; return this; }
    private String mUpdateTime;
    public String getUpdateTime() { return mUpdateTime; }
    public PlatformInfo setUpdateTime(String value) { this.mUpdateTime = value; return this; }
    private String mUpdatetimestamp;
    public PlatformInfo setUpdatetimestamp(String value) { this.mUpdatetimestamp = value; return this; }
}
