/*
 * Serializable, so it can be put into an Intent or Bundle. Both values are fixed at construction
 * with no setters, and nothing here checks them for null or format.
 */
package com.cmcc.cmrcs.android.ui.bean;

import java.io.Serializable;

/**
 * Passed to the contact selection list of a group: the group's leader, whose row the list marks
 * and keeps from being picked.
 */
public class GroupLeaderMaskBean implements Serializable {
    private String groupId;
    private String leaderNumber;

    public GroupLeaderMaskBean(String groupId, String leaderNumber) {
        this.groupId = groupId;
        this.leaderNumber = leaderNumber;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLeaderNumber() {
        return leaderNumber;
    }
}
