package com.ixvono.business.contact.model;

import java.util.List;
import com.chinamobile.icloud.im.sync.model.PhoneKind;

/**
 * A contact as the contact list, search and detail screens use it: name, number, ids and the state of a
 * search match.
 */
public class SimpleContact {
    public SimpleContact() {
    }

    /** The list entry of a phone contact. */
    public SimpleContact(PureContact contact) {
        if (contact != null) {
            mName = contact.getDisplayName();
            mNumber = contact.getPhoneNumber();
            mRawId = contact.getRawContactID();
            mId = contact.getPhoneID();
            mSimSlot = contact.getSIMSlot();
            mStarred = contact.isStarred() ? 1 : 0;
        }
    }

    public String firstCharactorCounts;
    private String mAccountType;
    public String getAccountType() { return mAccountType; }
    private int mAddressCount;
    public int getAddressCount() { return mAddressCount; }
    private List<PhoneKind> mAddressList;
    public List<PhoneKind> getAddressList() { return mAddressList; }
    private boolean mCapable;
    public SimpleContact setCapable(boolean value) { this.mCapable = value; return this; }
    private int mContactType;
    public int getContactType() { return mContactType; }
    public SimpleContact setContactType(int value) { this.mContactType = value; return this; }
    private boolean mFirstMatch;
    public boolean isFirstMatch() { return mFirstMatch; }
    public SimpleContact setFirstMatch(boolean value) { this.mFirstMatch = value; return this; }
    private int mGroupLevel;
    public SimpleContact setGroupLevel(int value) { this.mGroupLevel = value; return this; }
    private int mGroupType;
    public int getGroupType() { return mGroupType; }
    public SimpleContact setGroupType(int value) { this.mGroupType = value; return this; }
    private int mId;
    public int getId() { return mId; }
    public SimpleContact setId(int value) { this.mId = value; return this; }
    private boolean mIsUnknown;
    public boolean getIsUnknown() { return mIsUnknown; }
    public SimpleContact setIsUnknown(boolean value) { this.mIsUnknown = value; return this; }
    private int mItemType;
    public SimpleContact setItemType(int value) { this.mItemType = value; return this; }
    private String mName;
    public String getName() { return mName; }
    public SimpleContact setName(String value) { this.mName = value; return this; }
    private int mNameMatchId;
    public SimpleContact setNameMatchId(int value) { this.mNameMatchId = value; return this; }
    private String mNumber;
    public String getNumber() { return mNumber; }
    public SimpleContact setNumber(String value) { this.mNumber = value; return this; }
    private int mNumberMatchId;
    public int getNumberMatchId() { return mNumberMatchId; }
    public SimpleContact setNumberMatchId(int value) { this.mNumberMatchId = value; return this; }
    private int mNumberType;
    public int getNumberType() { return mNumberType; }
    private PinYin mPinyin;
    public PinYin getPinyin() { return mPinyin; }
    public SimpleContact setPinyin(PinYin value) { this.mPinyin = value; return this; }
    private List<Integer> mPinyinMatchId;
    public List<Integer> getPinyinMatchId() { return mPinyinMatchId; }
    public SimpleContact setPinyinMatchId(List<Integer> value) { this.mPinyinMatchId = value; return this; }
    private int mRawId;
    public int getRawId() { return mRawId; }
    public SimpleContact setRawId(int value) { this.mRawId = value; return this; }
    private String mSearchNumber;
    public SimpleContact setSearchNumber(String value) { this.mSearchNumber = value; return this; }
    private boolean mSearchTempContact;
    public boolean isSearchTempContact() { return mSearchTempContact; }
    public SimpleContact setSearchTempContact(boolean value) { this.mSearchTempContact = value; return this; }
    private int mSearchType;
    public int getSearchType() { return mSearchType; }
    public SimpleContact setSearchType(int value) { this.mSearchType = value; return this; }
    private int mSearchWeight;
    public int getSearchWeight() { return mSearchWeight; }
    public SimpleContact setSearchWeight(int value) { this.mSearchWeight = value; return this; }
    private int mSimSlot;
    public int getSimSlot() { return mSimSlot; }
    private int mSimplePinyinMatchIndex;
    public int getSimplePinyinMatchIndex() { return mSimplePinyinMatchIndex; }
    public SimpleContact setSimplePinyinMatchIndex(int value) { this.mSimplePinyinMatchIndex = value; return this; }
    private int mStarred;
    public int getStarred() { return mStarred; }
    private int mStartIndex;
    public int getStartIndex() { return mStartIndex; }
    public SimpleContact setStartIndex(int value) { this.mStartIndex = value; return this; }
    private String mStartPhone;
    public String getStartPhone() { return mStartPhone; }
    private List mWeightLight;
    public List getWeightLight() { return mWeightLight; }
    public void resetMatchedIndex() { }
    public void cleanWeightLight() { }
    public void appendWeightLight(int p0) { }
    public void fill(SimpleContact p0) { }
}
