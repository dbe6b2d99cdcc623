/*
 * Turns a display name into the search keys used by contact search, in two passes inside
 * buildPinYin. The first pass splits the name into tokens, each an array of readings. The second
 * joins them into the spaced text, the upper-case initials and every combination of initials,
 * recording where each token starts. toT9 then maps the text forms to keypad digits. The getters
 * hand out the internal lists, so a caller's changes to them show up in the instance.
 */
package com.ixvono.business.contact.model;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The pinyin of a name, as contact search and the index bar read it. Each Chinese character is one token, a run of
 * Latin letters or digits is one token, other characters are dropped. Tokens are lower case and separated by one
 * space; a character with several readings holds them all, joined by "_" (e.g. 重庆 gives "zhong_chong qing").
 * The T9 form has the same layout with each letter replaced by its key digit.
 */
public class PinYin {
    /** Most initials strings kept for a name whose characters have several readings. */
    private static final int MAX_FIRST_LIST = 16;
    /**
     * Indexed by letter minus 'a': the phone keypad puts abc, def, ghi, jkl, mno, pqrs, tuv and
     * wxyz on keys 2 to 9, so 's' at index 18 maps to '7'.
     */
    private static final String T9_KEYS = "22233344455566677778889999";
    /**
     * One shared format, configured once in the static block and only read after that.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * These defaults stay in place for a null name or for one with no usable characters.
     */
    private String mIndexKey = "#";
    private String mNormalPinyin = "";
    private String mT9Pinyin = "";
    private String mSimplePinyinUpperCase = "";
    private List<String> mNormalPinyinFirstList = new ArrayList<>();
    private List<String> mT9PinyinFirstList = new ArrayList<>();
    private List<Integer> mFirstMatchId = new ArrayList<>();

    /** The index letter in lower case ("a".."z"), or "#" when the name starts with neither a letter nor a Chinese character. */
    public String getIndexKey() { return mIndexKey; }
    /** Tokens of the name, e.g. "zhang san feng". */
    public String getNormalPinyin() { return mNormalPinyin; }
    /** The T9 digits of getNormalPinyin(), e.g. "94264 726 3364". */
    public String getT9Pinyin() { return mT9Pinyin; }
    /** The initials in upper case, first reading of each token (e.g. "ZSF"). */
    public String getSimplePinyinUpperCase() { return mSimplePinyinUpperCase; }
    /** Every initials string the readings allow (e.g. ["zq", "cq"]). */
    public List<String> getNormalPinyinFirstList() { return mNormalPinyinFirstList; }
    /** getNormalPinyinFirstList() in T9 digits. */
    public List<String> getT9PinyinFirstList() { return mT9PinyinFirstList; }
    /** For the initial at position i, the offset of its token in getNormalPinyin(). */
    public List<Integer> getFirstMatchId() { return mFirstMatchId; }

    public static PinYin buildPinYin(String name) {
        PinYin pinYin = new PinYin();
        // A null name yields an instance with all defaults rather than an exception.
        if (name == null) {
            return pinYin;
        }
        List<String[]> tokens = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Chinese characters are checked first, and each one ends any Latin word in progress:
            // "ab张" yields the token "ab" followed by the readings of 张.
            String[] readings = readings(c);
            if (readings != null) {
                if (word.length() > 0) {
                    tokens.add(new String[]{word.toString()});
                    word.setLength(0);
                }
                tokens.add(readings);
            } else if (c < 0x80 && Character.isLetterOrDigit(c)) {
                word.append(Character.toLowerCase(c));
            } else if (word.length() > 0) {
                tokens.add(new String[]{word.toString()});
                word.setLength(0);
            }
        }
        // Flushes a word that runs to the end of the name.
        if (word.length() > 0) {
            tokens.add(new String[]{word.toString()});
        }

        StringBuilder normal = new StringBuilder();
        StringBuilder simple = new StringBuilder();
        List<String> firstList = new ArrayList<>();
        // Seeded with one empty prefix so that the first token's initials become one-letter
        // strings; without the seed, the cross product below would stay empty.
        firstList.add("");
        for (String[] token : tokens) {
            if (normal.length() > 0) {
                normal.append(' ');
            }
            // Recorded after the separating space, so it is the index of the token's first letter:
            // for "zhang san feng" the offsets are 0, 6 and 10.
            pinYin.mFirstMatchId.add(normal.length());
            // A set, because two readings that start with the same letter must yield one initial
            // rather than duplicate combinations.
            Set<Character> initials = new LinkedHashSet<>();
            for (int r = 0; r < token.length; r++) {
                if (r > 0) {
                    normal.append('_');
                }
                normal.append(token[r]);
                initials.add(token[r].charAt(0));
            }
            // Uses only the first reading, so the upper-case initials stay a single string even
            // when firstList branches.
            simple.append(token[0].charAt(0));
            List<String> next = new ArrayList<>();
            for (String prefix : firstList) {
                for (char initial : initials) {
                    // Every prefix is extended by every initial, so the list multiplies with each
                    // ambiguous token. It is cut at MAX_FIRST_LIST, keeping the combinations built
                    // from earlier prefixes. Example for 重庆: [""] becomes ["z", "c"], then ["zq",
                    // "cq"].
                    if (next.size() < MAX_FIRST_LIST) {
                        next.add(prefix + initial);
                    }
                }
            }
            firstList = next;
        }
        pinYin.mNormalPinyin = normal.toString();
        pinYin.mT9Pinyin = toT9(pinYin.mNormalPinyin);
        pinYin.mSimplePinyinUpperCase = simple.toString().toUpperCase(Locale.US);
        // With no tokens (an empty or all-punctuation name), the lists stay empty instead of
        // holding the seed "", and the index key stays "#".
        if (!tokens.isEmpty()) {
            pinYin.mNormalPinyinFirstList = firstList;
            for (String first : firstList) {
                pinYin.mT9PinyinFirstList.add(toT9(first));
            }
            // The first letter of the first reading of the first token, so a name whose first
            // token is a digit run gets "#".
            char key = tokens.get(0)[0].charAt(0);
            pinYin.mIndexKey = key >= 'a' && key <= 'z' ? String.valueOf(key) : "#";
        }
        return pinYin;
    }

    /** The readings of a Chinese character without tone, first the common one; null for other characters. */
    private static String[] readings(char c) {
        // Accepts only the basic CJK Unified Ideographs block; ideographs outside it get null and
        // are treated as separators.
        if (c < 0x4E00 || c > 0x9FA5) {
            return null;
        }
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // pinyin4j may return null for an ideograph it has no entry for, and that character is
            // then dropped like punctuation.
            if (all == null || all.length == 0) {
                return null;
            }
            // Tones are stripped, so several toned readings can collapse into one string; the
            // LinkedHashSet removes these duplicates while keeping the library's order.
            Set<String> unique = new LinkedHashSet<>();
            for (String reading : all) {
                if (reading != null && !reading.isEmpty()) {
                    unique.add(reading.replace("u:", "v"));
                }
            }
            return unique.isEmpty() ? null : unique.toArray(new String[0]);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /** Letters become their T9 key digit; digits, spaces and "_" stay. */
    public static String toT9(String text) {
        // Expects lower-case input, as buildPinYin produces; upper-case letters pass through
        // unchanged, and a null text throws.
        StringBuilder t9 = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Example: "san" becomes "726", and "zhang san" becomes "94264 726".
            t9.append(c >= 'a' && c <= 'z' ? T9_KEYS.charAt(c - 'a') : c);
        }
        return t9.toString();
    }
}
