/*
 * Fills one JRGroupItem in place. The constructor sets the group chat id, each setter writes one
 * field and returns the builder for chaining, and build hands back that same instance. Fields
 * never set keep JRGroupItem's own defaults.
 */
package com.ixvono.business.util;

import com.zenrimex.rcs.jrsdk.JRGroupItem;
import com.zenrimex.rcs.jrsdk.JRGroupMember;

import java.util.ArrayList;

/**
 * Builds the JRGroupItem that a group operation of JRGroup takes.
 */
public class JRGroupItemBuilder {

    /**
     * Created once per builder. build returns this object itself, so a setter called after build
     * changes the item already returned, and calling build twice gives the same item.
     */
    private final JRGroupItem mItem = new JRGroupItem();

    public JRGroupItemBuilder(String groupChatId) {
        mItem.groupChatId = groupChatId;
    }

    public JRGroupItemBuilder cookie(int cookie) {
        mItem.cookie = cookie;
        return this;
    }

    public JRGroupItemBuilder subject(String subject) {
        mItem.subject = subject;
        return this;
    }

    public JRGroupItemBuilder sessIdentity(String sessIdentity) {
        mItem.sessIdentity = sessIdentity;
        return this;
    }

    public JRGroupItemBuilder groupVersion(int groupVersion) {
        mItem.groupVersion = groupVersion;
        return this;
    }

    public JRGroupItemBuilder groupType(int groupType) {
        mItem.groupType = groupType;
        return this;
    }

    public JRGroupItemBuilder chairMan(String chairMan) {
        mItem.chairMan = chairMan;
        return this;
    }

    /** The members by number, each with the given role. */
    public JRGroupItemBuilder members(String[] numbers, int role) {
        // A null array yields an empty list, never null. A second call replaces the list instead
        // of adding to it.
        ArrayList<JRGroupMember> members = new ArrayList<>();
        if (numbers != null) {
            for (String number : numbers) {
                JRGroupMember member = new JRGroupMember();
                member.number = number;
                member.role = role;
                // Each member copies the group chat id that the constructor set, so it always
                // matches the item.
                member.groupChatId = mItem.groupChatId;
                members.add(member);
            }
        }
        mItem.members = members;
        return this;
    }

    public JRGroupItem build() {
        return mItem;
    }
}
