/*
 * Finds emoji in a text and marks each one with an AbsoluteSizeSpan of the given pixel size. It
 * walks the text one code point at a time, grows each emoji over the marks that follow it, and
 * uses isEmoji to decide what starts or joins one. A single shared instance does the work and
 * holds no state of its own.
 */
package com.cmcc.cmrcs.android.widget.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Prepares message text for display: each emoji (a supplementary character, or a symbol of the emoji blocks, with
 * its variation selectors and joiners) is drawn at the emoji size given in px, the rest of the text unchanged.
 */
public class EmojiParser {
    private static EmojiParser sInstance;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls still share
     * one object.
     */
    public static synchronized EmojiParser getInstance() {
        if (sInstance == null) {
            sInstance = new EmojiParser();
        }
        return sInstance;
    }

    /**
     * The context is not used; this returns the same instance as getInstance().
     */
    public static EmojiParser getInstance(Context context) {
        return getInstance();
    }

    public SpannableStringBuilder replaceAllEmojis(Context context, CharSequence text, int emojiSize) {
        // A null text gives an empty result instead of failing.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int i = 0;
        int length = builder.length();
        while (i < length) {
            // Code points are used because many emoji take two chars; for example, a supplementary
            // emoji plus a skin-tone mark covers 4 chars, and the span covers all 4.
            int cp = Character.codePointAt(builder, i);
            int start = i;
            int end = i + Character.charCount(cp);
            if (isEmoji(cp)) {
                // take the selectors, skin tones and joined parts that belong to it
                while (end < length) {
                    int next = Character.codePointAt(builder, end);
                    // A joiner is taken by the first test, and an emoji right after a joiner is
                    // then taken by the last, so a joined sequence becomes one span.
                    if (next == 0xFE0F || next == 0x200D || (next >= 0x1F3FB && next <= 0x1F3FF) || (builder.charAt(end - 1) == 0x200D && isEmoji(next))) {
                        end += Character.charCount(next);
                    } else {
                        break;
                    }
                }
                // A size of zero or less marks nothing, which leaves the text unsized.
                if (emojiSize > 0) {
                    builder.setSpan(new AbsoluteSizeSpan(emojiSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Jumping to end skips the marks already taken, so none of them starts a second emoji.
            i = end;
        }
        return builder;
    }

    static boolean isEmoji(int cp) {
        // Covers a few whole Unicode blocks and two single code points. Anything outside them is
        // left unsized, even if it shows as an emoji.
        return cp >= 0x1F000 && cp <= 0x1FAFF || cp >= 0x2600 && cp <= 0x27BF || cp >= 0x2B00 && cp <= 0x2BFF
                || cp == 0x00A9 || cp == 0x00AE || cp >= 0x2190 && cp <= 0x21FF;
    }
}
