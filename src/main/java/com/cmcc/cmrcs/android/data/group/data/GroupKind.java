/*
 * A mutable bean with a no-argument constructor and setters, Serializable so it can go through
 * Java serialisation.
 */
package com.cmcc.cmrcs.android.data.group.data;

import java.io.Serializable;

/**
 * A contact label (a group of the contacts provider): its id and name.
 */
public class GroupKind implements Serializable {
    /**
     * Stays 0 until set when built with the no-argument constructor.
     */
    private long groupId;
    private String name;

    public GroupKind() {
    }

    public GroupKind(long groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
