/*
 * Adds a group id and a group source to the base row; the id starts at 0 and the source at null
 * until they are set.
 */
package com.chinamobile.icloud.im.sync.model;

/** A contact's membership of a group (group id, source; the group name is the row's value). */
public class GroupMembershipKind extends BaseKind {
    private long groupId;
    private String groupSource;

    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public String getGroupSource() { return groupSource; }
    public void setGroupSource(String groupSource) { this.groupSource = groupSource; }
}
