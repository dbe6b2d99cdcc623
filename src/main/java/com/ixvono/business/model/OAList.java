/*
 * Maps one OA account row onto its columns through @Column: its address, name, logo, introduction,
 * owner, send address, timestamp, type and version. Every field but the introduction can be read
 * back, and the setters other than setType return this for chaining.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

public class OAList extends BaseModel {
    @Column(name = "address")
    private String mAddress;
    public String getAddress() { return mAddress; }
    public OAList setAddress(String value) { this.mAddress = value; return this; }
    @Column(name = "intro")
    private String mIntro;
    public OAList setIntro(String value) { this.mIntro = value; return this; }
    @Column(name = "logo")
    private String mLogo;
    public String getLogo() { return mLogo; }
    public OAList setLogo(String value) { this.mLogo = value; return this; }
    @Column(name = "name")
    private String mName;
    public String getName() { return mName; }
    public OAList setName(String value) { this.mName = value; return this; }
    @Column(name = "person")
    private String mPerson;
    public String getPerson() { return mPerson; }
    public OAList setPerson(String value) { this.mPerson = value; return this; }
    /**
     * Stored apart from mAddress, so the address a message is sent to can differ from the
     * account's own address.
     */
    @Column(name = "send_address")
    private String mSendAddress;
    public String getSendAddress() { return mSendAddress; }
    public OAList setSendAddress(String value) { this.mSendAddress = value; return this; }
    /**
     * Stored as a long in the timestamp column; it is 0 until set.
     */
    @Column(name = "timestamp")
    private long mTimestamp;
    public long getTimestamp() { return mTimestamp; }
    public OAList setTimestamp(long value) { this.mTimestamp = value; return this; }
    @Column(name = "type")
    private int mType;
    public int getType() { return mType; }
    /**
     * Returns void, not this, so it ends a setter chain rather than continuing one.
     */
    public void setType(int value) { this.mType = value; }
    /**
     * The version is text, not a number, so ordering versions needs parsing outside this type.
     */
    @Column(name = "version")
    private String mVersion;
    public String getVersion() { return mVersion; }
    public OAList setVersion(String value) { this.mVersion = value; return this; }
}
