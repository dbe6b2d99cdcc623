/*
 * Turns emoji characters in typed text into ImageSpans drawn from drawable resources named
 * "emoji_" plus UIUtils.utf16ToEntities of the character. Each filter call wraps the whole source
 * in a SpannableString, finds matches of emojiPattern, looks up each drawable by name in the
 * activity's package, sizes it to 60 by 60 pixels and spans it over the match; the returned
 * spannable is what gets inserted.
 */
package com.obvalin.redpaper.ui.self;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.obvalin.redpaper.utils.UIUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EmojiInputFilter implements InputFilter {

    EmojiInputFilter(Activity4SendRedPacket4Group activity) {
        this.activity = activity;
        // Matches one code point in U+1F000 to U+1F7FF, written as two adjacent ranges, or in
        // U+2600 to U+27FF; the case flags do not change these matches.
        emojiPattern = Pattern.compile("[\\x{1F000}-\\x{1F3FF}]|[\\x{1F400}-\\x{1F7FF}]|[\\x{2600}-\\x{27FF}]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    }

    private final Activity4SendRedPacket4Group activity;
    Pattern emojiPattern;

    @Override
    public CharSequence filter(CharSequence source,
                               int start, int end, Spanned dest, int dstart, int dend) {
        Spannable spannable = new SpannableString(source);
        Matcher emojiMatcher = emojiPattern.matcher(spannable);
        while (emojiMatcher.find()) {
            CharSequence content = spannable.subSequence(emojiMatcher.start(), emojiMatcher.end());
            String value = content.toString();
            try {
                // A missing drawable gives id 0 and getDrawable then throws, which the catch below
                // logs, leaving that emoji as plain text.
                int id = activity.getResources()
                        .getIdentifier("emoji_" + UIUtils.utf16ToEntities(value), "drawable", activity.getPackageName());
                Drawable img = activity.getResources().getDrawable(id);
                img.setBounds(0, 0, 60, 60); // here you might need to adjust if the image
                // becomes distorted
                spannable.setSpan(new ImageSpan(img), emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannable;
    }
}
