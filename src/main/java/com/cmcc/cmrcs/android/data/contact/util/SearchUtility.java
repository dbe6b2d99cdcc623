/*
 * Finds contacts whose name, pinyin, pinyin initials, T9 digit form or phone number matches a
 * search string, records where each contact matched, and ranks the results. Matching writes its
 * state onto the contact objects themselves: matched pinyin positions, start index, first-match
 * flag, first-letter count, search type and number position. Each search therefore resets that
 * state before testing a contact, and result lists share objects with the source list.
 * calWightLight turns pinyin positions into per-syllable highlight indexes, countSearchWeight
 * scores results from the stored state and ContactAccessor.weightMap, and ContacInfoComparator
 * sorts by that score.
 */
package com.cmcc.cmrcs.android.data.contact.util;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.data.contact.data.ContactAccessor;
import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.cmcc.cmrcs.android.ui.utils.SearchUtil;
import com.ixvono.business.contact.model.AdvancedSearchContact;
import com.ixvono.business.contact.model.SearchedContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * 搜索功能相关的，查找
 */
public class SearchUtility {
    private static final String TAG = SearchUtility.class.getSimpleName();

    /**
     * T9 key table loaded from ContactAccessor on the first getT9Map call and kept for later
     * calls; it stays null until then.
     */
    private static char[][] sT9Map = null;
    // 权重设置
    private static int   FirstMatch        = 1000; // 首字母匹配
    /**
     * Extra score, added on top of FirstMatch, when the whole initials string equals the query.
     */
    private static int   AllFirstMatch     = 1000;// 首字母全部匹配
    /**
     * Base score for a pinyin match that is neither an initials match nor a number match.
     */
    private static int   charMatch         = 500;  // 非首字母适配
    private static int   StartFirstMatch   = 3000;
    private static int   CalllogMatch      = 3000;
    private static int   MatchChar         = 1000; // 字符匹配
    private static int   Namelenth         = 1000; // 名字长度
    private static int   Matchcharspositon = 1000; // 前多少字符匹配
    private static int   Matchnumberposition = 1000;//号码位置匹配
    /**
     * Multiplier in the letter-order bonus: (127 minus the first matched pinyin character) times
     * this, capped at 130, so earlier letters score more.
     */
    private static int   Charorder           = 2;     //字符适配顺序
    /**
     * Multiplier for the position bonus of an initials or pinyin match.
     */
    private static int   StartIndexweight    = 10;    //名称匹配位置
    /**
     * Score per syllable that matched at its first letter.
     */
    private static int   FirstCharactorCounts= 50;    //首字母数量
    /**
     * Multiplier of (10 minus name length), so shorter names score higher and names longer than
     * ten characters lose points.
     */
    private static int   NameCounts          = 10;//名字长度
    /**
     * Fristchar, Secondchar and Thirdchar are the position bonus for a match at index 0, 1 and 2;
     * any later index k scores 10 - k, which turns negative past index 10.
     */
    private static int   Fristchar          = 20;//第一个位置规则
    private static int   Secondchar         = 15;//第二个位置规则
    private static int   Thirdchar          = 10;//第三个位置规则
    /**
     * Multiplier for the position bonus of a phone number match.
     */
    private static int   NumberIndexweight  = 10;//号码位置
    /**
     * Base bonus for a number with a positive call-log value; CalllogNumweight is added per unit
     * of that value, with values above 50 treated as 50.
     */
    private static int   CalllogNum         = 100;//通话经历
    private static int   CalllogNumweight   = 10;//通话经历


    /**
     * 对匹配字符串在通信录列表中进行计算权重，通知界面进行高亮
     */
    public static void calWightLight(SimpleContact item) {
        // Offsets into the normal pinyin string that matched, as stored by the matching code
        // before this call.
        List<Integer> nameMatchId = item.getPinyinMatchId();
        // Splits on whitespace, so each token is one syllable; loc counts syllables, so the stored
        // highlight index is the syllable, not the character, that matched.
        StringTokenizer reorder_str = new StringTokenizer(item.getPinyin().getNormalPinyin());
        int live_len = 0;
        int loc = 0;

        // Drops highlight indexes left by an earlier search so only this match is marked.
        item.cleanWeightLight();
        // 根据匹配的id，对姓名的字符的顺序重新排列，计算出在userName中的位置
        while (reorder_str.hasMoreTokens()) {
            String tmp_str = reorder_str.nextToken();
            int str_len = tmp_str.length();
            live_len += str_len;
            for (int matchid : nameMatchId) {
                // A syllable spans offsets live_len - str_len up to live_len - 1, and it is marked
                // once if any match id falls inside. Example: pinyin "zhang san" with ids {0, 6}:
                // zhang covers 0 to 4 and gives 0, san covers 6 to 8 and gives 1.
                if (matchid >= live_len - str_len && matchid < live_len) {
                    // 记录匹配的位置，用于Adapter中进行高亮显示
                    item.appendWeightLight(loc);
                    break;
                }
            }
            // Steps over the separator; the offsets line up with match ids only when syllables are
            // separated by exactly one character.
            live_len++;
            loc++;
        }
    }
    /**
     * Full pinyin matching of pattern against the contact. A T9 search may begin at any syllable,
     * and the starts are tried in order until one succeeds; a normal search begins only at the
     * first syllable. On success matchsub has already stored the matched positions on the item.
     */
    public static boolean match(SearchedContact item, String pattern, boolean isT9Search) {
        StringTokenizer st;
        boolean match = false;
        int index = 0;
        if (isT9Search) {
            st = new StringTokenizer(item.getPinyin().getT9Pinyin());
        } else {
            st = new StringTokenizer(item.getPinyin().getNormalPinyin());
        }
        int count = 1;
        if (isT9Search) {
            // One start position per syllable in the T9 pinyin.
            count = st.countTokens();
        }
        while (index < count && !match) {
            match = matchsub(item, pattern, isT9Search, index);
            index++;
        }
        return match;
    }

