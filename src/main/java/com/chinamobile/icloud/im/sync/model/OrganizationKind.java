/*
 * Keeps company, department and title in their own fields. The vCard reader never sets the
 * inherited value, type and label of this kind, and the composer never reads them.
 */
package com.chinamobile.icloud.im.sync.model;

/** A contact's company, department and title. */
public class OrganizationKind extends BaseKind {
    private String company;
    private String department;
    private String title;

    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getDepartment() { return department; }
    public void setDepartment(String department) { this.department = department; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
