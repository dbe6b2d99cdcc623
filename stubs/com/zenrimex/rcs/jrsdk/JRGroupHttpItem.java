package com.zenrimex.rcs.jrsdk;

import java.util.ArrayList;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class JRGroupHttpItem {
    public int command;
    public double longitude;
    public double latitude;
    public String sourceData;
    public String commandId;
    public String groupChatId;
    public String sessidentity;
    public String groupName;
    public long validTime;
    public ArrayList<JRGroupMember> members;
}
