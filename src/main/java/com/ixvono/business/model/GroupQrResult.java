/*
 * Carries what the group server reports about a scanned group QR code: the conversation and group
 * identity, the member count, who referred the scan, and the caller's identity in the group. Every
 * field has a getter and a chained setter. It implements java.io.Serializable, so the whole answer
 * can be written out by Java serialization; that works because every field is a String, an int or
 * a boolean.
 */
package com.ixvono.business.model;

/** The group server's answer to a scanned group QR code (identity 2: show the join page, 1: already a member). */
public class GroupQrResult implements java.io.Serializable {
    private String mConversationId;
    public String getConversationId() { return mConversationId; }
    public GroupQrResult setConversationId(String value) { this.mConversationId = value; return this; }
    private int mGroupType;
    public int getGroupType() { return mGroupType; }
    public GroupQrResult setGroupType(int value) { this.mGroupType = value; return this; }
    private String mGroupUri;
    public String getGroupUri() { return mGroupUri; }
    public GroupQrResult setGroupUri(String value) { this.mGroupUri = value; return this; }
    /**
     * Only the values 1 and 2 are named in the class comment. Any other value is stored as given,
     * and it is 0 when nothing sets it.
     */
    private int mIdentity;
    public int getIdentity() { return mIdentity; }
    public GroupQrResult setIdentity(int value) { this.mIdentity = value; return this; }
    /**
     * The boolean getter is named getIsEnterpriseMember rather than isEnterpriseMember, so callers
     * must use that exact name.
     */
    private boolean mIsEnterpriseMember;
    public boolean getIsEnterpriseMember() { return mIsEnterpriseMember; }
    public GroupQrResult setIsEnterpriseMember(boolean value) { this.mIsEnterpriseMember = value; return this; }
    private int mMemberCount;
    public int getMemberCount() { return mMemberCount; }
    public GroupQrResult setMemberCount(int value) { this.mMemberCount = value; return this; }
    private String mReferBy;
    public String getReferBy() { return mReferBy; }
    public GroupQrResult setReferBy(String value) { this.mReferBy = value; return this; }
    private String mSubject;
    public String getSubject() { return mSubject; }
    public GroupQrResult setSubject(String value) { this.mSubject = value; return this; }
    private String mUuid;
    public String getUuid() { return mUuid; }
    public GroupQrResult setUuid(String value) { this.mUuid = value; return this; }
}
