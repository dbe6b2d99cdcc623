/*
 * Holds one group's do-not-disturb entry: a flag plus the group's id and name. PersonConfig turns
 * lists of these to and from JSON with Gson, which keys the JSON by these field names (mFlag,
 * mGroup_id, mGroup_name), so renaming a field changes the stored text.
 */
package com.ixvono.business.model;

public class GroupMessageDnd {
    private String mFlag;
    public String getFlag() { return mFlag; }
    public GroupMessageDnd setFlag(String value) { this.mFlag = value; return this; }
    private String mGroup_id;
    public String getGroup_id() { return mGroup_id; }
    public GroupMessageDnd setGroup_id(String value) { this.mGroup_id = value; return this; }
    private String mGroup_name;
    public String getGroup_name() { return mGroup_name; }
    public GroupMessageDnd setGroup_name(String value) { this.mGroup_name = value; return this; }
}
