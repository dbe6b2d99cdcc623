/*
 * A Gson bean for a draft returned by the server. Only mid can be changed after parsing.
 */
package core.httpmail.control.entity;

/** A draft as the server gives it back (Gson bean). */
public class ComposeMessageInfo {
    private String mid;
    private String account;
    /**
     * Recipient lists are kept as single strings, as the server sends them.
     */
    private String to;
    private String cc;
    private String bcc;
    private String subject;
    private String content;

    public String getMid() { return mid; }
    /**
     * The only setter, so callers can change the draft's message id after parsing.
     */
    public void setMid(String mid) { this.mid = mid; }
    public String getAccount() { return account; }
    public String getTo() { return to; }
    public String getCc() { return cc; }
    public String getBcc() { return bcc; }
    public String getSubject() { return subject; }
    public String getContent() { return content; }
}
