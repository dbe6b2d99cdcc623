/*
 * Holds the name parts as plain strings, all null at first. The vCard reader fills the parts from
 * the N line and the display name from FN, or from family plus given name when there is no FN, and
 * the composer writes them back the same way.
 */
package com.chinamobile.icloud.im.sync.model;

/** A contact's name parts and display name. */
public class StructuredNameKind {
    private String displayName;
    private String familyName;
    private String givenName;
    private String middleName;
    private String prefix;
    private String suffix;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getFamilyName() { return familyName; }
    public void setFamilyName(String familyName) { this.familyName = familyName; }
    public String getGivenName() { return givenName; }
    public void setGivenName(String givenName) { this.givenName = givenName; }
    public String getMiddleName() { return middleName; }
    public void setMiddleName(String middleName) { this.middleName = middleName; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
}
