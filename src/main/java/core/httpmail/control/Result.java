/*
 * The value a mail control passes to notifyObservers: success flag, message, error status and
 * parsed data.
 */
package core.httpmail.control;

/** The outcome a mail control hands to its observers. */
public class Result {
    /**
     * BaseRequestControl fills this only on success, with what parseData returned.
     */
    private Object data;
    private boolean suc;
    private String msg;
    /**
     * 0 unless a failure sets it; BaseRequestControl uses 1 for every failure.
     */
    private int errorStatus;

    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public boolean isSuc() { return suc; }
    public void setSuc(boolean suc) { this.suc = suc; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getErrorStatus() { return errorStatus; }
    public void setErrorStatus(int errorStatus) { this.errorStatus = errorStatus; }
}
