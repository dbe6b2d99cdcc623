package com.ixvono.business.model;

public class SysMsg {
    private String mAddress;
    public String getAddress() { return mAddress; }
    public SysMsg setAddress(String value) { this.mAddress = value; return this; }
    private String mBody;
    public String getBody() { return mBody; }
    public SysMsg setBody(String value) { this.mBody = value; return this; }
    private int mBoxType;
    public int getBoxType() { return mBoxType; }
    private long mDate;
    public long getDate() { return mDate; }
    public SysMsg setDate(long value) { this.mDate = value; return this; }
    private String mGroupId;
    public String getGroupId() { return mGroupId; }
    public SysMsg setGroupId(String value) { this.mGroupId = value; return this; }
    private int mGroup_type;
    public int getGroup_type() { return mGroup_type; }
    private long mId;
    public long getId() { return mId; }
    public SysMsg setId(long value) { this.mId = value; return this; }
    private String mIdentify;
    public String getIdentify() { return mIdentify; }
    public SysMsg setIdentify(String value) { this.mIdentify = value; return this; }
    private boolean mSeen;
    public boolean isSeen() { return mSeen; }
    public SysMsg setSeen(boolean value) { this.mSeen = value; return this; }
    private String mSendAddress;
    public SysMsg setSendAddress(String value) { this.mSendAddress = value; return this; }
    private int mStatus;
    public int getStatus() { return mStatus; }
    public SysMsg setStatus(int value) { this.mStatus = value; return this; }
    private long mTimestamp;
    public long getTimestamp() { return mTimestamp; }
    public SysMsg setTimestamp(long value) { this.mTimestamp = value; return this; }
    private String mTitle;
    public String getTitle() { return mTitle; }
    public SysMsg setTitle(String value) { this.mTitle = value; return this; }
    private int mType;
    public int getType() { return mType; }
    public SysMsg setType(int value) { this.mType = value; return this; }
}
