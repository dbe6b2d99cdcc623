/*
 * Builds a SpannableString of the text with each keyword match given a colour span, ignoring case.
 * One method treats the keyword as a regular expression and the other takes it literally. Both
 * return the plain text, uncoloured, for an empty or null keyword. A null text gives an empty
 * string.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colours the search keyword in a text (every match, case ignored).
 */
public class KeywordUtil {

    /** The keyword is a regular expression (as typed: a plain word matches itself). */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (text == null || keyword == null || keyword.isEmpty()) {
            return s;
        }
        Pattern p;
        try {
            p = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
        } catch (Exception e) {
            // A keyword that is not a valid pattern, such as "(", is matched literally instead, so
            // a half-typed search never throws.
            p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
        }
        colour(s, p.matcher(text), color);
        return s;
    }

    /** The keyword is taken literally (characters like "+" or "(" stay themselves). */
    public static SpannableString matcherEscapeSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (text == null || keyword == null || keyword.isEmpty()) {
            return s;
        }
        colour(s, Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(text), color);
        return s;
    }

    private static void colour(SpannableString s, Matcher m, int color) {
        while (m.find()) {
            // Matches of length zero are skipped, because a span over no characters colours
            // nothing. For example, the keyword "a*" also matches empty positions. find still
            // moves past them by itself.
            if (m.end() == m.start()) {
                continue;
            }
            // Every non-empty match gets its own span object, because a span can be attached only
            // once.
            s.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
