/*
 * A Gson bean for a message in the mail list or its content. Gson fills the private fields by
 * reflection, so only mid has a setter.
 */
package core.httpmail.control;

/** A message of the mail list or its content (Gson bean of the server's reply). */
public class HttpMMessageBean {
    /** Read, starred and attachment flags (0/1). */
    public static class Flags {
        private int read;
        private int starFlag;
        private int attached;

        public int getRead() { return read; }
        public int getStarFlag() { return starFlag; }
        public int getAttached() { return attached; }
    }

    private String mid;
    private String from;
    private String to;
    private String subject;
    private String summary;
    private String content;
    private long sendDate;
    private long receiveDate;
    /**
     * Starts as an empty Flags with all values 0, so getFlags is non-null unless the reply
     * overwrites it.
     */
    private Flags flags = new Flags();

    public String getMid() { return mid; }
    public void setMid(String mid) { this.mid = mid; }
    public String getFrom() { return from; }
    public String getTo() { return to; }
    public String getSubject() { return subject; }
    public String getSummary() { return summary; }
    public String getContent() { return content; }
    /** Send time in seconds. */
    public long getSendDate() { return sendDate; }
    /**
     * Read as a long from the reply; no unit is fixed in this code.
     */
    public long getReceiveDate() { return receiveDate; }
    public Flags getFlags() { return flags; }
}
