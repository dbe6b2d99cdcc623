/*
 * Extends SearchedContact with the list, group and account fields of a contact row, and with
 * chaining setters for the match state the search writes. A contact is made from a PureContact row
 * or filled from another SimpleContact. resetMatchedIndex clears the match state before each new
 * match. fill copies both data and match state, so a search result can stand apart from the list
 * entry it came from.
 */
package com.ixvono.business.contact.model;

import java.util.List;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

/**
 * A contact as the contact list, search and detail screens use it: name, number, ids and the state of a
 * search match.
 */
public class SimpleContact extends SearchedContact {
    public SimpleContact() {
    }

    /** The list entry of a phone contact. */
    public SimpleContact(PureContact contact) {
        // A null contact leaves every field at its default, giving an empty entry instead of an
        // exception.
        if (contact != null) {
            setName(contact.getDisplayName());
            setNumber(contact.getPhoneNumber());
            // as the first commit's readers take them: id = raw contact id, rawId = phone (data row) id
            setId(contact.getRawContactID());
            setRawId(contact.getPhoneID());
            // SIM slot and starred are written straight to the fields, because this class has no
            // setters for them. Starred becomes an int, so a starred row gives getStarred() == 1.
            mSimSlot = contact.getSIMSlot();
            mStarred = contact.isStarred() ? 1 : 0;
        }
    }

    private String mAccountType;
    public String getAccountType() { return mAccountType; }
    private int mAddressCount;
    public int getAddressCount() { return mAddressCount; }
    private List<PhoneKind> mAddressList;
    public List<PhoneKind> getAddressList() { return mAddressList; }
    private boolean mCapable;
    public SimpleContact setCapable(boolean value) { this.mCapable = value; return this; }
    public boolean isCapable() { return mCapable; }
    public SimpleContact setFirstMatch(boolean value) { this.mFirstMatch = value; return this; }
    private int mGroupLevel;
    public SimpleContact setGroupLevel(int value) { this.mGroupLevel = value; return this; }
    private int mGroupType;
    public int getGroupType() { return mGroupType; }
    public SimpleContact setGroupType(int value) { this.mGroupType = value; return this; }
    private boolean mIsUnknown;
    public boolean getIsUnknown() { return mIsUnknown; }
    public SimpleContact setIsUnknown(boolean value) { this.mIsUnknown = value; return this; }
    private int mItemType;
    public SimpleContact setItemType(int value) { this.mItemType = value; return this; }
    /** A new name drops the pinyin built from the old one. */
    @Override
    public void setName(String value) { super.setName(value); this.mPinyin = null; }
    private int mNameMatchId;
    public SimpleContact setNameMatchId(int value) { this.mNameMatchId = value; return this; }
    public SimpleContact setNumberMatchId(int value) { this.mNumberMatchId = value; return this; }
    private int mNumberType;
    public int getNumberType() { return mNumberType; }
    public SimpleContact setPinyin(PinYin value) { this.mPinyin = value; return this; }
    /**
     * Overrides the SearchedContact setter with a covariant return, so chained calls keep the
     * SimpleContact type.
     */
    public SimpleContact setPinyinMatchId(List<Integer> value) { this.mPinyinMatchId = value; return this; }
    private String mSearchNumber;
    public SimpleContact setSearchNumber(String value) { this.mSearchNumber = value; return this; }
    private boolean mSearchTempContact;
    public boolean isSearchTempContact() { return mSearchTempContact; }
    public SimpleContact setSearchTempContact(boolean value) { this.mSearchTempContact = value; return this; }
    private int mSearchType;
    public int getSearchType() { return mSearchType; }
    public SimpleContact setSearchType(int value) { this.mSearchType = value; return this; }
    public SimpleContact setSearchWeight(int value) { this.mSearchWeight = value; return this; }
    private int mSimSlot;
    public int getSimSlot() { return mSimSlot; }
    public SimpleContact setSimplePinyinMatchIndex(int value) { this.mSimplePinyinMatchIndex = value; return this; }
    private int mStarred;
    public int getStarred() { return mStarred; }
    public SimpleContact setStartIndex(int value) { this.mStartIndex = value; return this; }
    private String mStartPhone;
    public String getStartPhone() { return mStartPhone; }

    /** Clears the state of the last match before the contact is matched again. */
    public void resetMatchedIndex() {
        mFirstMatch = false;
        mStartIndex = 0;
        mSimplePinyinMatchIndex = 0;
        // Set to -1 and not 0, because 0 is a valid offset for a number match.
        mNumberMatchId = -1;
        mPinyinMatchId = null;
        mNameMatchId = 0;
        firstCharactorCounts = 0;
        // Empties the list in place, so a list taken earlier from getWeightLight is emptied too.
        cleanWeightLight();
    }

    /** Takes over the other contact's data and match state (the list entry a search result is made from). */
    public void fill(SimpleContact other) {
        if (other == null) {
            return;
        }
        mAccountType = other.mAccountType;
        mAddressCount = other.mAddressCount;
        // The address list and the pinyin are shared with other by reference, not copied.
        mAddressList = other.mAddressList;
        mCapable = other.mCapable;
        setContactType(other.getContactType());
        mGroupLevel = other.mGroupLevel;
        mGroupType = other.mGroupType;
        setId(other.getId());
        mIsUnknown = other.mIsUnknown;
        mItemType = other.mItemType;
        // Calling super.setName skips this class's override, so the pinyin is not dropped. It is
        // copied from other a few lines below, which keeps the name and its pinyin paired.
        super.setName(other.getName());
        mNameMatchId = other.mNameMatchId;
        setNumber(other.getNumber());
        mNumberType = other.mNumberType;
        mPinyin = other.mPinyin;
        setRawId(other.getRawId());
        mMajorNumber = other.mMajorNumber;
        mSearchNumber = other.mSearchNumber;
        mSearchType = other.mSearchType;
        mSimSlot = other.mSimSlot;
        mStarred = other.mStarred;
        mStartPhone = other.mStartPhone;
        mFirstMatch = other.mFirstMatch;
        mStartIndex = other.mStartIndex;
        mSimplePinyinMatchIndex = other.mSimplePinyinMatchIndex;
        mNumberMatchId = other.mNumberMatchId;
        // Both match lists are copied, so later resetting or re-matching the source does not
        // change this result's offsets or highlights.
        mPinyinMatchId = other.mPinyinMatchId == null ? null : new java.util.ArrayList<>(other.mPinyinMatchId);
        mSearchWeight = other.mSearchWeight;
        mWeightLight = new java.util.ArrayList<>(other.mWeightLight);
        firstCharactorCounts = other.firstCharactorCounts;
    }
}
