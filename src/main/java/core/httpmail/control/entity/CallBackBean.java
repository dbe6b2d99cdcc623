/*
 * An immutable pair of a recipient address and the server's result code for recalling a message
 * from that recipient.
 */
package core.httpmail.control.entity;

/** Outcome of recalling a message from one recipient (server result code). */
public class CallBackBean {
    private final String address;
    /**
     * The code's values are whatever the server sends; none are interpreted here.
     */
    private final int result;

    public CallBackBean(String address, int result) {
        this.address = address;
        this.result = result;
    }

    public String getAddress() { return address; }
    public int getResult() { return result; }
}
