/*
 * Runs Linkify over the text with the given mask, then replaces every URLSpan now in the text with
 * a PhoneLinkSpan. Each PhoneLinkSpan gets the same range and URL, plus the context and callback.
 */
package com.chinamobile.aisms.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.chinamobile.aisms.smsparsing.ParseCallback;

/**
 * Turns phone numbers, web and mail addresses in an SMS text into links whose clicks go to the card's callback
 * (a phone number to onSuccess, anything else to onError).
 */
public class TextLinkHelper {

    /**
     * @param flags Linkify mask (15 = all kinds)
     * @return true when at least one link was added
     */
    public static boolean linkify(Context context, SpannableString text, int flags, ParseCallback callback) {
        // When Linkify finds nothing, the text is returned unchanged and no span is replaced.
        if (!Linkify.addLinks(text, flags)) {
            return false;
        }
        // getSpans covers the whole text, so URLSpans that were there before the call are replaced
        // too.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // The old span is removed first so the range keeps only one link span, and clicks
            // reach only the callback.
            text.removeSpan(span);
            text.setSpan(new PhoneLinkSpan(context, span.getURL(), callback), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return true;
    }
}
