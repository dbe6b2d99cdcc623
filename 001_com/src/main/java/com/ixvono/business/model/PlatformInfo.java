package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class PlatformInfo extends BaseModel {
    @Column(name = "accounttype")
    private int mAccounttype;
    public PlatformInfo setAccounttype(int value) { this.mAccounttype = value; return this; }
    @Column(name = "active_status")
    private int mActiveStatus;
    public PlatformInfo setActiveStatus(int value) { this.mActiveStatus = value; return this; }
    @Column(name = "address")
    private String mAddress;
    public PlatformInfo setAddress(String value) { this.mAddress = value; return this; }
    @Column(name = "date")
    private long mDate;
    public PlatformInfo setDate(long value) { this.mDate = value; return this; }
    @Column(name = "id_type")
    private int mIdType;
    public int getIdType() { return mIdType; }
    public PlatformInfo setIdType(int value) { this.mIdType = value; return this; }
    @Column(name = "logo")
    private String mLogo;
    public String getLogo() { return mLogo; }
    public PlatformInfo setLogo(String value) { this.mLogo = value; return this; }
    @Column(name = "name")
    private String mName;
    public String getName() { return mName; }
    public PlatformInfo setName(String value) { this.mName = value; return this; }
    @Column(name = "pa_uuid")
    private String mPa_uuid;
    public String getPa_uuid() { return mPa_uuid; }
    public PlatformInfo setPa_uuid(String value) { this.mPa_uuid = value; return this; }
    @Column(name = "recommendlevel")
    private int mRecommendlevel;
    public PlatformInfo setRecommendlevel(int value) { this.mRecommendlevel = value; return this; }
    @Column(name = "subscribe_status")
    private int mSubscribeStatus;
    public PlatformInfo setSubscribeStatus(int value) { this.mSubscribeStatus = value; return this; }
    @Column(name = "update_time")
    private String mUpdateTime;
    public String getUpdateTime() { return mUpdateTime; }
    public PlatformInfo setUpdateTime(String value) { this.mUpdateTime = value; return this; }
    @Column(name = "updatetimestamp")
    private String mUpdatetimestamp;
    public PlatformInfo setUpdatetimestamp(String value) { this.mUpdatetimestamp = value; return this; }
}
