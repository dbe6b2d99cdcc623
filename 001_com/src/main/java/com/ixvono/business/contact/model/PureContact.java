package com.ixvono.business.contact.model;

import java.util.List;

public class PureContact {
    public static final String DEFAULT_NAME = null;
    private List mBackValueList;
    public List getBackValueList() { return mBackValueList; }
    private String mDisplayName;
    public String getDisplayName() { return mDisplayName; }
    private int mFirstBackupInt;
    public PureContact setFirstBackupInt(int value) { this.mFirstBackupInt = value; return this; }
    private Integer mPhoneID;
    public Integer getPhoneID() { return mPhoneID; }
    private String mPhoneNumber;
    public String getPhoneNumber() { return mPhoneNumber; }
    private int mPhonebookBucket;
    public int getPhonebookBucket() { return mPhonebookBucket; }
    private String mPhonebookLabel;
    public String getPhonebookLabel() { return mPhonebookLabel; }
    private int mRawContactID;
    public int getRawContactID() { return mRawContactID; }
    public PureContact setRawContactID(int value) { this.mRawContactID = value; return this; }
    private boolean mSIMContact;
    public boolean isSIMContact() { return mSIMContact; }
    public PureContact setIsSIMContact(boolean value) { this.mSIMContact = value; return this; }
    private int mSIMSlot;
    public int getSIMSlot() { return mSIMSlot; }
    private int mSecondBackupInt;
    public int getSecondBackupInt() { return mSecondBackupInt; }
    public PureContact setSecondBackupInt(int value) { this.mSecondBackupInt = value; return this; }
    private String mSortKey;
    public String getSortKey() { return mSortKey; }
    private boolean mStarred;
    public boolean isStarred() { return mStarred; }
    public PureContact setStarred(boolean value) { this.mStarred = value; return this; }
    private boolean mTopStarred;
    public boolean isTopStarred() { return mTopStarred; }
    public PureContact setIsTopStarred(boolean value) { this.mTopStarred = value; return this; }
}
