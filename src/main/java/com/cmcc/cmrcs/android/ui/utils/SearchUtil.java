/*
 * Builds highlighted SpannableStrings for search results: a match is located in the text, its
 * range is clamped, and it is then marked with a rounded background colour span plus a medium-bold
 * span. Both the case-insensitive keyword overload and findHightLightResult route into
 * sethighlightSearchKeyWord. findHightLightResult produces a name entry and a number entry for a
 * contact, using either per-character weight indices or substring matches. Phone matching retries
 * without a country code prefix. LightResult carries a start and a length, where a start of -1
 * means nothing is highlighted.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.chinamobile.app.yuliao_core.util.NumberUtils;
import com.cmcc.cmrcs.android.widget.MediumBoldSpan;
import com.cmcc.cmrcs.android.widget.RoundBackgroundColorSpan;
import com.cmic.module_base.R;
import com.ixvono.business.contact.model.SimpleContact;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchUtil {
    /**
     * Matches case-insensitively by lowercasing both sides, then highlights keyWord.length()
     * characters of the original text; e.g. "Alice" with "LI" gives index 1 and the span [1, 3). A
     * null keyword or no match returns the text unstyled.
     */
    public static SpannableString highlightSearchKeyWord(Context context, String str, String keyWord) {
        if (keyWord == null) {
            return new SpannableString(str);
        }
        int index = str.toLowerCase().indexOf(keyWord.toLowerCase());
        if (index < 0) {
            return new SpannableString(str);
        }
        return highlightSearchKeyWord(context, index, str, keyWord.length());
    }

    public static SpannableString highlightSearchKeyWord(Context context, int index, String str, int len) {
        SpannableString ret = new SpannableString(str);

        int start = index;
        int end = start + len;
        sethighlightSearchKeyWord(context, ret, start, end);

        return ret;
    }

    /**
     * Clamps start up to 0 and end down to the text length, so an out-of-range request still marks
     * the overlapping part; both spans are exclusive at each end, so text inserted later at the
     * edges does not pick up the styling.
     */
    public static void sethighlightSearchKeyWord(Context context, SpannableString spannableString, int start, int end) {
        if (start < 0) {
            start = 0;
        }
        if (end > spannableString.length()) {
            end = spannableString.length();
        }

        spannableString.setSpan(new RoundBackgroundColorSpan(
                        context.getResources().getColor(R.color.color_FFF3A6),
                        context.getResources().getColor(R.color.color_2a2a2a)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new MediumBoldSpan(), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static boolean isContainChinese(String str) {
        boolean isChinese = false;
        if (!TextUtils.isEmpty(str)) {
            // Returns true as soon as one character in the range U+4E00 to U+9FA5 appears; null or
            // empty input returns false.
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher m = p.matcher(str);
            if (m.find()) {
                isChinese = true;
            }
        }
        return isChinese;
    }

    /**
     * Returns {name, number}; with no search text both stay as the contact's plain strings, and
     * each entry is replaced only when its own match is found.
     */
    public static CharSequence[] findHightLightResult(Context context, String numberChar, SimpleContact simpleContact) {
        CharSequence[] charSequences = new CharSequence[2];
        charSequences[0] = simpleContact.getName();
        charSequences[1] = simpleContact.getNumber();

        if (!TextUtils.isEmpty(numberChar)) {
            // search type 2: highlight the single characters listed by weight
            if (simpleContact.getSearchType() == 2) {
                String name = simpleContact.getName();
                SpannableString sp = new SpannableString(name);
                // Each weight entry is one character index; the loop stops at the first index past
                // the end of the name, so later entries are skipped even if they are smaller.
                for (int i = 0; i < simpleContact.getWeightLight().size(); i++) {
                    int result = simpleContact.getWeightLight().get(i);
                    if ((result + 1) > sp.length()) {
                        break;
                    } else {
                        sethighlightSearchKeyWord(context, sp, result, (result + 1));
                    }
                }
                charSequences[0] = sp;
            } else {
                // Unlike highlightSearchKeyWord(Context, String, String), this substring match is
                // case-sensitive.
                LightResult result = matchString(numberChar, simpleContact.getName());
                if (result.start > -1) {
                    charSequences[0] = highlightSearchKeyWord(context, result.start, simpleContact.getName(), result.length);
                }
            }

            LightResult result = matchPhone(numberChar, simpleContact.getNumber());
            if (result.start > -1) {
                charSequences[1] = highlightSearchKeyWord(context, result.start, simpleContact.getNumber(), result.length);
            }
        }

        return charSequences;
    }

    private static LightResult matchString(String match, String hay) {
        LightResult result;
        if (TextUtils.isEmpty(match) || TextUtils.isEmpty(hay)) {
            result = new LightResult(-1, -1);
        } else {
            int start = hay.indexOf(match);
            result = new LightResult(start, match.length());
        }
        return result;
    }

    /**
     * When the number does not contain the search text as typed, the text is split into a country
     * code and the rest, and only the rest is searched; the highlighted length then drops the
     * code's length, e.g. a 3-character code on a 14-character query leaves 11. If the rest is
     * still missing, start is -1 and nothing is highlighted.
     */
    private static LightResult matchPhone(String match, String hay) {
        LightResult result;
        if (TextUtils.isEmpty(match) || TextUtils.isEmpty(hay)) {
            result = new LightResult(-1, -1);
        } else {
            int start = hay.indexOf(match);
            if (start > -1) {
                result = new LightResult(start, match.length());
            } else {
                // retry without the country code prefix
                String[] arr = NumberUtils.splitPhoneAndCountryCode(match);
                start = hay.indexOf(arr[1]);
                result = new LightResult(start, match.length() - (arr[0] == null ? 0 : arr[0].length()));
            }
        }
        return result;
    }

    private static class LightResult {
        int start = -1;
        int length = -1;

        public LightResult(int start, int length) {
            this.start = start;
            this.length = length;
        }
    }
}
