/*
 * Holds a flag and the two do-not-disturb lists, for groups and for one-to-one chats. It has
 * chained setters and getters and no conversion code. Its lists use the same element types as
 * PersonConfig.
 */
package com.ixvono.business.model;

import java.util.ArrayList;

public class PersonalCfg {
    private String mFlag;
    public String getFlag() { return mFlag; }
    public PersonalCfg setFlag(String value) { this.mFlag = value; return this; }
    private ArrayList<GroupMessageDnd> mGroup_message_dnd;
    public ArrayList<GroupMessageDnd> getGroup_message_dnd() { return mGroup_message_dnd; }
    public PersonalCfg setGroup_message_dnd(ArrayList<GroupMessageDnd> value) { this.mGroup_message_dnd = value; return this; }
    private ArrayList<Message1V1Dnd> mMessage_1v1_dnd;
    public ArrayList<Message1V1Dnd> getMessage_1v1_dnd() { return mMessage_1v1_dnd; }
    public PersonalCfg setMessage_1v1_dnd(ArrayList<Message1V1Dnd> value) { this.mMessage_1v1_dnd = value; return this; }
}
