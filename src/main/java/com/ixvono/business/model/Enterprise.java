/*
 * Holds one enterprise from the directory. The @Column fields are stored, while departments,
 * departmentsOfUser and pEnterpriseId come only from JSON and have no column. Getters are
 * read-only and there are no setters, so fields are written directly.
 */
package com.ixvono.business.model;

import com.google.gson.annotations.Expose;
import com.ixvono.business.db.orm.annotation.Column;

import java.util.List;

/** An enterprise (team) of the enterprise directory (ERP JSON; the Enterprise table). */
public class Enterprise extends BaseModel {
    @Expose
    @Column(name = "enterprise_id")
    public String enterpriseId;
    @Expose
    @Column(name = "name")
    public String name;
    @Expose
    public String departments;
    /** Ids of the departments the user belongs to in this enterprise. */
    @Expose
    public List<String> departmentsOfUser;
    @Expose
    @Column(name = "group_name")
    public String groupName;
    @Expose
    @Column(name = "enterprise_path")
    public String enterprisePath;
    @Expose
    @Column(name = "group_flag")
    public String groupFlag;
    /** The parent enterprise, for a sub-enterprise. */
    @Expose
    public String pEnterpriseId;

    public String getEnterpriseId() { return enterpriseId; }
    public String getEnterprisePath() { return enterprisePath; }
    public String getGroupFlag() { return groupFlag; }
    public String getGroupName() { return groupName; }
    public String getName() { return name; }
    /**
     * The getter keeps the field's lowercase p after get, so it is getpEnterpriseId, not
     * getPEnterpriseId.
     */
    public String getpEnterpriseId() { return pEnterpriseId; }
}
