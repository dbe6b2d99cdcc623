// Stand-in for the "lite" Android build of pinyin4j (net.sourceforge.pinyin4j.lite, not served): the first
// pinyin reading of each Chinese character, handed on to the served pinyin4j.
package net.sourceforge.pinyin4j.lite;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public final class PinyinHelper {
    private static PinyinHelper sInstance;
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PinyinHelper();
        }
        return sInstance;
    }

    /** The first pinyin of each character, joined ("张三" gives "zhangsan"); other characters stay as they are. */
    public String getFirstPinyins(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] all = null;
            try {
                all = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (Exception ignore) {
            }
            sb.append(all != null && all.length > 0 ? all[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
