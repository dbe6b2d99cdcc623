/*
 * A base bean for mail server replies, exposing the reply code and two checks on it.
 */
package core.httpmail.control.entity;

/** A mail server reply: its "code" (S_OK, FA_INVALID_SESSION, ...) and "summary". */
public class BaseEntity {
    protected String code;
    protected String summary;

    public String getCode() { return code; }
    public String getSummary() { return summary; }

    public boolean isSuccess() {
        // The literal comes first, so a null code answers false instead of throwing.
        return "S_OK".equals(code);
    }

    public boolean isInvalidSession() {
        return "FA_INVALID_SESSION".equals(code);
    }
}
