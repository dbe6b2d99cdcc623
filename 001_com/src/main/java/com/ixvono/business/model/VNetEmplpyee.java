package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class VNetEmplpyee extends BaseModel {
    public String mobile;
    @Column(name = "cache_type")
    private String mCacheType;
    public String getCacheType() { return mCacheType; }
    @Column(name = "department_name")
    private String mDepartmentName;
    public String getDepartmentName() { return mDepartmentName; }
    public VNetEmplpyee setDepartmentName(String value) { this.mDepartmentName = value; return this; }
    @Column(name = "department_type")
    private String mDepartmentType;
    public VNetEmplpyee setDepartmentType(String value) { this.mDepartmentType = value; return this; }
    @Column(name = "email")
    private String mEmail;
    public String getEmail() { return mEmail; }
    public VNetEmplpyee setEmail(String value) { this.mEmail = value; return this; }
    @Column(name = "enterprise_id")
    private String mEnterpriseId;
    public String getEnterpriseId() { return mEnterpriseId; }
    public VNetEmplpyee setEnterpriseId(String value) { this.mEnterpriseId = value; return this; }
    @Column(name = "enterprise_name")
    private String mEnterpriseName;
    public String getEnterpriseName() { return mEnterpriseName; }
    public VNetEmplpyee setEnterpriseName(String value) { this.mEnterpriseName = value; return this; }
    @Column(name = "mobile")
    private String mMobile;
    public String getMobile() { return mMobile; }
    public VNetEmplpyee setMobile(String value) { this.mMobile = value; return this; }
    @Column(name = "name")
    private String mName;
    public String getName() { return mName; }
    public VNetEmplpyee setName(String value) { this.mName = value; return this; }
    @Column(name = "other_phone")
    private String mOtherPhone;
    public String getOtherPhone() { return mOtherPhone; }
    public VNetEmplpyee setOtherPhone(String value) { this.mOtherPhone = value; return this; }
    @Column(name = "position")
    private String mPosition;
    public String getPosition() { return mPosition; }
    public VNetEmplpyee setPosition(String value) { this.mPosition = value; return this; }
    @Column(name = "user_type")
    private String mUserType;
    public VNetEmplpyee setUserType(String value) { this.mUserType = value; return this; }
}
