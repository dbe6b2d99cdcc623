package com.ixvono.business.model;

public class GroupQrResult implements java.io.Serializable {
    private String mConversationId;
    public String getConversationId() { return mConversationId; }
    private int mGroupType;
    public int getGroupType() { return mGroupType; }
    private String mGroupUri;
    public String getGroupUri() { return mGroupUri; }
    private int mIdentity;
    public int getIdentity() { return mIdentity; }
    private boolean mIsEnterpriseMember;
    public boolean getIsEnterpriseMember() { return mIsEnterpriseMember; }
    private int mMemberCount;
    public int getMemberCount() { return mMemberCount; }
    private String mReferBy;
    public String getReferBy() { return mReferBy; }
    private String mSubject;
    public String getSubject() { return mSubject; }
    public GroupQrResult setSubject(String value) { this.mSubject = value; return this; }
    private String mUuid;
    public String getUuid() { return mUuid; }
}