    /**
     * Matches every pattern character to syllable prefixes, starting at syllable tokenbegin; a
     * syllable whose first letter does not match is passed over. Positions go into nameMatchId as
     * offsets into the pinyin string, and the match succeeds only with exactly one position per
     * pattern character. firstCharactorCounts on the item is reset here and counts syllables
     * entered at their first letter, even when the whole match then fails.
     */
    private static boolean matchsub(SearchedContact item, String pattern, boolean isT9Search,
            int tokenbegin) {
        item.firstCharactorCounts = 0;
        StringTokenizer st;
        if (isT9Search) {
            st = new StringTokenizer(item.getPinyin().getT9Pinyin());
        } else {
            st = new StringTokenizer(item.getPinyin().getNormalPinyin());
        }
        // Collects the characters matched from one underscore alternative.
        StringBuffer sbuf = new StringBuffer();
        // j is the next pattern index to match; l is the offset of the current character, measured
        // from the first examined syllable.
        int j = 0;
        int i = 0;
        int l = 0;
        int m = (pattern).length();
        int index = 0;
        // Pattern index at the start of the current syllable; every alternative of an underscore
        // token starts matching from it.
        int tmpIndex = 0;
        List<Integer> nameMatchId = new ArrayList<>();
        int tokenindex = 0;
        // Length of the skipped syllables plus their separators, added to every position at the
        // end.
        int tokenLen = 0;
        int[] mFirst;
        while (st.hasMoreTokens()) {
            if (tokenindex < tokenbegin) {
                tokenindex++;
                // Counts the skipped syllable and its separator. Example: skipping "zhang" adds 6,
                // so a match found at offset 0 of the next syllable is stored as 6.
                tokenLen += st.nextToken().length() + 1;
                continue;
            } else {
                tokenindex++;
            }
            i = 0;
            String next = st.nextToken();
            // Every pattern character already has a position, so the remaining syllables are not
            // examined.
            if (j >= m) {
                break;
            }
            // A token of alternatives joined by underscores: each alternative is tried from the
            // same pattern index, and the one that consumes the most characters wins. The size
            // check keeps this branch out once every pattern character already has a position.
            if (next.contains("_") && (nameMatchId.size() < m)) {
                Pattern p = Pattern.compile("_");
                String[] aa = p.split(next);
                String[] rTmp = new String[aa.length];
                ArrayList<Integer> eq = new ArrayList<Integer>(aa.length);
                mFirst = new int[aa.length];
                int[] removeCount = new int[aa.length];
                int[] lenCount = new int[aa.length];
                // Start offset of alternative k inside the pinyin string; each underscore counts
                // as one character.
                int tmplen = l;
                for (int k = 0; k < aa.length; k++) {
                    boolean mFirstMatch = false;
                    String tmps = aa[k];
                    int wanttoremoveid = 0;
                    index = tmpIndex;
                    i = 0;
                    int n = (tmps).length();
                    int cpare = 0;
                    sbuf.setLength(0);
                    boolean match = true;
                    // Consumes pattern characters while they are equal; counting only starts if
                    // the alternative's first letter matches.
                    while ((i < n) && (index < m)) {
                        if (tmps.charAt(i) == pattern.charAt(index) && match) {
                            if (i == 0) {
                                mFirstMatch = true;
                            }
                            if (!mFirstMatch) {
                                break;
                            }
                            sbuf.append(tmps.charAt(i));
                            index++;
                            cpare++;
                        } else {
                            // 回头补偿处理
                            if (i != 0) {
                                break;
                            }
                            // Back-compensation: the current pattern character may occur at
                            // position t inside this alternative. If so, and the previous t
                            // pattern characters plus this one spell its first t+1 letters, those
                            // t characters are taken back from the earlier syllable and matched
                            // here instead.
                            int t = tmps.indexOf(pattern.charAt(index));
                            if (t == -1 || t == 0) {
                                break;
                            }
                            String next_tmp = tmps.substring(0, t + 1);
                            if (t > index) {
                                break;
                            }
                            if (pattern.substring(index - t, index + 1).equals(next_tmp)) {
                                match = true;
                                wanttoremoveid = t;
                                // i-- and index -= t restart this alternative at its first letter
                                // on the rewound pattern index. wanttoremoveid records how many
                                // earlier positions to drop if this alternative is chosen.
                                i--;
                                index -= t;
                            } else {
                                break;
                            }
                        }
                        if (!match) {
                            break;
                        }
                        i++;
                    }
                    // Only an alternative whose first letter matched gets a score; the others
                    // score 0 and cannot win.
                    if (mFirstMatch) {
                        mFirst[k] = 1;
                        lenCount[k] = tmplen;
                        removeCount[k] = wanttoremoveid;
                        eq.add(cpare);
                    } else {
                        eq.add(0);
                        mFirst[k] = 0;
                    }
                    tmplen += (aa[k]).length() + 1;
                    rTmp[k] = sbuf.toString();
                }
                // Picks the first alternative with the highest positive count.
                CompareMax value = getMaxIndex(eq, mFirst);
                if (value.maxValue > 0) {
                    // New pattern index: characters consumed from tmpIndex minus those taken back.
                    // Example: tmpIndex 3, one character taken back, three consumed from index 2:
                    // j = 3 + 3 - 1 = 5.
                    j = value.maxValue + tmpIndex - removeCount[value.index];
                    tmpIndex = j;
                    String s = rTmp[value.index];
                    int len = lenCount[value.index];
                    if (len >= 0) {
                        // Removes the positions that the earlier syllable gave up to this
                        // alternative.
                        for (int removeid = 0; removeid < removeCount[value.index]; removeid++) {
                            nameMatchId.remove(nameMatchId.size() - 1);
                        }
                        // 匹配到的字符串对应的字符位置
                        for (int k = 0; k < value.maxValue; k++) {
                            // The chosen alternative's positions are consecutive from its start
                            // offset.
                            nameMatchId.add(len++);
                        }
                    }
                    if (value.isFirstCharactor) {
                        item.firstCharactorCounts++;
                    }
                }
                // Advances l past the whole token, with all alternatives, underscores and the
                // separator, whichever alternative matched.
                l += (next).length() + 1;
                continue;
            }
            int n = (next).length();
            boolean match = true;
            boolean mFirstMatch = false;
            while ((i < n) && (j < m)) {
                // Each equal character records its offset l. A syllable can only be entered at its
                // first letter, so a match that begins in the middle of a syllable is never taken.
                if (next.charAt(i) == pattern.charAt(j) && match) {
                    if (i == 0) {
                        item.firstCharactorCounts++;
                        mFirstMatch = true;
                    }
                    if (!mFirstMatch) {
                        break;
                    }
                    // 记录匹配的id
                    nameMatchId.add(l);
                    j++;
                    tmpIndex = j;
                } else {
                    match = false;
                    // 回头补偿处理
                    if (i == 0) {
                        // Back-compensation for a plain syllable. Example: pinyin "ha hang",
                        // pattern "han": "ha" takes h and a (j = 2). At "hang", 'h' differs from
                        // 'n', t = 2 and "han" equals "han", so both positions are dropped, j
                        // returns to 0, and "hang" then matches at offsets 3, 4 and 5.
                        int t = next.indexOf(pattern.charAt(j));
                        if (t != -1 && t != 0) {
                            String next_tmp = next.substring(0, t + 1);
                            if (t <= j && pattern.substring(j - t, j + 1).equals(next_tmp)) {
                                match = true;
                                for (int removeid = j - 1; removeid >= j - t; removeid--) {
                                    nameMatchId.remove(nameMatchId.size() - 1);
                                }
                                i--;
                                // l-- pairs with the l++ at the end of the loop, so l is back on
                                // this syllable's first letter when matching restarts.
                                l--;
                                j -= t;
                            }
                        }
                    }
                }
                if (!match) {
                    // On a mismatch l jumps to the end of this syllable; the outer loop then tries
                    // the next syllable from the same pattern index j.
                    l += (next).length() - i;
                    break;
                }
                i++;
                l++;
            }
            // Counts the separator before the next syllable.
            l++;
        }
        boolean match = nameMatchId.size() == m;
        if (match) {
            // Shifts positions from the first examined syllable to offsets in the full pinyin
            // string.
            if (tokenLen > 0) {
                for (int k = 0; k < nameMatchId.size(); k++) {
                    nameMatchId.set(k, nameMatchId.get(k) + tokenLen);
                }
            }
            item.setPinyinMatchId(nameMatchId);
        } else {
            nameMatchId.clear();
        }
        return match;
    }

