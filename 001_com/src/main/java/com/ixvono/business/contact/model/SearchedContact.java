package com.ixvono.business.contact.model;

import java.util.List;

public class SearchedContact {
    public int firstCharactorCounts;
    private boolean mFirstMatch;
    public boolean isFirstMatch() { return mFirstMatch; }
    private boolean mMajorNumber;
    public boolean isMajorNumber() { return mMajorNumber; }
    private String mName;
    public String getName() { return mName; }
    private String mNumber;
    public String getNumber() { return mNumber; }
    private int mNumberMatchId;
    public int getNumberMatchId() { return mNumberMatchId; }
    private boolean mPinyin;
    public boolean getPinyin() { return mPinyin; }
    private List<Integer> mPinyinMatchId;
    public List<Integer> getPinyinMatchId() { return mPinyinMatchId; }
    public SearchedContact setPinyinMatchId(List<Integer> value) { this.mPinyinMatchId = value; return this; }
    private int mRawId;
    public int getRawId() { return mRawId; }
    private int mSimplePinyinMatchIndex;
    public int getSimplePinyinMatchIndex() { return mSimplePinyinMatchIndex; }
    private boolean mStartIndex;
    public boolean getStartIndex() { return mStartIndex; }
}
