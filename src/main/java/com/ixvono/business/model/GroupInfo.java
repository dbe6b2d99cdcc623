/*
 * Holds one group record in fields tied to the columns named in their @Column annotations. Most
 * setters return this so that several can be chained on one new object. mId and mStatus start at
 * -1, and other fields start at Java defaults.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class GroupInfo extends BaseModel {
    @Column(name = "address")
    private String mAddress;
    public String getAddress() { return mAddress; }
    /**
     * Returns this, so new GroupInfo().setAddress(a).setStatus(1) builds and fills an object in
     * one expression.
     */
    public GroupInfo setAddress(String value) { this.mAddress = value; return this; }
    /**
     * Field and column keep the spelling commond as written.
     */
    @Column(name = "commond_id")
    private String mCommondId;
    public GroupInfo setCommondId(String value) { this.mCommondId = value; return this; }
    @Column(name = "date")
    private long mDate;
    public GroupInfo setDate(long value) { this.mDate = value; return this; }
    @Column(name = "enterprise_id")
    private String mEnterpriseId;
    public GroupInfo setEnterpriseId(String value) { this.mEnterpriseId = value; return this; }
    /**
     * Stays -1 until setId assigns a value.
     */
    @Column(name = "_id")
    private long mId = -1;
    public long getId() { return mId; }
    public GroupInfo setId(long value) { this.mId = value; return this; }
    @Column(name = "identify")
    private String mIdentify;
    public String getIdentify() { return mIdentify; }
    public GroupInfo setIdentify(String value) { this.mIdentify = value; return this; }
    @Column(name = "jointheway")
    private int mJointheway;
    public int getJointheway() { return mJointheway; }
    public GroupInfo setJointheway(int value) { this.mJointheway = value; return this; }
    @Column(name = "member_count")
    private int mMemberCount;
    public int getMemberCount() { return mMemberCount; }
    public GroupInfo setMemberCount(int value) { this.mMemberCount = value; return this; }
    @Column(name = "owner")
    private String mOwner;
    public String getOwner() { return mOwner; }
    public GroupInfo setOwner(String value) { this.mOwner = value; return this; }
    @Column(name = "person")
    private String mPerson;
    public String getPerson() { return mPerson; }
    public GroupInfo setPerson(String value) { this.mPerson = value; return this; }
    /** -1 until known (not written by an update), 1 invited, 2 joined. */
    @Column(name = "status")
    private int mStatus = -1;
    public int getStatus() { return mStatus; }
    public GroupInfo setStatus(int value) { this.mStatus = value; return this; }
    @Column(name = "timestamp")
    private long mTimestamp;
    public GroupInfo setTimestamp(long value) { this.mTimestamp = value; return this; }
    @Column(name = "type")
    private int mType;
    public int getType() { return mType; }
    /**
     * Unlike the other setters this returns void, so new GroupInfo().setType(1).setStatus(2) does
     * not compile; call setType as its own statement or last in a chain.
     */
    public void setType(int value) { this.mType = value; }
    @Column(name = "version")
    private int mVersion;
    public int getVersion() { return mVersion; }
    public GroupInfo setVersion(int value) { this.mVersion = value; return this; }
}