    /**
     * Returns the index of the first largest positive value in list, that value, and whether
     * mFirst marks that entry. If no value is positive, the result is index 0, maxValue 0 and
     * false, which the caller treats as no match.
     */
    public static CompareMax getMaxIndex(ArrayList<Integer> list, int[] mFirst) {
        int index = 0;
        boolean r = false;
        int nRet = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) > nRet) {
                nRet = list.get(i);
                index = i;
                r = mFirst[i] != 0;
            }
        }
        return new CompareMax(index, nRet, r);
    }

	/***
	 * 高级的查询功能
	 * 
	 * @param sourceList
	 */
	public static ContactList searchContactAdvanced(Context context, String keyWord, ContactList sourceList,
			boolean bOnlyOneNumber) {
		ContactList list;
		// A null source list yields an empty result instead of an exception.
		if (sourceList == null) {
			LogF.d(TAG, "searchContactAdvanced sourceList is null !!");
			list = new ContactList();
		} else {
			long starttime=System.currentTimeMillis();
			int size = sourceList.size();
			// Searches the whole list in one pass, indexes 0 to size - 1.
			list=  searchContactAdvancedAsync(context, keyWord, sourceList, 0, size);
			LogF.d(TAG+"ksbk", String.format("searchContactAdvanced: time : %d ,size : %d,key : %s",
					(System.currentTimeMillis()-starttime), size, keyWord));
		}
		return list;
	}


    /**
     * Tests contacts at indexes pos to pos + size - 1 and returns the matches in a new list that
     * copies the source's showPhone setting. Each contact is tried in order: name substring (type
     * 1), then for an all-letter keyword its pinyin initials and its full pinyin (type 2), and
     * finally, when phones are shown, its number (type 4). The first kind that matches decides the
     * entry. A null or empty keyword gives an empty list.
     */
    private static ContactList searchContactAdvancedAsync(Context context, String keyWord,
            ContactList sourceList, int pos, int size) {
        long time=System.currentTimeMillis();
        ContactList allResults = new ContactList();
        if (sourceList != null) {
            allResults.showPhone = sourceList.showPhone;
            if (keyWord != null && !"".equals(keyWord)) {
                SearchUtil.isContainChinese(keyWord);
                // Only keywords made entirely of ASCII letters go through pinyin matching; any
                // other keyword falls through to the number test.
                boolean isLetters = keyWord.matches("^[a-zA-Z]+$");
                for (int i = pos; i < pos + size; i++) {
                    SimpleContact contact = sourceList.get(i);
                    // 查询名字完全匹配
                    if (contact != null) {
                        // Clears match state on the shared contact object before it is tested
                        // again.
                        contact.resetMatchedIndex();
                        // Case-sensitive substring test on the display name; its start offset is
                        // kept for highlighting.
                        int nameMatchIndex = contact.getName().indexOf(keyWord);
                        if (nameMatchIndex != -1) {
                            contact.setNameMatchId(nameMatchIndex);
                            contact.setSearchType(1);
                            allResults.add(contact);
                        } else {
                            if (isLetters) {
                                String pattern = keyWord.toLowerCase();

                                List<String> normalPinyinFirstList = contact.getPinyin()
                                        .getNormalPinyinFirstList();
                                String simplePinyin = null;
                                if (normalPinyinFirstList != null
                                        && normalPinyinFirstList.size() > 0) {
                                    int indexSP = 0;
                                    // Takes the first initials string that contains the pattern
                                    // and keeps its index, which the weight and comparison code
                                    // read back later.
                                    for (String strTmp : normalPinyinFirstList) {
                                        if (strTmp.contains(pattern)) {
                                            simplePinyin = strTmp;
                                            contact.setSimplePinyinMatchIndex(indexSP);
                                            break;
                                        }
                                        indexSP++;
                                    }
                                }
                                if (simplePinyin != null) {
                                    List<Integer> nameMatchId = new ArrayList<Integer>();
                                    List<Integer> fisrtMatchId = contact.getPinyin()
                                            .getFirstMatchId();
                                    if (fisrtMatchId != null) {
                                        // Maps each matched initial to a pinyin offset through
                                        // getFirstMatchId, read at consecutive initial positions.
                                        // Example: initials "zs" and pattern "s" read entry 1
                                        // only. The list needs an entry for every initial up to
                                        // the end of the match.
                                        int nStartIndex = simplePinyin.indexOf(pattern);
                                        contact.setStartIndex(nStartIndex);
                                        for (int j = 0; j < pattern.length(); j++) {
                                            nameMatchId.add(fisrtMatchId.get(nStartIndex));
                                            contact.firstCharactorCounts++;
                                            nStartIndex++;
                                        }
                                    }
                                    contact.setPinyinMatchId(nameMatchId);
                                    contact.setFirstMatch(true);
                                    calWightLight(contact);
                                    contact.setSearchType(2);
                                    allResults.add(contact);
                                    continue;
                                }
                                // Full pinyin matching, starting only at the first syllable since
                                // this is not a T9 search.
                                if (match(contact, pattern, false)) {
                                    calWightLight(contact);
                                    contact.setSearchType(2);
                                    allResults.add(contact);
                                    continue;
                                }
                            }
                            if (sourceList.showPhone) {
                                String snipToShow = "";
                                // The stored number is converted to dialable form with country
                                // code before the substring test, but the stored number is what is
                                // shown.
                                if (NumberUtils.getDialablePhoneWithCountryCode(contact.getNumber()).indexOf(keyWord) != -1) {
                                    snipToShow = contact.getNumber();
                                }
                                if (!TextUtils.isEmpty(snipToShow)) {
                                    // A number match is added as a separate AdvancedSearchContact
                                    // filled from the contact, carrying the matched number as both
                                    // snip and number.
                                    AdvancedSearchContact contactSearch = new AdvancedSearchContact();
                                    contactSearch.fill(contact);
                                    contactSearch.setSnip(snipToShow);
                                    contactSearch.setNumber(snipToShow);
                                    contactSearch.setSearchType(4);
                                    allResults.add(contactSearch);
                                }
                            }
                        }
                    }
                }
                Log.e(TAG+"ksbk", "searchContactAdvanced for time :"
						+ (System.currentTimeMillis() - time));
                // Results are ordered only after every contact in the range has been tested.
                allResults.sortAndCreateCache(  );
                Log.e(TAG+"ksbk", "searchContactAdvanced0 for time :"
						+ (System.currentTimeMillis() - time));
            }
        }
        return allResults;
    }

    public static void addMatchContact(ArrayList<SimpleContact> mResults, SimpleContact value,
            boolean only) {
        mResults.add(value);
    }

    /**
     * Matches pattern as a run of whole syllables followed by a prefix of one more, and the
     * syllables must be consecutive. In an underscore-joined token, the first alternative that
     * fits is used. countMatch is the offset in the pinyin string, with each underscore and
     * separator counted as one. Example: T9 pinyin "94264 726" and pattern "942647" take all of
     * the first syllable and the 7 of the second, so the positions are 0 to 4 and 6.
     */
    public static boolean matchPinYinString(SearchedContact item, String pattern,
            boolean isT9Search) {
        StringTokenizer st;
        boolean match = false;
        if (isT9Search) {
            st = new StringTokenizer(item.getPinyin().getT9Pinyin());
        } else {
            st = new StringTokenizer(item.getPinyin().getNormalPinyin());
        }
        String strMatchTmp = pattern;
        List<Integer> nameMatchId = new ArrayList<Integer>();
        String next = "";
        int countMatch = 0;
        while (st.hasMoreTokens()) {
            next = st.nextToken();
            String[] aa = new String[] { next };
            if (next.contains("_")) {
                aa = next.split("_");
            }
            boolean bmatchTmp = false;
            for (int i = 0; i < aa.length; i++) {
                String strToken = aa[i];
                // The remaining pattern ends inside this alternative, so the match is complete.
                if (strToken.startsWith(strMatchTmp)) {
                    for (int j = 0; j < strMatchTmp.length(); j++) {
                    	nameMatchId.add(j + countMatch);
                    }
                    countMatch += strMatchTmp.length();
                    match = true;
                    bmatchTmp = false;
                    break;
                } else if (strMatchTmp.startsWith(strToken)) {
                    strMatchTmp = strMatchTmp.substring(strToken.length());
                    for (int j = 0; j < strToken.length(); j++) {
                    	nameMatchId.add(j + countMatch);
                    }
                    for (int m = i; m < aa.length; m++) {
                        countMatch += aa[m].length();
                        if (m < aa.length - 1) {
                            countMatch++;
                        }
                    }
                    bmatchTmp = true;
                    break;
                } else {
                    // Skips this alternative and the one character after it, an underscore or, for
                    // the last alternative, the separator.
                    countMatch = countMatch + strToken.length() + 1;
                }
                bmatchTmp = false;
            }
            if (match) {
                break;
            }

            // A syllable that did not extend the run breaks it: the pattern and positions start
            // over, and matching resumes at the next syllable.
            if (!bmatchTmp) {
            	strMatchTmp = pattern;
            	nameMatchId.clear();
            } else {
                // Counts the separator while the run continues into the next syllable.
                countMatch++;
            }

        }
        if (match) {
            // Positions are stored only on success; on failure the item keeps whatever was there
            // before.
            item.setPinyinMatchId(nameMatchId);
        }
        return match;
    }

    /**
     * T9 search over contacts. If queryString extends the previous query mSearchCacheString and
     * the previous results searchCache are non-empty, only those results are searched; otherwise
     * contactList is searched. Name matches are placed before number matches, then every result is
     * scored by countSearchWeight and sorted by descending weight. Contacts are changed in place,
     * so callers see the match state on their own objects.
     */
    public static List<SimpleContact> searchT9StringInContacts(String queryString, String mSearchCacheString, List<SimpleContact> searchCache, ArrayList<SimpleContact> contactList) {
		List<SimpleContact> resultDataList = new ArrayList<SimpleContact>();

		if (!TextUtils.isEmpty(queryString)) {
			List<SimpleContact> sourceDataList = null;
			// 如果mSearchCache不为空,并且查询的字符串是前一个搜索字符串的扩展,那么进入下一层次的搜索
			if (!TextUtils.isEmpty(mSearchCacheString) && queryString.length() > mSearchCacheString.length()
                    && queryString.startsWith(mSearchCacheString) && searchCache != null && !searchCache.isEmpty()) {
                // Copies the element references into a new list, so the loop does not walk the
                // caller's list directly.
                sourceDataList = new ArrayList<>(searchCache);
            } else {
                sourceDataList = new ArrayList<>(contactList);
			}

			if (sourceDataList.size() > 0) {
                String pattern =  queryString;
                ArrayList<SimpleContact> mNameResults = new ArrayList<>();
                ArrayList<SimpleContact> mNumberResults = new ArrayList<>();
				for (int i = 0; i < sourceDataList.size(); i++) {
					SimpleContact value = sourceDataList.get(i);
                    // Contacts flagged as temporary search contacts are never tested themselves.
                    if (value == null || value.isSearchTempContact()) {
                        continue;
                    }
					// Resets match state left on this contact by an earlier search.
					value.setFirstMatch(false);
    				value.setNumberMatchId(-1);
    				value.setPinyinMatchId(null);
    				value.firstCharactorCounts = 0;
					// The T9 initials strings; the first one that contains the pattern makes this
					// an initials match.
					List<String> simplePinyinList = value.getPinyin().getT9PinyinFirstList();
					String simplePinyin = null;
					if (simplePinyinList != null && simplePinyinList.size() > 0) {
					    int indexSP = 0;
						for (String strTmp : simplePinyinList) {
							if (strTmp.contains(pattern)) {
								simplePinyin = strTmp;
								value.setSimplePinyinMatchIndex(indexSP);
								break;
							}
							indexSP++;
						}
					}
					if (simplePinyin != null) {
					    List<Integer> nameMatchId = new ArrayList<Integer>();
						List<Integer> fisrtMatchId = value.getPinyin().getFirstMatchId();
						if (fisrtMatchId != null) {
							// Same initials-to-offset mapping as the letter search: one
							// getFirstMatchId entry per pattern character, starting at the match
							// start.
							int nStartIndex = simplePinyin.indexOf(pattern);
							value.setStartIndex(nStartIndex);
							for (int j = 0; j < pattern.length(); j++) {
								nameMatchId.add(fisrtMatchId.get(nStartIndex));
								value.firstCharactorCounts++;
								nStartIndex++;
							}
						}
						value.setPinyinMatchId(nameMatchId);
						value.setFirstMatch(true);
						calWightLight(value);
						value.setSearchType(2);
						addMatchContact(mNameResults, value, false);
					} else {
						value.setStartIndex(0);
						value.setFirstMatch(false);
						// Start index 0 and first-match false mark this as a non-initials match
						// for weighting and sorting.
						if (matchPinYinString(value, pattern, true)) {
							calWightLight(value);
							value.setSearchType(2);
							addMatchContact(mNameResults, value, false);
						} else {
							String number = "";
							if (value.getAddressCount() != 0) {
								int matchCount = 0;
								number = value.getNumber();
								 // The query is reduced by NumberUtils.getMinMatchNumber before
								 // the substring search, and numberMatchId keeps the offset where
								 // it was found.
								 String patternWithoutCode = NumberUtils.getMinMatchNumber(pattern);
								if (number != null && !"".equals(number)) {
									int pos = number.indexOf(patternWithoutCode);
									Log.e("rcs", number + ":-pos-:" + pos);
									if (pos != -1) {
										SimpleContact numberContact = value;
										matchCount++;
										if (matchCount > 1) {
											// 有两个号码匹配上了
											numberContact = new SimpleContact();
                                            numberContact.setSearchTempContact(true);

											numberContact.fill(value);
										}
										numberContact.setNumberMatchId(pos);
										numberContact.setNumber(number);
										numberContact.setSearchNumber(number);
										numberContact.setSearchType(4);
										mNumberResults.add(numberContact);
									}
								}

							} else {
								number = value.getNumber();
								 String patternWithoutCode = NumberUtils.getMinMatchNumber(pattern);
								int pos = number.indexOf(patternWithoutCode);
								if (pos != -1) {
									SimpleContact numberContact = value;
									numberContact.setNumberMatchId(pos);
									numberContact.setNumber(number);
									numberContact.setSearchType(4);
									mNumberResults.add(numberContact);
								}
							}

						}
					}
				}
				// Name matches go ahead of number matches before scoring.
				resultDataList.addAll(mNameResults);
				resultDataList.addAll(mNumberResults);
				countSearchWeight(resultDataList,queryString);
				// Collections.sort is stable, so contacts with equal weight keep name matches
				// ahead of number matches and keep their source order within each group.
				Collections.sort(resultDataList, new ContacInfoComparator());

			}
		}

		return resultDataList;
	}

    /*** 比较SearchedContac的先后 */
    public static int compareSearchedContact(SearchedContact lhs, SearchedContact rhs,
            boolean isT9Search) {
        int ret = 0;
        // 1.首字母匹配优先于其他类型匹配
        if (ret == 0) {
            if (lhs.isFirstMatch() == true && rhs.isFirstMatch() == false) {
                ret = -1;
            } else if (lhs.isFirstMatch() == false && rhs.isFirstMatch() == true) {
                ret = 1;
            } else {
                ret = 0;
            }
            // 如果全部都是首字母匹配,匹配优先级为：匹配串整体为一个拼音（拼音第一个拼音> 指定匹配起始位置（自定义）>匹配串短的>例如zhang:张亮；匹配起始相同，匹配串全部匹配，然后按照拼音长短比较，按字典序）， 匹配串为多个拼音，按照字典序进行比较
            if (ret == 0) {
                if (lhs.isFirstMatch() && rhs.isFirstMatch()) {
                    if (lhs.getStartIndex() != rhs.getStartIndex()) {
                        if (lhs.getStartIndex() < rhs.getStartIndex()) {
                            ret = -1;
                        } else {
                            ret = 1;
                        }
                    } else {
                        List<String> simplePinyinList = null;
                        if (isT9Search) {
                            simplePinyinList = lhs.getPinyin().getT9PinyinFirstList();
                        } else {
                            simplePinyinList = lhs.getPinyin().getNormalPinyinFirstList();
                        }
                        String simplePinyinLhs = null;
                        int spIndex = lhs.getSimplePinyinMatchIndex();
                        // The stored match index is used only when it lies inside the list;
                        // otherwise that side has no initials string and sorts after a side that
                        // has one.
                        if (simplePinyinList != null && simplePinyinList.size() > spIndex) {
                            simplePinyinLhs = simplePinyinList.get(spIndex);
                        }
                        String simplePinyinRhs = null;
                        if (isT9Search) {
                            simplePinyinList = rhs.getPinyin().getT9PinyinFirstList();
                        } else {
                            simplePinyinList = rhs.getPinyin().getNormalPinyinFirstList();
                        }
                        spIndex = rhs.getSimplePinyinMatchIndex();
                        if (simplePinyinList != null && simplePinyinList.size() > spIndex) {
                            simplePinyinRhs = simplePinyinList.get(spIndex);
                        }
                        if (simplePinyinRhs == null) {
                            if (simplePinyinLhs != null) {
                                ret = -1;
                            } else {
                                ret = 0;
                            }
                        } else {
                            if (simplePinyinLhs != null) {
                                if (simplePinyinLhs.length() < simplePinyinRhs.length()) {
                                    ret = -1;
                                } else if (simplePinyinLhs.length() == simplePinyinRhs.length()) {
                                    ret = 0;
                                } else {
                                    ret = 1;
                                }
                            } else {
                                ret = 1;
                            }
                        }
                    }
                    if (ret != 0) {
                        return ret;
                    }
                    ret = weightCompare(lhs, rhs);
                    if (ret != 0) {
                        return ret;
                    }
                    ret = matchCharCompare(lhs, rhs);
                    if (ret != 0) {
                        return ret;
                    }
                }

            }
            // Runs for any pair still tied, whether or not they are initials matches: more matched
            // positions win, then the shorter T9 or normal pinyin.
            if (ret == 0) { // 不满足情况1，比较匹配的总长度，匹配的长度段优先

                if (lhs.getPinyinMatchId() != null && rhs.getPinyinMatchId() != null) {
                    if (lhs.getPinyinMatchId().size() > rhs.getPinyinMatchId().size()) {
                        ret = -1;
                    } else if (lhs.getPinyinMatchId().size() == rhs.getPinyinMatchId().size()) {
                        ret = 0;
                    } else {
                        ret = 1;
                    }

                    if (ret == 0) {
                        if (isT9Search) {
                            if (lhs.getPinyin().getT9Pinyin().length() < rhs.getPinyin().getT9Pinyin()
                                    .length()) {
                                ret = -1;
                            } else if (lhs.getPinyin().getT9Pinyin().length() == rhs.getPinyin()
                                    .getT9Pinyin().length()) {
                                ret = 0;
                            } else {
                                ret = 1;
                            }
                        } else {
                            if (lhs.getPinyin().getNormalPinyin().length() < rhs.getPinyin()
                                    .getNormalPinyin().length()) {
                                ret = -1;
                            } else if (lhs.getPinyin().getNormalPinyin().length() == rhs.getPinyin()
                                    .getNormalPinyin().length()) {
                                ret = 0;
                            } else {
                                ret = 1;
                            }
                        }
                    }
                } else if (lhs.getPinyinMatchId() != null && rhs.getPinyinMatchId() == null) {
                    ret = -1;
                } else if (lhs.getPinyinMatchId() == null && rhs.getPinyinMatchId() != null) {
                    ret = 1;
                } else {
                    ret = 0;
                }
            }
        }
        // 都不是首字母匹配时，依次比较权重、首字母数量、名字长度、匹配字符位置和匹配字符大小
        if (ret == 0 && lhs.isFirstMatch() == false && rhs.isFirstMatch() == false) {
            // The call-log weight is compared only when neither side matched by number.
            if (lhs.getNumberMatchId() == -1 && rhs.getNumberMatchId() == -1) {
                ret = weightCompare(lhs, rhs);
                if (ret != 0) {
                    return ret;
                }
            }

            if (lhs.getPinyinMatchId() != null && rhs.getPinyinMatchId() != null) {
                if (lhs.firstCharactorCounts > rhs.firstCharactorCounts) {
                    ret = -1;
                } else if (lhs.firstCharactorCounts == rhs.firstCharactorCounts) {
                    ret = 0;
                } else {
                    ret = 1;
                }
                //判断名字长度
                if (ret == 0) {
                    if (lhs.getName().length() < rhs.getName().length()) {
                        ret = -1;
                    } else if (lhs.getName().length() == rhs.getName().length()) {
                        ret = 0;
                    } else {
                        ret = 1;
                    }
                }
                //判断匹配字符位置
                if (ret == 0 && lhs.getPinyinMatchId() != null && rhs.getPinyinMatchId() != null) {
                    // Both lists have the same size here, because a size difference would already
                    // have set ret to a non-zero value.
                    for (int i = 0; i < lhs.getPinyinMatchId().size(); i++) {
                        if (lhs.getPinyinMatchId().get(i) < rhs.getPinyinMatchId().get(i)) {
                            ret = -1;
                        } else if (lhs.getPinyinMatchId().get(i) == rhs.getPinyinMatchId().get(i)) {
                            ret = 0;
                        } else {
                            ret = 1;
                        }
                        if (ret != 0) {
                            break;
                        }
                    }
                }
                //判断匹配字符大小
                if (ret == 0) {
                    ret = matchCharCompare(lhs, rhs);
                }
            }
        }
        // The final tie-break uses the number position and applies only when both sides have
        // pinyin positions and number positions.
        if (ret == 0 && lhs.isFirstMatch() == false && rhs.isFirstMatch() == false
                && lhs.getPinyinMatchId() != null && rhs.getPinyinMatchId() != null
                && lhs.getNumberMatchId() != -1 && rhs.getNumberMatchId() != -1) {
            if (lhs.getNumberMatchId() < rhs.getNumberMatchId()) {
                ret = -1;
            } else if (lhs.getNumberMatchId() == rhs.getNumberMatchId()) {
                ret = 0;
            } else {
                ret = 1;
            }
        }
        return ret;
    }

   /**
    * Two entries of the same raw contact (rawId greater than 0) are ranked with the major number
    * first, and lhs is checked first. Otherwise the ContactAccessor.weightMap values for their
    * numbers are compared: an entry with a value beats one without, and the higher value wins. A
    * null or empty map gives 0.
    */
   private static int weightCompare( SearchedContact lhs, SearchedContact rhs )
   {
       if( lhs.getRawId() > 0 && lhs.getRawId() == rhs.getRawId() )
       {
           if( lhs.isMajorNumber() )
           { return -1; }
           else if( rhs.isMajorNumber() )
           { return 1; }
       }
        if (ContactAccessor.weightMap == null || ContactAccessor.weightMap.size() == 0)
        {
            return 0;
        }
        Integer wl = ContactAccessor.weightMap.get(lhs.getNumber());
        Integer wr = ContactAccessor.weightMap.get(rhs.getNumber());
       if (wl == null && wr == null) return 0;
       if (wl == null && wr != null) return 1;
       if (wl != null && wr == null) return -1;
       if (wl >= wr) {
           if(wl.equals(wr))
               return 0;
           return -1;
       }
       else {
           return 1;
       }
   }
    /**
     * Walks the matched positions in order and compares the normal-pinyin character at each one;
     * the first difference decides, with the smaller character first. rhs needs at least as many
     * positions as lhs.
     */
    private static int matchCharCompare(SearchedContact lhs, SearchedContact rhs) {
        int ret = 0;
        if (lhs.getPinyinMatchId() != null && rhs.getPinyinMatchId() != null) {
            for (int i = 0; i < lhs.getPinyinMatchId().size(); i++) {

                if (lhs.getPinyin().getNormalPinyin().charAt(lhs.getPinyinMatchId().get(i)) < rhs
                        .getPinyin().getNormalPinyin().charAt(rhs.getPinyinMatchId().get(i))) {
                    ret = -1;
                } else if (lhs.getPinyin().getNormalPinyin()
                        .charAt(lhs.getPinyinMatchId().get(i)) == rhs
                        .getPinyin().getNormalPinyin().charAt(rhs.getPinyinMatchId().get(i))) {
                    ret = 0;
                } else {
                    ret = 1;
                }

                if (ret != 0) {
                    return ret;
                }
            }
        }
        return ret;
    }
    /**
     * Loads the table from ContactAccessor on the first call and returns the same array
     * afterwards.
     */
    public static char[][] getT9Map(){
    	if(sT9Map==null){
    		sT9Map = ContactAccessor.initT9Map();
    	}
    	return sT9Map;
    }

   public static class ContacInfoComparator implements Comparator<SimpleContact>
   {
       @Override
       public int compare( SimpleContact lhs, SimpleContact rhs )
       {
           // Higher search weight sorts first.
           return rhs.getSearchWeight() - lhs.getSearchWeight();
       }
   }

    /**
     * Sums a score for each result and stores it with setSearchWeight. Example: an initials match
     * at start index 0 that is not the whole initials string, with two first-letter hits, first
     * matched letter 'z' and no call-log entry, scores 1000 + 200 + 100 + 10 = 1310.
     */
    public static void countSearchWeight(List<SimpleContact> mAllResults,String key)
    {
        for( SimpleContact mResult : mAllResults )
        {
            int searchweight = 0;
            // Number types -2 and -1 get a weight of 0, and no other bonus is added.
            if( mResult.getNumberType() == -2||
            		mResult.getNumberType() == -1 )
            {
                searchweight = 0;
            }
            else
            {
                if( mResult.isFirstMatch() )
                {
                    searchweight += FirstMatch;
                    Log.e("devlog", mResult.getName() + "+ 首字母匹配"+FirstMatch);
					String simplePinyin = null;
					List<String> simplePinyinList = mResult.getPinyin()
							.getT9PinyinFirstList();
					// Reads from the T9 list the initials string at the index stored during
					// matching; the whole-initials bonus needs it to equal key exactly.
					int indexSP = mResult.getSimplePinyinMatchIndex();
					if (simplePinyinList != null
							&& simplePinyinList.size() > indexSP) {
						simplePinyin = simplePinyinList.get(indexSP);
					}
					if (simplePinyin!=null&&simplePinyin.equals(key)) {
                        searchweight += AllFirstMatch;
                        Log.e("devlog", mResult.getName() + "+ 首字母全部匹配中" +AllFirstMatch);
                    }
                    else//姓名的匹配位置
                    {
                        // Index 0, 1 and 2 give 20, 15 and 10; an index k from 3 on gives 10 - k;
                        // the result is multiplied by 10. Example: start index 4 adds (10 - 4) *
                        // 10 = 60.
                        searchweight += ((mResult.getStartIndex()==0?Fristchar:mResult.getStartIndex()==1?Secondchar:mResult.getStartIndex()==2?Thirdchar:10-mResult.getStartIndex()))*StartIndexweight;
                        Log.e("devlog", mResult.getName() + "+ 首字母位置"+((mResult.getStartIndex()==0?Fristchar:mResult.getStartIndex()==1?Secondchar:mResult.getStartIndex()==2?Thirdchar:10-mResult.getStartIndex()))*StartIndexweight);

                    }

                }
                else if( mResult.getNumberMatchId() == -1 )
                {
                    // This branch covers pinyin matches that are neither initials matches nor
                    // number matches.
                    searchweight += charMatch;
                    Log.e("devlog", mResult.getName() + "+ 非首字母适配和号码适配时"+charMatch);
						if (mResult.getPinyinMatchId() != null
								&& (mResult.getPinyinMatchId().size() > 0)) {// 第一个字符的匹配位置
							// Same position formula, applied to the first matched pinyin offset.
							searchweight += ((mResult.getPinyinMatchId().get(0) == 0 ? Fristchar
									: (mResult.getPinyinMatchId().get(0) == 1 ? Secondchar
											: (mResult.getPinyinMatchId()
													.get(0) == 2 ? Thirdchar
													: 10 - mResult
															.getPinyinMatchId()
															.get(0)))))
									* StartIndexweight;
							Log.e("devlog", mResult.getName() + "+ 拼音位置"+((mResult.getPinyinMatchId().get(0) == 0 ? Fristchar
											: (mResult.getPinyinMatchId().get(0) == 1 ? Secondchar
													: (mResult.getPinyinMatchId().get(0) == 2 ? Thirdchar
															: 10 - mResult
																	.getPinyinMatchId()
																	.get(0))))) * StartIndexweight);
						}
                    // Example: a three-character name adds (10 - 3) * 10 = 70.
                    searchweight +=(10-mResult.getName().length())*NameCounts;
                    Log.e("devlog", mResult.getName() + "+ 名字长度"+(10 - mResult.getName().length())*NameCounts);
                }
                // 通话纪录
                if( ContactAccessor.weightMap != null
                        && mResult.getNumber() != null )
                {
                    // Example: a value of 7 adds 100 + 7 * 10 = 170, and a value of 80 counts as
                    // 50 and adds 600; a value of zero or less adds nothing.
                    Integer weightMap = ContactAccessor.weightMap
                            .get( mResult.getNumber() );
                    if( weightMap != null )
                    {
                        searchweight += ( weightMap > 0 ? ( CalllogNum + ( weightMap > 50 ? 50
                                : weightMap ) * CalllogNumweight ) : 0 );
                        Log.e("devlog", mResult.getName() + "+ 通话纪录权重"+( weightMap > 0 ? ( CalllogNum + ( weightMap > 50 ? 50
                                : weightMap ) * CalllogNumweight ) : 0 ));
                    }
                }
                // 50
				searchweight += mResult.firstCharactorCounts
						* FirstCharactorCounts;
				Log.e("devlog", mResult.getName() + "+ 首字母数量"
						+ (mResult.firstCharactorCounts * FirstCharactorCounts));
				// 2
                if (mResult.getPinyin() != null
                        && mResult.getPinyin().getNormalPinyin() != null
                        && mResult.getPinyinMatchId() != null
                        && (mResult.getPinyinMatchId().size() > 0)) {//第一个字符的字母顺序
                	// Example: 'a' (97) adds (127 - 97) * 2 = 60, and 'z' adds 10; characters at
                	// or below code 62 add 130.
                	searchweight += ((127
							- mResult.getPinyin().getNormalPinyin()
									.charAt(mResult.getPinyinMatchId().get(0)))
							* Charorder > 130 ? 130
							: ((127 - mResult
									.getPinyin()
									.getNormalPinyin()
									.charAt(mResult.getPinyinMatchId().get(0))) * Charorder));
					Log.e("devlog", mResult.getName() + "+ 字母顺序"+String.valueOf(mResult.getPinyinMatchId().get(0)));
					Log.e("devlog", mResult.getName() + "+ 字母顺序"+(mResult.getPinyin().getNormalPinyin().charAt(mResult.getPinyinMatchId().get(0))));
					Log.e("devlog", mResult.getName() + "+ 字母顺序"+((127 - mResult.getPinyin().getNormalPinyin().charAt(mResult.getPinyinMatchId().get(0))) * Charorder > 130 ? 130 :(127 - mResult.getPinyin().getNormalPinyin().charAt(mResult.getPinyinMatchId().get(0))) * Charorder));
                }

                //号码的匹配位置
                if(mResult.getNumberMatchId() != -1)//号码的位置
                {
					// Same position formula for the offset of the query in the number, multiplied
					// by NumberIndexweight.
					searchweight += ((mResult.getNumberMatchId() == 0 ? Fristchar
							: (mResult.getNumberMatchId() == 1 ? Secondchar
									: (mResult.getNumberMatchId() == 2 ? Thirdchar
											: 10 - mResult.getNumberMatchId()))))
							* NumberIndexweight;
					Log.e("devlog", mResult.getName() + "+ 号码位置"+((mResult
							.getNumberMatchId() == 0 ? Fristchar
							: (mResult.getNumberMatchId() == 1 ? Secondchar
									: (mResult.getNumberMatchId() == 2 ? Thirdchar
											: 10 - mResult.getNumberMatchId())))) * NumberIndexweight);
                }
                Log.e("devlog", mResult.getName() + "+ 总数"+searchweight);
                mResult.setSearchWeight( searchweight );
            }
        }
    }
    /**
     * Result of getMaxIndex: the winning alternative's index, the number of characters it matched,
     * and whether it matched from its first letter.
     */
    public static class CompareMax
    {
        public int index = 0; // 最长的下标
        public int maxValue = 0; // 最大值
        public boolean isFirstCharactor = false;

        public CompareMax( int index, int maxValue, boolean first )
        {
            super();
            this.index = index;
            this.maxValue = maxValue;
            this.isFirstCharactor = first;
        }
    }


    protected static class ContactsQuery
    {
        /**
         * Filter URI of the system contacts provider, which takes the search text as a path
         * segment.
         */
        static final Uri FILTER_URI = ContactsContract.Contacts.CONTENT_FILTER_URI;

        private static final String[] FILTER_PROJECTION_PRIMARY = { "_id", // 0
                "snippet", // 1
        };

        /**
         * Column positions in FILTER_PROJECTION_PRIMARY; they must change together with that
         * array.
         */
        public static final int CONTACT_ID = 0;

        public static final int CONTACT_SNIPPET = 1;
    }
}
