package com.ixvono.business.model;

public class VNetEmplpyee {
    public String mobile;
    private String mCacheType;
    public String getCacheType() { return mCacheType; }
    private String mDepartmentName;
    public String getDepartmentName() { return mDepartmentName; }
    public VNetEmplpyee setDepartmentName(String value) { this.mDepartmentName = value; return this; }
    private String mDepartmentType;
    public VNetEmplpyee setDepartmentType(String value) { this.mDepartmentType = value; return this; }
    private String mEmail;
    public String getEmail() { return mEmail; }
    public VNetEmplpyee setEmail(String value) { this.mEmail = value; return this; }
    private String mEnterpriseId;
    public String getEnterpriseId() { return mEnterpriseId; }
    public VNetEmplpyee setEnterpriseId(String value) { this.mEnterpriseId = value; return this; }
    private String mEnterpriseName;
    public String getEnterpriseName() { return mEnterpriseName; }
    public VNetEmplpyee setEnterpriseName(String value) { this.mEnterpriseName = value; return this; }
    private String mMobile;
    public String getMobile() { return mMobile; }
    public VNetEmplpyee setMobile(String value) { this.mMobile = value; return this; }
    private String mName;
    public String getName() { return mName; }
    public VNetEmplpyee setName(String value) { this.mName = value; return this; }
    private String mOtherPhone;
    public String getOtherPhone() { return mOtherPhone; }
    public VNetEmplpyee setOtherPhone(String value) { this.mOtherPhone = value; return this; }
    private String mPosition;
    public String getPosition() { return mPosition; }
    public VNetEmplpyee setPosition(String value) { this.mPosition = value; return this; }
    private String mUserType;
    public VNetEmplpyee setUserType(String value) { this.mUserType = value; return this; }
}
