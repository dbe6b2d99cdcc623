/*
 * Maps one group-invitation row onto a model object: each @Column annotation names the column its
 * field is stored in. The setters return this, so an invite can be built in one chain. Besides id
 * and type, only the group id can be read back through this type. The type accessors override
 * BaseModel's, so code that works with BaseModel can read them too.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

/** A group invitation waiting for the user's answer (the group-invitation list reads it). */
public class GroupInvite extends BaseModel {
    @Column(name = "_id")
    private long mId = -1;
    @Override
    public long getId() { return mId; }
    public GroupInvite setId(long value) { this.mId = value; return this; }
    /** 4 = an invitation. */
    @Column(name = "type")
    private int mType = -1;
    /**
     * Overrides BaseModel, so code holding only a BaseModel can read the type; a fresh invite
     * reports -1 until setType runs.
     */
    @Override
    public int getType() { return mType; }
    /**
     * Returns void, not this, because it must match BaseModel's setter signature, so it can't sit
     * inside a setter chain.
     */
    @Override
    public void setType(int value) { this.mType = value; }
    /** 0 pending, 1 answered, 2 the group started (invitation void). */
    @Column(name = "status")
    private int mStatus;
    /**
     * mStatus has no initializer, so a new invite starts at 0, the pending state, until this is
     * called.
     */
    public GroupInvite setStatus(int value) { this.mStatus = value; return this; }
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
    public String getGroupId() { return mGroupId; }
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
