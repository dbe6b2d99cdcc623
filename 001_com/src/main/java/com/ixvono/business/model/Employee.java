package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

import java.util.List;

public class Employee extends BaseModel {
    public String regMobile;
    public String name;
    public String departments;
    public String positions;
    public int email;
    public String contactId;
    public String enterpriseName;
    public String enterpriseId;
    public List<String> position;
    public String address;
    public String birthday;
    public String euserId;
    public String vNumber;
    public String sameGroup;
    public int tels;
    public int otherPhones;
    public List<List<String>> departmentRenderNames;
    public String emails;
    public String groupCornets;
    @Column(name = "address")
    private String mAddress;
    public Employee setAddress(String value) { this.mAddress = value; return this; }
    @Column(name = "area_code")
    private String mAreaCode;
    public String getAreaCode() { return mAreaCode; }
    public Employee setAreaCode(String value) { this.mAreaCode = value; return this; }
    @Column(name = "birthday")
    private String mBirthday;
    public Employee setBirthday(String value) { this.mBirthday = value; return this; }
    @Column(name = "contact_id")
    private String mContactId;
    public Employee setContactId(String value) { this.mContactId = value; return this; }
    @Column(name = "departments")
    private String mDepartments;
    public String getDepartments() { return mDepartments; }
    public Employee setDepartments(String value) { this.mDepartments = value; return this; }
    @Column(name = "email")
    private List<String> mEmail;
    public Employee setEmail(List<String> value) { this.mEmail = value; return this; }
    @Column(name = "enterprise_id")
    private String mEnterpriseId;
    public Employee setEnterpriseId(String value) { this.mEnterpriseId = value; return this; }
    @Column(name = "enterprise_name")
    private String mEnterpriseName;
    public String getEnterpriseName() { return mEnterpriseName; }
    public Employee setEnterpriseName(String value) { this.mEnterpriseName = value; return this; }
    @Column(name = "euser_id")
    private String mEuserId;
    public Employee setEuserId(String value) { this.mEuserId = value; return this; }
    @Column(name = "_id")
    private long mId;
    public long getId() { return mId; }
    @Column(name = "member_group_id")
    private int mMemberGroupId;
    public int getMemberGroupId() { return mMemberGroupId; }
    @Column(name = "member_level")
    private int mMemberLevel;
    public int getMemberLevel() { return mMemberLevel; }
    @Column(name = "name")
    private String mName;
    public String getName() { return mName; }
    public Employee setName(String value) { this.mName = value; return this; }
    @Column(name = "position")
    private List<String> mPosition;
    public Employee setPosition(List<String> value) { this.mPosition = value; return this; }
    @Column(name = "reg_mobile")
    private String mRegMobile;
    public String getRegMobile() { return mRegMobile; }
    public Employee setRegMobile(String value) { this.mRegMobile = value; return this; }
    public BaseContact toBaseContact() { return null; }
    public String toSimpleContact() { return null; }
}
