package com.ixvono.business.model;

public class GroupInfo {
    private String mAddress;
    public String getAddress() { return mAddress; }
    public GroupInfo setAddress(String value) { this.mAddress = value; return this; }
    private String mCommondId;
    public GroupInfo setCommondId(String value) { this.mCommondId = value; return this; }
    private long mDate;
    public GroupInfo setDate(long value) { this.mDate = value; return this; }
    private String mEnterpriseId;
    public GroupInfo setEnterpriseId(String value) { this.mEnterpriseId = value; return this; }
    private long mId;
    public long getId() { return mId; }
    public GroupInfo setId(long value) { this.mId = value; return this; }
    private String mIdentify;
    public String getIdentify() { return mIdentify; }
    public GroupInfo setIdentify(String value) { this.mIdentify = value; return this; }
    private int mJointheway;
    public int getJointheway() { return mJointheway; }
    public GroupInfo setJointheway(int value) { this.mJointheway = value; return this; }
    private int mMemberCount;
    public int getMemberCount() { return mMemberCount; }
    public GroupInfo setMemberCount(int value) { this.mMemberCount = value; return this; }
    private String mOwner;
    public String getOwner() { return mOwner; }
    public GroupInfo setOwner(String value) { this.mOwner = value; return this; }
    private String mPerson;
    public String getPerson() { return mPerson; }
    public GroupInfo setPerson(String value) { this.mPerson = value; return this; }
    private int mStatus;
    public int getStatus() { return mStatus; }
    public GroupInfo setStatus(int value) { this.mStatus = value; return this; }
    private long mTimestamp;
    public GroupInfo setTimestamp(long value) { this.mTimestamp = value; return this; }
    private int mType;
    public int getType() { return mType; }
    public GroupInfo setType(int value) { this.mType = value; return this; }
    private int mVersion;
    public int getVersion() { return mVersion; }
    public GroupInfo setVersion(int value) { this.mVersion = value; return this; }
}
