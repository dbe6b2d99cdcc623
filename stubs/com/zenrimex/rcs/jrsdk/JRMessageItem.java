package com.zenrimex.rcs.jrsdk;

/** Stand-in for the native RCS/VoIP engine's Java layer (vendor SDK, not available): plain Java, no native code. */
public class JRMessageItem {
    public static class HttpFileItem {
    }
    public static class TextItem {
    }
    public String messageImdnId;
    public String sessIdentity;
    public String groupChatId;
    public String messageChannelType;
}
