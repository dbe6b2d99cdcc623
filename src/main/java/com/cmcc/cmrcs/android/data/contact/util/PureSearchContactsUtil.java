/*
 * Searches a cached snapshot of phone contacts for a typed keyword by name, pinyin letters or
 * phone number, ranks the matches, and builds highlighted text for display. When contacts change,
 * onChangePhoneContact restarts a background thread that turns each display name into a
 * per-character pinyin list, swaps both lists into static caches under a lock, then notifies
 * registered listeners. searchLocalContacts normalizes the keyword, stops any running search
 * thread and starts another that copies the caches, scores each contact in match, sorts by score
 * and posts the result to the main thread. Lower scores rank higher: -1 is an exact match and
 * Integer.MAX_VALUE is no match. Pinyin scoring passes state through instance fields shared by
 * getPinyinPriority, compareLetter and the highlight-index helpers, so one search must use them at
 * a time.
 */
package com.cmcc.cmrcs.android.data.contact.util;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;

import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.cmic.module_base.R;
import com.github.promeg.pinyinhelper.Pinyin;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.common.utils.LogF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bouncycastle.util.Strings;

/**
 * Gets contact-change callbacks through OnChangePhoneContactListener and is reached through
 * getInstance; the caches are static, so clearCache can empty them without an instance.
 */
public class PureSearchContactsUtil implements ContactCacheLoader.OnChangePhoneContactListener {
    private static final String TAG = PureSearchContactsUtil.class.getSimpleName();

    private static final Resources mResources = MyApplication.getAppContext().getResources();
    /**
     * Resolved once when the class loads and used by both highlight methods.
     */
    private static final int mHeightlightColor = mResources.getColor(R.color.color_fcf5aa);
    /**
     * Set only when the first pinyin entry has a surname reading prepended, e.g. a first entry "AB
     * CD" gives 2.
     */
    private int mSpaceIndex; // 第一个拼音中空格的索引，不存在为-1
    private List<String> mPinyins; //当前比较的拼音的集合
    /**
     * Holds pinyin-entry positions, which equal character positions in the display name because
     * getPinyinCache emits one entry per character; match attaches this list object to the
     * contact.
     */
    private List<Integer> mNameMatchPinyinHeightlightIndexs; // 当前适合高亮的拼音下标
    /**
     * Counts pinyin entries skipped before the keyword starts matching, so 0 means the match began
     * at the first character.
     */
    private int mPriority; // 当前优先值，优先值越小越靠前
    private String mKeyword;

    private static final Object mCacheLock = new Object(); // 同步读取写入缓存的锁
    private static List<PureContact> mPureContactsCache = new ArrayList<>();
    /**
     * Entry i holds the pinyin list for contact i; both lists are replaced together and never
     * edited in place.
     */
    private static List<List<String>> mPinyinsListCache = new ArrayList<>(); // 与mPureContactsCache对应的每个联系人名字的拼音缓存集合

    private Thread mSearchThread; //搜索线程
    private Thread mUpdateKeywordCacheThread; // 更新搜索关键字缓存线程
    private long mStartTime;
    private static final int PRIORITY_VALUE_CHARS_NOT_MATCH = Integer.MAX_VALUE; // 完全不匹配时赋予的优先值
    private static final int PRIORITY_VALUE_CHARS_FULL_MATCH = -1; // 输入框中的文字完全和名字一样时赋予它的优先值(排在最上面)
    private static final int TIME_MILLIS_THREAD_STOPPTED_COMPLETELY = 10; // 停止线程，完全停止线程所用的时间(毫秒)

    private static final Object mOnUpdateSearchListenersLock = new Object();
    private static final List<onUpdateSearchListener> mOnUpdateSearchListeners = new ArrayList<>();
    /**
     * 按匹配优先值从小到大排序
     */
    private static Comparator<PureContact> mBackupValueComparator = (left, right) -> {
        // Reads the score that match stored with setSecondBackupInt; Integer.compare is used
        // because subtracting -1 from Integer.MAX_VALUE would overflow.
        int leftBackupInt = left.getSecondBackupInt();
        int rightBackupInt = right.getSecondBackupInt();
        return Integer.compare(leftBackupInt, rightBackupInt);
    };

