/*
 * Maps one mail-assistant row onto its columns through @Column annotations. The address and the
 * two sender fields can be read; the flags, status, timestamp and type are set through setters,
 * most of them chained.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class MailAssistant extends BaseModel {
    @Column(name = "address")
    private String mAddress;
    public String getAddress() { return mAddress; }
    public MailAssistant setAddress(String value) { this.mAddress = value; return this; }
    @Column(name = "from_address")
    private String mFromAddress;
    public String getFromAddress() { return mFromAddress; }
    /**
     * from_number and from_address have getters but no setters here, so their values are only read
     * through this type.
     */
    @Column(name = "from_number")
    private String mFromNumber;
    public String getFromNumber() { return mFromNumber; }
    @Column(name = "msg_id")
    private String mMsgId;
    public MailAssistant setMsgId(String value) { this.mMsgId = value; return this; }
    @Column(name = "read")
    private boolean mRead;
    public MailAssistant setRead(boolean value) { this.mRead = value; return this; }
    @Column(name = "seen")
    private boolean mSeen;
    public MailAssistant setSeen(boolean value) { this.mSeen = value; return this; }
    @Column(name = "status")
    private int mStatus;
    public MailAssistant setStatus(int value) { this.mStatus = value; return this; }
    @Column(name = "timestamp")
    private long mTimestamp;
    public MailAssistant setTimestamp(long value) { this.mTimestamp = value; return this; }
    @Column(name = "type")
    private int mType;
    /**
     * Returns void, not this, so it can't sit inside a setter chain.
     */
    public void setType(int value) { this.mType = value; }
    private long mDate;
    public MailAssistant setDate(long value) { this.mDate = value; return this; }
}
