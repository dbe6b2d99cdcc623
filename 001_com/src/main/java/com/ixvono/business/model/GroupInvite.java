package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class GroupInvite extends BaseModel {
    @Column(name = "address")
    private String mAddress;
    public GroupInvite setAddress(String value) { this.mAddress = value; return this; }
    @Column(name = "body")
    private String mBody;
    public GroupInvite setBody(String value) { this.mBody = value; return this; }
    @Column(name = "date")
    private long mDate;
    public GroupInvite setDate(long value) { this.mDate = value; return this; }
    @Column(name = "group_id")
    private String mGroupId;
    public GroupInvite setGroupId(String value) { this.mGroupId = value; return this; }
    @Column(name = "identify")
    private String mIdentify;
    public GroupInvite setIdentify(String value) { this.mIdentify = value; return this; }
    @Column(name = "seen")
    private boolean mSeen;
    public GroupInvite setSeen(boolean value) { this.mSeen = value; return this; }
    @Column(name = "timestamp")
    private long mTimestamp;
    public GroupInvite setTimestamp(long value) { this.mTimestamp = value; return this; }
    @Column(name = "title")
    private String mTitle;
    public GroupInvite setTitle(String value) { this.mTitle = value; return this; }
}