    /*******************************************************************************************
     *=================================================================================
     *                      联系人数据改变后的处理
     **************************************************************************************
     */
    /**
     * 联系人改变后异步更新搜索关键字缓存
     * 更新关键字缓存是耗时操作，所以只保留一个线程
     */
    @Override
    public void onChangePhoneContact() {
        handleContactsCacheUpdated();
    }

    private void handleContactsCacheUpdated() {
        // Stops the previous conversion first; a thread that sees checkThreadIsInterrupted return
        // true leaves before the cache swap, so older contact data cannot overwrite newer data.
        PureContactUtil.stopThread(mUpdateKeywordCacheThread, TIME_MILLIS_THREAD_STOPPTED_COMPLETELY);
        mUpdateKeywordCacheThread = new Thread(this::updateKeywordCache);
        mUpdateKeywordCacheThread.start();
    }

    /**
     * 子线程里更新缓存
     */
    private void updateKeywordCache() {
        long startTime = System.currentTimeMillis();

        List<PureContact> pureContacts = ContactsCache.getInstance().getPureContacts();
        List<List<String>> pinyinsList = new ArrayList<>();
        int size = pureContacts.size();
        for (int i = 0; i < size; i++) {
            // 检查线程是否被停止
            if (PureContactUtil.checkThreadIsInterrupted()) {
                return;
            }
            PureContact pureContact = pureContacts.get(i);
            if (pureContact != null) {
                pinyinsList.add(getPinyinCache(pureContact.getDisplayName()));
            }
        }

        // Both references change under one lock so a search always copies a contact list and its
        // matching pinyin list.
        synchronized (mCacheLock) {
            mPureContactsCache = pureContacts;
            mPinyinsListCache = pinyinsList;
        }

        // Listeners are called on this background thread, not the main thread.
        notifyCacheUpdatedListeners();

        LogF.d(TAG, "联系人搜索 更新关键字缓存结束 线程：" + Thread.currentThread().getId() + " 耗时：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 获得关键字缓存
     * 汉字为其拼音(姓氏在名字首位时前面加上姓氏读音和空格)，字母转换成大写，其它字符保持原样
     * 例如：'yang'返回['Y', 'A', 'N', 'G']
     * 例如：'#'返回['#']
     */
    private List<String> getPinyinCache(String name) {
        // One entry per character. The surname reading is prepended to any character equal to the
        // name's first character when the surname table has it. Example: a name starting with such
        // a character whose surname reading is "AB" and character reading "CD" gives a first entry
        // of "AB CD".
        List<String> pinyins = new ArrayList<>();
        for (char c : name.toCharArray()) {
            String letter = String.valueOf(c);
            if (Pinyin.isChinese(c)) {
                String family_name_pinyin = "";
                if (PureContactAccessor.mFamilyName_pinyin.keySet().contains(letter) && name.charAt(0) == c) {
                    family_name_pinyin = PureContactAccessor.mFamilyName_pinyin.get(letter) + " ";
                }
                pinyins.add(family_name_pinyin.concat(Pinyin.toPinyin(c)));
            } else {
                // Character.isLetter also accepts non-Latin letters, which are upper-cased too;
                // digits, spaces and symbols stay as single-character entries.
                if (Character.isLetter(c)) {
                    pinyins.add(letter.toUpperCase());
                } else {
                    pinyins.add(letter);
                }
            }
        }
        return pinyins;
    }

    /*******************************************************************************************
     *=================================================================================
     *                      主要功能(外部接口方法)
     **************************************************************************************
     */
    /**
     * 本地搜索联系人
     * 包括增加搜索子线程
     * 允许回调
     */
    public void searchLocalContacts(String keyword, OnSearchContactsListener listener) {
        mStartTime = System.currentTimeMillis();
        // In both early returns the listener is never called.
        if (!ContactsCache.getInstance().hasReadContactPermission()) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Example: "zh s" becomes "ZHS", which passes the letters-only test in match and can be
        // compared with the upper-case pinyin entries.
        String s = keyword.replace(" ", "").toUpperCase();
        // Stopping the old search first means its results are not posted once it sees the
        // interruption check at the post step.
        PureContactUtil.stopThread(mSearchThread, TIME_MILLIS_THREAD_STOPPTED_COMPLETELY);
        startNewSearchThread(s, listener);
    }

    /**
     * 单例
     */
    private PureSearchContactsUtil() {
    }

    /**
     * 开启新的搜索线程
     */
    private void startNewSearchThread(String keyword, OnSearchContactsListener listener) {
        mSearchThread = new Thread(() -> search(keyword, listener));
        mSearchThread.start();
    }

    /**
     * 本地过滤联系人
     */
    private void search(String keyword, OnSearchContactsListener listener) {
        LogF.d(TAG, "联系人搜索 开始过滤和排序 线程：" + Thread.currentThread().getId());

        List<PureContact> pureContacts; // 本次缓存的手机联系人快照
        List<List<String>> pinyinsList; // 本次缓存的联系人昵称下每个汉字的关键字拼音快照
        synchronized (mCacheLock) {
            // Copies are taken so a cache swap during the scan cannot change the lists being
            // indexed.
            pureContacts = new ArrayList<>(mPureContactsCache);
            pinyinsList = new ArrayList<>(mPinyinsListCache);
        }
        List<PureContact> contactsFound = new ArrayList<>(); // 找到的所有匹配联系人

        // match returns false when the thread is interrupted mid-scan; nothing is then sorted,
        // posted or logged.
        if (match(pureContacts, pinyinsList, keyword, contactsFound)) {
            // Collections.sort is stable, so contacts with equal scores keep their cache order.
            Collections.sort(contactsFound, mBackupValueComparator); // 按优先值排序

            if (listener != null && !PureContactUtil.checkThreadIsInterrupted()) {
                // The callback runs on the main thread and gets the same list built here.
                new Handler(Looper.getMainLooper()).post(() -> listener.onSearchContacts(contactsFound));
            }
            LogF.d(TAG, "联系人搜索 结束过滤和排序 线程：" + Thread.currentThread().getId() + " 耗时：" + (System.currentTimeMillis() - mStartTime));
        }
    }

    /**
     * 匹配手机联系人集合，名字和电话号码
     */
    private boolean match(List<PureContact> pureContacts, List<List<String>> pinyinsList, String keyword, List<PureContact> contactsFound) {
        // The keyword is already upper-case and free of spaces. A mix such as "A1" or Chinese with
        // letters fits none of the three classes and takes the last branch.
        boolean isLetters = keyword.matches("^[A-Z]+$");
        boolean isDigitOrPlus = keyword.matches("^[+0-9]+$");
        boolean isChinese = keyword.matches("^[\\u4e00-\\u9fa5]+$");
        for (int contactIndex = 0, size = pureContacts.size(); contactIndex < size; contactIndex++) {
            if (PureContactUtil.checkThreadIsInterrupted()) {
                return false;
            }

            PureContact pureContact = pureContacts.get(contactIndex);
            String displayName = pureContact.getDisplayName();
            boolean isPinyinChecked = false;

            // Starts at the no-match value so that each later Math.min can only improve it.
            int priority = Integer.MAX_VALUE; // 名字匹配关键字时所在索引 PRIORITY_VALUE_CHARS_NOT_MATCH
            // A new list is needed for each contact because the previous one was attached to the
            // previous contact.
            mNameMatchPinyinHeightlightIndexs = new ArrayList<>(); // 名字每个拼音匹配关键字时所在高亮位置

            if (isChinese) { // 匹配中文
                priority = getNamePriority(displayName, keyword);
            } else if (isLetters) { // 匹配字母
                isPinyinChecked = true;
                priority = getPinyinPriority(pinyinsList.get(contactIndex), keyword);
            } else if (isDigitOrPlus) { // 匹配数字和加号
                priority = getCharsPriority(pureContact.getPhoneNumber(), keyword);
            } else { // 匹配其它字符
                displayName = Strings.toUpperCase(displayName);
            }

            // -1 is the lowest score any check returns, so once it is reached the remaining checks
            // are skipped.
            if (priority != PRIORITY_VALUE_CHARS_FULL_MATCH) {
                // The name is checked for every keyword class, so a letter keyword such as "AN"
                // also matches Latin names directly.
                priority = Math.min(priority, getNamePriority(displayName, keyword));
            }
            if (priority != PRIORITY_VALUE_CHARS_FULL_MATCH && isLetters && !isPinyinChecked) { // 尚未匹配拼音
                priority = Math.min(priority, getPinyinPriority(pinyinsList.get(contactIndex), keyword));
            }
            // Lets symbols or mixed keywords still match a phone number.
            if (priority != PRIORITY_VALUE_CHARS_FULL_MATCH && !isDigitOrPlus) {
                priority = Math.min(priority, getCharsPriority(pureContact.getPhoneNumber(), keyword));
            }

            // Example: keyword "138" against phone "8613812345678" gives index 2; with no name or
            // pinyin match the contact is kept with score 2.
            if (priority != PRIORITY_VALUE_CHARS_NOT_MATCH) {
                contactsFound.add(
                        pureContacts.get(contactIndex)
                                .setSecondBackupInt(priority)
                                .setBackValueList(mNameMatchPinyinHeightlightIndexs));
            }
        }
        return true;
    }

    /**
     * 获得关键字匹配拼音的优先值
     */
    private int getPinyinPriority(List<String> pinyins, String keyword) {
        // Resets the shared fields that compareLetter reads and writes; its result is left in
        // mPriority.
        mPinyins = pinyins; // 当前比较的拼音的集合
        mKeyword = keyword;
        mPriority = 0;
        mSpaceIndex = mPinyins.size() > 0 ? mPinyins.get(0).indexOf(" ") : -1; // 拼音例如"wen jia"获取空格索引，不存在为-1
        compareLetter(0, 0, 0);
        return mPriority;
    }

    /**
     * 获取名字(去除空格后)的优先值
     */
    private int getNamePriority(String name, String keyword) {
        name = PureContactUtil.filterSpace(name); // 去除全部空格
        return getCharsPriority(name, keyword);
    }

    /**
     * 获得字符串匹配的优先值
     * 优先值最小的最先匹配
     * 若存在返回关键字在此字符串上最小的索引值
     * 若完全相等返回PRIORITY_VALUE_CHARS_FULL_MATCH
     * 若字符串不存在返回PRIORITY_VALUE_CHARS_NOT_MATCH
     */
    private int getCharsPriority(String chars, String keyword) {
        // Example: "13812345678" with "138" gives 0; "138" with "138" gives -1.
        int index = chars.indexOf(keyword);
        if (index == -1) {
            return PRIORITY_VALUE_CHARS_NOT_MATCH;
        }
        if (index == 0 && chars.length() == keyword.length()) {
            return PRIORITY_VALUE_CHARS_FULL_MATCH;
        }
        return index;
    }

    /**
     * 递归匹配关键字与拼音集合中的字母，结果写入mPriority
     * @param pinyinIndex 拼音下标
     * @param letterIndex 字母下标
     * @param keywordIndex 关键字下标
     */
    private void compareLetter(int pinyinIndex, int letterIndex, int keywordIndex) {
        // Example with pinyins ["ZHANG","SAN"] and no surname prefix: "ZS" matches Z, fails on H
        // at letter 1, jumps to SAN and matches S, ending at entry 1 with mPriority 0, so it
        // scores -1; "Z" alone ends at entry 0 and scores 0.
        if (keywordIndex == mKeyword.length()) { // 关键字已全部匹配
            // 从首个拼音起连续匹配到最后一个拼音时视为完全匹配
            if (mPriority == 0 && pinyinIndex >= mPinyins.size() - 1) {
                mPriority = PRIORITY_VALUE_CHARS_FULL_MATCH;
            }
            return;
        }
        // Clearing the highlights keeps a failed contact from carrying partial indexes.
        if (pinyinIndex == mPinyins.size()) { // 拼音已遍历完仍未匹配
            mNameMatchPinyinHeightlightIndexs.clear();
            mPriority = PRIORITY_VALUE_CHARS_NOT_MATCH;
            return;
        }
        String pinyin = mPinyins.get(pinyinIndex);
        int length = pinyin.length();
        // A pinyin entry that is fully consumed lets the keyword continue into the next character,
        // so "ZHANGS" also scores -1 in the example above.
        if (letterIndex == length) { // 当前拼音已比较完，比较下一个拼音
            compareLetter(pinyinIndex + 1, 0, keywordIndex);
            return;
        }
        char charInPinyin = pinyin.charAt(letterIndex); // 拼音中字母
        if (TextUtils.isEmpty(pinyin)) {
            compareLetter(pinyinIndex + 1, 0, keywordIndex);
        } else if (charInPinyin == mKeyword.charAt(keywordIndex)) { // 进入下一个循环
            addHeightlightIndex(pinyinIndex, letterIndex);
            compareLetter(pinyinIndex, letterIndex + 1, keywordIndex + 1);
        } else { // 未找到移除一个字符
            // The keyword has no spaces, so reaching the space means the whole surname reading
            // matched and matching goes on with the next character.
            if (pinyinIndex == 0 && letterIndex == mSpaceIndex) { // 姓氏读音已全部匹配，继续匹配下一个拼音
                compareLetter(pinyinIndex + 1, 0, keywordIndex);
                return;
            }
            // Partial matches of two or more letters are discarded; a single matching first letter
            // stays as an initial, as with Z in "ZS".
            removeLastHeightlightIndex(letterIndex);

            // For a first entry "AB CD", a miss before the space restarts the keyword at letter 3
            // with score 0, and a miss after it restarts at entry 1 with score 1.
            if (pinyinIndex == 0 && mSpaceIndex > -1) { // 空格前后对比
                if (letterIndex < mSpaceIndex) { // 只分别匹配空格前和空格后
                    mPriority = 0;
                    compareLetter(pinyinIndex, mSpaceIndex + 1, 0); // 从空格后重新匹配
                } else {
                    mPriority = 1;
                    compareLetter(pinyinIndex + 1, 0, 0);
                }
                return;
            }

            // Example: "SAN" misses Z at letter 0, so mPriority becomes 1 and matching resumes at
            // SAN, giving score 1.
            if (letterIndex == 0) { // 没找到增加一个优先值，去下一个拼音搜索
                mPriority++;
                compareLetter(pinyinIndex + 1, 0, keywordIndex);
                return;
            }
            if (letterIndex == 1) { // 如果此次没找到后面不用再试
                compareLetter(pinyinIndex + 1, 0, keywordIndex);
                return;
            }
            // Rewinds the keyword by the letters matched in this entry, e.g. keyword position 5
            // after 2 letters resumes at 3 in the next entry.
            compareLetter(pinyinIndex + 1, 0, keywordIndex - letterIndex);
        }
    }

    /**
     * 记录匹配到拼音第一个字母或空格后第一个字母时的拼音下标
     * 以便在高亮时可以直接高亮
     */
    private void addHeightlightIndex(int pinyinIndex, int letterIndex) {
        // Only a first letter, or the first letter after the surname space, marks the character
        // for highlighting.
        if (letterIndex == 0 || letterIndex == mSpaceIndex + 1) {
            mNameMatchPinyinHeightlightIndexs.add(pinyinIndex);
        }
    }

    /**
     * 匹配中断时移除最后加入的高亮下标
     */
    private void removeLastHeightlightIndex(int letterIndex) {
        // At letter 1 the only recorded index is a valid initial match, so nothing is removed.
        if (letterIndex > 1) {
            int lastIndex = mNameMatchPinyinHeightlightIndexs.size() - 1;
            if (lastIndex >= 0) {
                mNameMatchPinyinHeightlightIndexs.remove(lastIndex);
            }
        }
    }

    /**
     * 名字高亮
     */
    public SpannableString heigthlightContactName(String name, String keyword, List<Integer> heightlightIndexs) {

        if (TextUtils.isEmpty(name)) {
            return new SpannableString("");
        }
        if (TextUtils.isEmpty(keyword)) {
            return new SpannableString(name);
        }
        keyword = PureContactUtil.filterSpace(keyword);
        SpannableString sp = new SpannableString(name);
        String nameSpaceFiltered = PureContactUtil.filterSpace(name);
        int start = nameSpaceFiltered.indexOf(keyword);
        // Used for pinyin matches, whose indexes are character positions in the raw name.
        if (start == -1) { // 名字中不包含关键字时按拼音高亮下标高亮
            int length = sp.length();
            for (Integer index : heightlightIndexs) {
                if (index >= 0 && index < length) {
                    sp.setSpan(new BackgroundColorSpan(mHeightlightColor), index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return sp;
        }
        int charIndexInKeyword = 0;
        int keywordLenght = keyword.length();
        // start comes from the space-free name. Spaces in the name are skipped, so name "AB C"
        // with keyword "BC" highlights positions 1 and 3. The comparison is case sensitive because
        // the keyword is not upper-cased here.
        for (int charIndexInName = start, nameLength = name.length(); charIndexInName < nameLength; charIndexInName++) {
            char charInName = name.charAt(charIndexInName);
            char charInKeyword = keyword.charAt(charIndexInKeyword);
            if (!Character.isSpaceChar(charInName) && charInName == charInKeyword) {
                sp.setSpan(new BackgroundColorSpan(mHeightlightColor), charIndexInName, charIndexInName + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                charIndexInKeyword++;

                if (charIndexInKeyword == keywordLenght) {
                    return sp;
                }
            }
        }

        return sp;
    }

    /**
     * 高亮显示号码
     */
    public SpannableString heightlightContactNumber(String number, String keyword) {
        if (TextUtils.isEmpty(number)) {
            return new SpannableString("");
        }
        if (TextUtils.isEmpty(keyword)) {
            return new SpannableString(number);
        }
        keyword = PureContactUtil.filterSpace(keyword);
        SpannableString sp = new SpannableString(number);
        // Only the first occurrence is highlighted, and spaces inside the number are not skipped.
        int start = number.indexOf(keyword);
        if (start >= 0) {
            sp.setSpan(new BackgroundColorSpan(mHeightlightColor), start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /*******************************************************************************************
     *=================================================================================
     *                      联系人缓存更新监听的添加、移除以及通知
     **************************************************************************************
     */
    public interface onUpdateSearchListener {
        void onUpdateSearch();
    }

    public void addOnUpdateCacheListener(onUpdateSearchListener listener) {
        synchronized (mOnUpdateSearchListenersLock) {
            // contains uses equals, so adding an already-registered listener does nothing.
            if (!mOnUpdateSearchListeners.contains(listener)) {
                mOnUpdateSearchListeners.add(listener);
            }
        }
    }

    public void removeOnUpdateCacheListener(onUpdateSearchListener listener) {
        synchronized (mOnUpdateSearchListenersLock) {
            mOnUpdateSearchListeners.remove(listener);
        }
    }

    /**
     * 通知依赖该缓存的观察者
     */
    private void notifyCacheUpdatedListeners() {
        // Listeners run while this lock is held, on the thread that updated the cache.
        synchronized (mOnUpdateSearchListenersLock) {
            for (onUpdateSearchListener listener : mOnUpdateSearchListeners) {
                if (listener != null) {
                    listener.onUpdateSearch();
                }
            }
        }
    }

    /*******************************************************************************************
     *=================================================================================
     *                      联系人过滤回调
     **************************************************************************************
     */
    /**
     * 联系人过滤回调
     */
    public interface OnSearchContactsListener {
        void onSearchContacts(List<PureContact> pureContacts);
    }

    private static PureSearchContactsUtil mInstance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the constructor
     * is private.
     */
    public static PureSearchContactsUtil getInstance() {
        if (null == mInstance) {
            mInstance = new PureSearchContactsUtil();
        }
        return mInstance;
    }
    public static void clearCache() {
        // Searches that already copied the lists are unaffected; later searches find nothing until
        // the next cache update.
        synchronized (mCacheLock) {
            mPureContactsCache = new ArrayList<>();
            mPinyinsListCache = new ArrayList<>();
        }
    }
}
