package com.zenrimex.rcs.jrsdk;

/** Stand-in for the JR SDK's message item (vendor SDK, not available): plain fields. */
public class JRMessageItem {
    public String messageImdnId;
    public String sessIdentity;
    public String groupChatId;
    public int messageChannelType;
    public String senderNumber;
    public String recvNumber;
    /** Seconds since 1970, as the engine gives a message's date-time. */
    public long timestamp;
    /** The message mentions the user (or everyone) with @. */
    public boolean isAt;

    public static class TextItem extends JRMessageItem {
        public String content;
    }

    public static class HttpFileItem extends JRMessageItem {
        public String fileName;
        public String filePath;
        public long fileSize;
    }
}
