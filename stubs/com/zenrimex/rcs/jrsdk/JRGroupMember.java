package com.zenrimex.rcs.jrsdk;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class JRGroupMember {
    public String displayName;
    public String number;
    public String groupChatId;
    public String sessIdentity;
    public int state;
    public int role;
    public int level;
}
