/*
 * Carries the match state that a contact search writes between one match and the next, on top of
 * the fields of BaseContact. Subclasses set this state through their own setters. The pinyin is
 * built lazily and cached, and the highlight list is filled through appendWeightLight and emptied
 * through cleanWeightLight.
 */
package com.ixvono.business.contact.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact (name, number, ids of BaseContact) as contact search matches and ranks it: its pinyin, and the state of the last match
 * (which pinyin offsets matched, whether it matched by initials, where, the weight of the result).
 */
public class SearchedContact extends BaseContact {
    /** Tokens of the last match that were entered at their first letter. */
    public int firstCharactorCounts;
    protected boolean mMajorNumber;
    protected PinYin mPinyin;
    protected boolean mFirstMatch;
    protected int mStartIndex;
    protected int mSimplePinyinMatchIndex;
    /**
     * Starts at -1, the no-match value, so a new contact reads as unmatched by number.
     */
    protected int mNumberMatchId = -1;
    protected List<Integer> mPinyinMatchId;
    protected int mSearchWeight;
    /**
     * Created with the object and never replaced here. cleanWeightLight empties it in place, so a
     * list already handed out by getWeightLight sees the clear.
     */
    protected List<Integer> mWeightLight = new ArrayList<>();

    /** The number shown first among the numbers of one raw contact. */
    public boolean isMajorNumber() { return mMajorNumber; }

    /** The pinyin of the name, built from the name when first asked. */
    public PinYin getPinyin() {
        // The cache stays until mPinyin is cleared, as SimpleContact.setName does when a new name
        // is set.
        if (mPinyin == null) {
            mPinyin = PinYin.buildPinYin(getName());
        }
        return mPinyin;
    }

    public boolean isFirstMatch() { return mFirstMatch; }
    /** Where the match starts in the initials string. */
    public int getStartIndex() { return mStartIndex; }
    /** Which initials string of getPinyin() matched. */
    public int getSimplePinyinMatchIndex() { return mSimplePinyinMatchIndex; }
    /** Offset of a number match, -1 when the number did not match. */
    public int getNumberMatchId() { return mNumberMatchId; }
    /** Offsets in the pinyin that matched, or null. */
    public List<Integer> getPinyinMatchId() { return mPinyinMatchId; }
    public SearchedContact setPinyinMatchId(List<Integer> value) { this.mPinyinMatchId = value; return this; }
    public int getSearchWeight() { return mSearchWeight; }
    /** Positions of the name's characters to highlight. */
    public List<Integer> getWeightLight() { return mWeightLight; }

    public void cleanWeightLight() {
        mWeightLight.clear();
    }

    public void appendWeightLight(int position) {
        mWeightLight.add(position);
    }
}
