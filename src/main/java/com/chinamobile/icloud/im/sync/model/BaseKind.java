/*
 * Shared base of the contact row kinds. Subclasses such as PhoneKind and EmailKind read and write
 * the protected value field under their own accessor names.
 */
package com.chinamobile.icloud.im.sync.model;

/** One data row of a contact (number, mail, note...): its value, type and custom label. */
public class BaseKind {
    protected String value;
    protected int type;
    protected String label;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
