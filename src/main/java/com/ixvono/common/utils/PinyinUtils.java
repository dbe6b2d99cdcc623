/*
 * Builds a lower-case, comma-joined search key for a text with the pinyin library, from one shared
 * instance. The Context overload also runs one conversion, so the dictionary loads then rather
 * than on the first real lookup.
 */
package com.ixvono.common.utils;

import android.content.Context;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Pinyin of names for search: getPinyinsString gives the pinyin of each character, lower case, separated by
 * commas ("zhang,san"); other characters stay as they are.
 */
public class PinyinUtils {
    private static PinyinUtils sInstance;

    /**
     * Synchronized, so two threads racing on first use still end up with the same single instance.
     */
    public static synchronized PinyinUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PinyinUtils();
        }
        return sInstance;
    }

    /** Warms the dictionary up (the first conversion loads it). */
    public static PinyinUtils getInstance(Context context) {
        PinyinUtils utils = getInstance();
        Pinyin.toPinyin('\u4e2d');
        return utils;
    }

    public String getPinyinsString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A comma goes before every character after the first, Chinese or not, so "A1" becomes
            // "a,1" and a null text gives "".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(Pinyin.isChinese(c) ? Pinyin.toPinyin(c).toLowerCase() : String.valueOf(c).toLowerCase());
        }
        return sb.toString();
    }
}
