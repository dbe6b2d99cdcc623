package com.ixvono.business.model;

public class Enterprise {
    public String enterpriseId;
    public String name;
    public String departments;
    public int departmentsOfUser;
    public String groupName;
    private String mEnterpriseId;
    public String getEnterpriseId() { return mEnterpriseId; }
    private String mEnterprisePath;
    public String getEnterprisePath() { return mEnterprisePath; }
    private String mGroupFlag;
    public String getGroupFlag() { return mGroupFlag; }
    private String mGroupName;
    public String getGroupName() { return mGroupName; }
    private String mName;
    public String getName() { return mName; }
    public String getpEnterpriseId() { return null; }
}
