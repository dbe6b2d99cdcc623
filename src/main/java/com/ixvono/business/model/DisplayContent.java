/*
 * Holds one display-template entry of an enterprise as eight text columns. It is filled either
 * through the all-fields constructor or field by field through void setters, and
 * DisplayContentInfo collects a list of these as its templateList.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

/**
 * Row of the table DisplayContentDao maps (columns and order as the DAO binds and reads them).
 */
public class DisplayContent extends BaseModel {

    @Column(name = "enterpriseId")
    private String enterpriseId;
    @Column(name = "templateType")
    private String templateType;
    @Column(name = "paramName")
    private String paramName;
    /**
     * Kept as text, like showSort, so any ordering by either compares strings: "10" comes before
     * "9".
     */
    @Column(name = "paramIndex")
    private String paramIndex;
    @Column(name = "showName")
    private String showName;
    @Column(name = "showSort")
    private String showSort;
    /**
     * The annotation, field, getter and setter all spell it "dispaly"; the annotation must keep
     * the table's column name exactly as written.
     */
    @Column(name = "dispaly")
    private String dispaly;
    @Column(name = "dataType")
    private String dataType;

    public DisplayContent() {
    }

    /**
     * Arguments follow field declaration order. All eight are Strings, so swapping two compiles
     * without error and stores the values in the wrong fields.
     */
    public DisplayContent(String enterpriseId, String templateType, String paramName, String paramIndex, String showName, String showSort, String dispaly, String dataType) {
        this.enterpriseId = enterpriseId;
        this.templateType = templateType;
        this.paramName = paramName;
        this.paramIndex = paramIndex;
        this.showName = showName;
        this.showSort = showSort;
        this.dispaly = dispaly;
        this.dataType = dataType;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    /**
     * Setters here return void, unlike the chaining setters of BonusPointInfo and Employee, so
     * calls cannot be strung together.
     */
    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamIndex() {
        return paramIndex;
    }

    public void setParamIndex(String paramIndex) {
        this.paramIndex = paramIndex;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowSort() {
        return showSort;
    }

    public void setShowSort(String showSort) {
        this.showSort = showSort;
    }

    public String getDispaly() {
        return dispaly;
    }

    public void setDispaly(String dispaly) {
        this.dispaly = dispaly;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
