/*
 * A plain holder for five mapped columns: an address, a thread id, a conversation id and two int
 * codes. The no-argument constructor leaves the strings null and the ints 0, for code that fills a
 * row through the setters. The five-argument constructor sets every field at once, in field order.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

/**
 * Row of the table ThreadsDao maps (columns and order as the DAO binds and reads them).
 */
public class Threads extends BaseModel {

    @Column(name = "address")
    private String address;
    @Column(name = "thread_id")
    private String threadId;
    /**
     * The Java name is shorter than the column it maps to, conversation_id.
     */
    @Column(name = "conversation_id")
    private String convId;
    @Column(name = "type")
    private int type;
    /**
     * Stored in column addr_ext_flag, so a query written by hand must use that name, not
     * addressFlag.
     */
    @Column(name = "addr_ext_flag")
    private int addressFlag;

    public Threads() {
    }

    /**
     * Arguments come in the same order as the fields above, so positional callers must keep that
     * order if a column is added.
     */
    public Threads(String address, String threadId, String convId, int type, int addressFlag) {
        this.address = address;
        this.threadId = threadId;
        this.convId = convId;
        this.type = type;
        this.addressFlag = addressFlag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAddressFlag() {
        return addressFlag;
    }

    public void setAddressFlag(int addressFlag) {
        this.addressFlag = addressFlag;
    }
}
