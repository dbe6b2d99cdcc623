/*
 * A plain holder for a mail address and password, filled through the constructor or setters.
 */
package core.helper;

/** A mail account: address and password. */
public class Account {
    private String email;
    private String pwd;

    /**
     * Leaves both fields null. HttpXmlBuilder treats a null address or password as "".
     */
    public Account() {
    }

    public Account(String email, String pwd) {
        this.email = email;
        this.pwd = pwd;
    }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPwd() { return pwd; }
    public void setPwd(String pwd) { this.pwd = pwd; }
}
