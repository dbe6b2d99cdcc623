package com.ixvono.business.model;

import java.util.ArrayList;

public class PersonConfig {
    private ArrayList<GroupMessageDnd> mGroup_message_dnd;
    public ArrayList<GroupMessageDnd> getGroup_message_dnd() { return mGroup_message_dnd; }
    public PersonConfig setGroup_message_dnd(ArrayList<GroupMessageDnd> value) { this.mGroup_message_dnd = value; return this; }
    private ArrayList<Message1V1Dnd> mMessage_1v1_dnd;
    public ArrayList<Message1V1Dnd> getMessage_1v1_dnd() { return mMessage_1v1_dnd; }
    public PersonConfig setMessage_1v1_dnd(ArrayList<Message1V1Dnd> value) { this.mMessage_1v1_dnd = value; return this; }
    private String mService_139_flag;
    public String getService_139_flag() { return mService_139_flag; }
    public PersonConfig setService_139_flag(String value) { this.mService_139_flag = value; return this; }
    public PersonConfigBean toPersonConfigBean() { return null; }
    public String toFormatString() { return null; }
}
