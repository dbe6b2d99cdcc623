/*
 * Holds the template header of one enterprise as three columns: enterprise id, template version
 * and a default flag. It also carries an in-memory list of DisplayContent entries, which is set
 * separately from the columns.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

import java.util.List;

/**
 * Row of the table DisplayContentInfoDao maps (columns and order as the DAO binds and reads them).
 */
public class DisplayContentInfo extends BaseModel {

    @Column(name = "enterpriseId")
    private String enterpriseId;
    @Column(name = "templateVersion")
    private String templateVersion;
    @Column(name = "isDefault")
    private boolean isDefault;

    /** The display templates of the enterprise (not a column; filled from DISPLAY_CONTENT). */
    private List<DisplayContent> templateList;

    public DisplayContentInfo() {
    }

    /**
     * Leaves templateList null; getTemplateList returns null until setTemplateList is called.
     */
    public DisplayContentInfo(String enterpriseId, String templateVersion, boolean isDefault) {
        this.enterpriseId = enterpriseId;
        this.templateVersion = templateVersion;
        this.isDefault = isDefault;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public List<DisplayContent> getTemplateList() {
        return templateList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getTemplateList.
     */
    public void setTemplateList(List<DisplayContent> templateList) {
        this.templateList = templateList;
    }
}
