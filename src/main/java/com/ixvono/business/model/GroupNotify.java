/*
 * Describes one group-notification row, with each field tied to its column by @Column. It offers
 * only chained setters, so values go into a notify through this type, and no member here reads
 * them back. The message id and the receiver's name travel with the usual address, body, date and
 * status.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class GroupNotify extends BaseModel {
    @Column(name = "address")
    private String mAddress;
    public GroupNotify setAddress(String value) { this.mAddress = value; return this; }
    @Column(name = "body")
    private String mBody;
    public GroupNotify setBody(String value) { this.mBody = value; return this; }
    @Column(name = "date")
    private long mDate;
    public GroupNotify setDate(long value) { this.mDate = value; return this; }
    /**
     * Defaults to -1 until setId supplies a row id.
     */
    @Column(name = "_id")
    private long mId = -1;
    public GroupNotify setId(long value) { this.mId = value; return this; }
    @Column(name = "msg_id")
    private String mMsgId;
    public GroupNotify setMsgId(String value) { this.mMsgId = value; return this; }
    @Column(name = "sendee_name")
    private String mSendeeName;
    public GroupNotify setSendeeName(String value) { this.mSendeeName = value; return this; }
    @Column(name = "status")
    private int mStatus;
    public GroupNotify setStatus(int value) { this.mStatus = value; return this; }
    @Column(name = "timestamp")
    private long mTimestamp;
    public GroupNotify setTimestamp(long value) { this.mTimestamp = value; return this; }
}
