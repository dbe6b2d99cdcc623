/*
 * Maps one public account row onto its columns through @Column. It covers the account's identity
 * (uuid, account, name, logo, company), its states (active, subscribe, accept), its type,
 * recommendation level, dates and introduction. Every field except updatetimestamp has a getter
 * and a chained setter. getAddress overrides BaseModel, so code holding a BaseModel reads this
 * account's address.
 */
package com.ixvono.business.model;

import com.ixvono.business.db.orm.annotation.Column;

/** A public account (platform) the user knows: the PlatformInfo table, with the column names the public-account code reads. */
public class PlatformInfo extends BaseModel {
    /**
     * The int states and levels below all start at 0 until a setter or a row fills them.
     */
    @Column(name = "accounttype")
    private int mAccounttype;
    public int getAccounttype() { return mAccounttype; }
    public PlatformInfo setAccounttype(int value) { this.mAccounttype = value; return this; }
    @Column(name = "activeStatus")
    private int mActiveStatus;
    public int getActiveStatus() { return mActiveStatus; }
    public PlatformInfo setActiveStatus(int value) { this.mActiveStatus = value; return this; }
    @Column(name = "address")
    private String mAddress;
    /**
     * Overrides BaseModel, so generic code that reads an address gets this column's value.
     */
    @Override
    public String getAddress() { return mAddress; }
    public PlatformInfo setAddress(String value) { this.mAddress = value; return this; }
    @Column(name = "date")
    private long mDate;
    public long getDate() { return mDate; }
    public PlatformInfo setDate(long value) { this.mDate = value; return this; }
    /**
     * The Java name is mIdType, but the column is "idtype".
     */
    @Column(name = "idtype")
    private int mIdType;
    public int getIdType() { return mIdType; }
    public PlatformInfo setIdType(int value) { this.mIdType = value; return this; }
    @Column(name = "logo")
    private String mLogo;
    public String getLogo() { return mLogo; }
    public PlatformInfo setLogo(String value) { this.mLogo = value; return this; }
    @Column(name = "name")
    private String mName;
    public String getName() { return mName; }
    public PlatformInfo setName(String value) { this.mName = value; return this; }
    /**
     * The account's uuid in the pa_uuid column. PlatformMenu rows carry the same column name for
     * their account.
     */
    @Column(name = "pa_uuid")
    private String mPa_uuid;
    public String getPa_uuid() { return mPa_uuid; }
    public PlatformInfo setPa_uuid(String value) { this.mPa_uuid = value; return this; }
    @Column(name = "recommendlevel")
    private int mRecommendlevel;
    public int getRecommendlevel() { return mRecommendlevel; }
    public PlatformInfo setRecommendlevel(int value) { this.mRecommendlevel = value; return this; }
    @Column(name = "subscribeStatus")
    private int mSubscribeStatus;
    public int getSubscribeStatus() { return mSubscribeStatus; }
    public PlatformInfo setSubscribeStatus(int value) { this.mSubscribeStatus = value; return this; }
    /** The account's introduction. */
    @Column(name = "body")
    private String mContent;
    /**
     * The getter is named getContent, but it reads the "body" column.
     */
    public String getContent() { return mContent; }
    public PlatformInfo setContent(String value) { this.mContent = value; return this; }
    /**
     * The company id and the company are separate columns, each a string.
     */
    @Column(name = "company_id")
    private String mCompanyId;
    public String getCompanyId() { return mCompanyId; }
    public PlatformInfo setCompanyId(String value) { this.mCompanyId = value; return this; }
    /**
     * Text, not a number, so comparing two update times needs parsing outside this type.
     */
    @Column(name = "update_time")
    private String mUpdateTime;
    public String getUpdateTime() { return mUpdateTime; }
    public PlatformInfo setUpdateTime(String value) { this.mUpdateTime = value; return this; }
    @Column(name = "updatetimestamp")
    private String mUpdatetimestamp;
    /**
     * Has a setter but no getter here, so it is written through this type but not read back
     * through it.
     */
    public PlatformInfo setUpdatetimestamp(String value) { this.mUpdatetimestamp = value; return this; }
    @Column(name = "company")
    private String mCompany;
    public String getCompany() { return mCompany; }
    public PlatformInfo setCompany(String value) { this.mCompany = value; return this; }
    @Column(name = "account")
    private String mAccount;
    public String getAccount() { return mAccount; }
    public PlatformInfo setAccount(String value) { this.mAccount = value; return this; }
    /**
     * One of three int states kept next to each other, with activeStatus and subscribeStatus. This
     * code doesn't define what their values mean.
     */
    @Column(name = "acceptStatus")
    private int mAcceptStatus;
    public int getAcceptStatus() { return mAcceptStatus; }
    public PlatformInfo setAcceptStatus(int value) { this.mAcceptStatus = value; return this; }
}
