// Stand-in for TinyPinyin (com.github.promeg:tinypinyin, not served by Maven Central): a Chinese character's
// pinyin in upper case without tone, handed on to pinyin4j (served) for the dictionary work.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /** Whether c is a Chinese character with a pinyin. */
    public static boolean isChinese(char c) {
        // Unlike TinyPinyin, where '〇' (U+3007) also counts as Chinese, this stub's range check
        // leaves it out, so isChinese gives false for it.
        return c >= 0x4E00 && c <= 0x9FA5 && toPinyinOrNull(c) != null;
    }

    /** The first pinyin of c (e.g. "ZHONG"), or c itself for anything else. */
    public static String toPinyin(char c) {
        String p = toPinyinOrNull(c);
        return p != null ? p : String.valueOf(c);
    }

    /** The pinyin of each character of the text, joined by the separator. */
    public static String toPinyin(String text, String separator) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(toPinyin(text.charAt(i)));
        }
        return sb.toString();
    }

    private static String toPinyinOrNull(char c) {
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return all != null && all.length > 0 ? all[0] : null;
        } catch (Exception e) {
            return null;
        }
    }
}
