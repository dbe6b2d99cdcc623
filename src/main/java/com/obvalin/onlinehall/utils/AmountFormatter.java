/*
 * Turns numbers into display text for amounts and colours or resizes part of a text; the string
 * and float forms of format both end in format(double).
 */
package com.obvalin.onlinehall.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats amounts for display: at most two decimals, no trailing zeros ("9.90" -> "9.9",
 * "10.00" -> "10"), and highlights a part of a text.
 */
public class AmountFormatter {

    private AmountFormatter() {
    }

    public static String format(float value) {
        return format((double) value);
    }

    public static String format(double value) {
        // NaN and infinities cannot become a BigDecimal, so they come back as "NaN" or "Infinity".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // The value goes through its float text, so 9.9 is read as "9.9" and not as a long binary
        // expansion; it is rounded half up to two places and trailing zeros are stripped.
        BigDecimal decimal = new BigDecimal(Float.toString((float) value)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros();
        // Trace: 10.0 gives "10.0", then 10.00, then 1E+1 with scale -1, which is reset to scale 0
        // and printed as "10".
        return decimal.scale() < 0 ? decimal.setScale(0).toPlainString() : decimal.toPlainString();
    }

    public static String format(int value) {
        return String.valueOf(value);
    }

    /**
     * A number in text is formatted like format(double); any other text is given back unchanged
     * (null as "").
     */
    public static String format(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Surrounding spaces are trimmed before parsing, so " 5.50 " gives "5.5"; a failed
            // parse returns the untrimmed text.
            return format(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** Always two decimals: 12.5 -> "12.50". */
    public static String formatAmount(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static CharSequence highlight(CharSequence text, int start, int end, int color) {
        SpannableString spannable = new SpannableString(text);
        // Out-of-range or empty ranges leave the text unstyled and never throw.
        if (start >= 0 && end <= text.length() && start < end) {
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The characters from start to end in the colour and text size (px) given. */
    public static CharSequence highlight(CharSequence text, int start, int end, int color, int textSizePx) {
        SpannableString spannable = new SpannableString(text);
        if (start >= 0 && end <= text.length() && start < end) {
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(textSizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static String replaceAll(String text, String regex, String replacement) {
        return text == null ? "" : text.replaceAll(regex, replacement);
    }
}
