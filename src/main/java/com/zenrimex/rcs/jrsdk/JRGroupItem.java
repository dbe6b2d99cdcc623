/*
 * Plain mutable record for one group chat: its identity, subject, bulletin, state, type, roles and
 * member list, plus an opaque caller-supplied cookie.
 */
package com.zenrimex.rcs.jrsdk;

import java.util.ArrayList;

public class JRGroupItem {
    public Object cookie;

    public String groupChatId;

    public String subject;

    public long createTime;

    public String bulletin;

    public int groupState;

    public String chairMan;

    public String operNumebr;

    public int groupType;

    public String sessIdentity;

    public int groupVersion; //保存服务端数据库版本号

    public ArrayList<JRGroupMember> members;

    public JRGroupMember inviteMember; // 谁邀请的&&谁拒绝的
}
