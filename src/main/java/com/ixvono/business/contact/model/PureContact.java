/*
 * Holds one phone-number row of a raw contact: name, number, ids, sort key, phonebook bucket and
 * label, SIM origin and slot, two star flags, two spare ints and a list. Every setter returns
 * this, so a reader can fill a row in one chained expression. The copy constructor makes a second
 * row that starts with the same values.
 */
package com.ixvono.business.contact.model;

import java.util.List;

/**
 * A phone contact entry as the contact list shows it: one row per phone number of a raw contact.
 */
public class PureContact {
    public PureContact() {
    }

    /**
     * Copies every field one at a time. mBackValueList is copied as a reference, so both rows
     * share one list and a change made through either row shows in both. A null other throws
     * NullPointerException.
     */
    public PureContact(PureContact other) {
        this.mBackValueList = other.mBackValueList;
        this.mDisplayName = other.mDisplayName;
        this.mFirstBackupInt = other.mFirstBackupInt;
        this.mPhoneID = other.mPhoneID;
        this.mPhoneNumber = other.mPhoneNumber;
        this.mPhonebookBucket = other.mPhonebookBucket;
        this.mPhonebookLabel = other.mPhonebookLabel;
        this.mRawContactID = other.mRawContactID;
        this.mSIMContact = other.mSIMContact;
        this.mSIMSlot = other.mSIMSlot;
        this.mSecondBackupInt = other.mSecondBackupInt;
        this.mSortKey = other.mSortKey;
        this.mStarred = other.mStarred;
        this.mTopStarred = other.mTopStarred;
    }

    /** The sort key of a contact without a name. */
    public static final String DEFAULT_NAME = "#";
    /**
     * A raw List: nothing checks element types on add, so whoever reads it must cast to what was
     * put in.
     */
    private List mBackValueList;
    public List getBackValueList() { return mBackValueList; }
    private String mDisplayName;
    public String getDisplayName() { return mDisplayName; }
    private int mFirstBackupInt;
    public PureContact setFirstBackupInt(int value) { this.mFirstBackupInt = value; return this; }
    private int mPhoneID;
    public int getPhoneID() { return mPhoneID; }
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
    /**
     * Writes the same field as setSIMContact below, so either name gives the same result.
     */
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
    /**
     * Writes the same field as setTopStarred below, so either name gives the same result.
     */
    public PureContact setIsTopStarred(boolean value) { this.mTopStarred = value; return this; }
    public PureContact setBackValueList(List value) { this.mBackValueList = value; return this; }
    public PureContact setDisplayName(String value) { this.mDisplayName = value; return this; }
    public PureContact setPhoneID(int value) { this.mPhoneID = value; return this; }
    public PureContact setPhoneNumber(String value) { this.mPhoneNumber = value; return this; }
    public PureContact setPhonebookBucket(int value) { this.mPhonebookBucket = value; return this; }
    public PureContact setPhonebookLabel(String value) { this.mPhonebookLabel = value; return this; }
    public PureContact setSIMContact(boolean value) { this.mSIMContact = value; return this; }
    public PureContact setSIMSlot(int value) { this.mSIMSlot = value; return this; }
    public PureContact setSortKey(String value) { this.mSortKey = value; return this; }
    public PureContact setTopStarred(boolean value) { this.mTopStarred = value; return this; }
}
