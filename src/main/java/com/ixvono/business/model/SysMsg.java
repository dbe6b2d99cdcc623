/*
 * Maps one system-message row onto its columns through @Column. It covers the address, body,
 * title, group, identify, seen flag, status, box type, date and timestamp. Most fields have a
 * getter and a chained setter. The id, type and address accessors don't use @Override here, unlike
 * GroupInvite's and PlatformInfo's.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class SysMsg extends BaseModel {
    @Column(name = "address")
    private String mAddress;
    public String getAddress() { return mAddress; }
    public SysMsg setAddress(String value) { this.mAddress = value; return this; }
    @Column(name = "body")
    private String mBody;
    public String getBody() { return mBody; }
    public SysMsg setBody(String value) { this.mBody = value; return this; }
    /**
     * box_type and group_type have getters but no setters here, so they are only read through this
     * type.
     */
    @Column(name = "box_type")
    private int mBoxType;
    public int getBoxType() { return mBoxType; }
    @Column(name = "date")
    private long mDate;
    public long getDate() { return mDate; }
    public SysMsg setDate(long value) { this.mDate = value; return this; }
    @Column(name = "group_id")
    private String mGroupId;
    public String getGroupId() { return mGroupId; }
    public SysMsg setGroupId(String value) { this.mGroupId = value; return this; }
    @Column(name = "group_type")
    private int mGroup_type;
    public int getGroup_type() { return mGroup_type; }
    @Column(name = "_id")
    private long mId = -1;
    public long getId() { return mId; }
    public SysMsg setId(long value) { this.mId = value; return this; }
    @Column(name = "identify")
    private String mIdentify;
    public String getIdentify() { return mIdentify; }
    public SysMsg setIdentify(String value) { this.mIdentify = value; return this; }
    @Column(name = "seen")
    private boolean mSeen;
    /**
     * isSeen and getSeen both return the same mSeen value, so either name gives the same answer.
     */
    public boolean isSeen() { return mSeen; }
    public SysMsg setSeen(boolean value) { this.mSeen = value; return this; }
    @Column(name = "send_address")
    private String mSendAddress;
    /**
     * The send address can be written but not read back through this type.
     */
    public SysMsg setSendAddress(String value) { this.mSendAddress = value; return this; }
    @Column(name = "status")
    private int mStatus;
    public int getStatus() { return mStatus; }
    public SysMsg setStatus(int value) { this.mStatus = value; return this; }
    @Column(name = "timestamp")
    private long mTimestamp;
    public long getTimestamp() { return mTimestamp; }
    public SysMsg setTimestamp(long value) { this.mTimestamp = value; return this; }
    @Column(name = "title")
    private String mTitle;
    public String getTitle() { return mTitle; }
    public SysMsg setTitle(String value) { this.mTitle = value; return this; }
    @Column(name = "type")
    private int mType;
    public int getType() { return mType; }
    /**
     * Returns void, not this, so it can't sit inside a setter chain.
     */
    public void setType(int value) { this.mType = value; }
    public boolean getSeen() { return mSeen; }
}
