/*
 * A record of eleven text columns for one directory person, keyed by nothing beyond what BaseModel
 * adds. The fields are public, so callers can read or write them directly as well as through the
 * accessors. Every setter returns this, so a record can be filled in one chained expression, for
 * example new VNetEmplpyee().setMobile(m).setName(n). Only the column names in the annotations tie
 * a field to storage, and some of them differ from the Java names.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

/**
 * A directory entry cached for number lookups (v-net / enterprise colleagues): the VNetEmplpyee table,
 * and the colleague JSON the directory server answers (same field names).
 */
public class VNetEmplpyee extends BaseModel {
    @Column(name = "mobile")
    public String mobile;
    @Column(name = "name")
    public String name;
    @Column(name = "email")
    public String email;
    @Column(name = "enterprise_id")
    public String enterpriseId;
    @Column(name = "enterprise_name")
    public String enterpriseName;
    @Column(name = "department_name")
    public String departmentName;
    @Column(name = "department_type")
    public String departmentType;
    /**
     * Unlike the other columns, this column name is camel case, exactly as the field is named.
     */
    @Column(name = "otherPhone")
    public String otherPhone;
    @Column(name = "position")
    public String position;
    @Column(name = "user_type")
    public String userType;
    /**
     * The Java name cacheType is stored in the column named type, so SQL written against this
     * table must use type.
     */
    @Column(name = "type")
    public String cacheType;

    /**
     * Accessors for cacheType, reading and writing the type column.
     */
    public String getCacheType() { return cacheType; }
    public VNetEmplpyee setCacheType(String value) { this.cacheType = value; return this; }
    public String getDepartmentName() { return departmentName; }
    public VNetEmplpyee setDepartmentName(String value) { this.departmentName = value; return this; }
    public VNetEmplpyee setDepartmentType(String value) { this.departmentType = value; return this; }
    public String getEmail() { return email; }
    public VNetEmplpyee setEmail(String value) { this.email = value; return this; }
    public String getEnterpriseId() { return enterpriseId; }
    public VNetEmplpyee setEnterpriseId(String value) { this.enterpriseId = value; return this; }
    public String getEnterpriseName() { return enterpriseName; }
    public VNetEmplpyee setEnterpriseName(String value) { this.enterpriseName = value; return this; }
    public String getMobile() { return mobile; }
    public VNetEmplpyee setMobile(String value) { this.mobile = value; return this; }
    public String getName() { return name; }
    public VNetEmplpyee setName(String value) { this.name = value; return this; }
    public String getOtherPhone() { return otherPhone; }
    public VNetEmplpyee setOtherPhone(String value) { this.otherPhone = value; return this; }
    public String getPosition() { return position; }
    public VNetEmplpyee setPosition(String value) { this.position = value; return this; }
    /**
     * No getter follows for userType or departmentType; read those through their public fields.
     */
    public VNetEmplpyee setUserType(String value) { this.userType = value; return this; }
}
