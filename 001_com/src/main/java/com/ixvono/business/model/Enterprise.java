package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class Enterprise extends BaseModel {
    public String enterpriseId;
    public String name;
    public String departments;
    /** Ids of the departments the user belongs to in this enterprise. */
    public java.util.List<String> departmentsOfUser;
    public String groupName;
    @Column(name = "enterprise_id")
    private String mEnterpriseId;
    public String getEnterpriseId() { return mEnterpriseId; }
    @Column(name = "enterprise_path")
    private String mEnterprisePath;
    public String getEnterprisePath() { return mEnterprisePath; }
    @Column(name = "group_flag")
    private String mGroupFlag;
    public String getGroupFlag() { return mGroupFlag; }
    @Column(name = "group_name")
    private String mGroupName;
    public String getGroupName() { return mGroupName; }
    @Column(name = "name")
    private String mName;
    public String getName() { return mName; }
    public String getpEnterpriseId() { return null; }
}
