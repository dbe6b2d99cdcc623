/*
 * Keeps emoji in a text field drawn at one pixel size while the user edits. After each change, the
 * watcher strips every AbsoluteSizeSpan from the text, asks EmojiParser to mark the emoji ranges,
 * and copies those size spans back onto the same Editable. A flag blocks the pass from running
 * again inside itself.
 */
package com.cmcc.cmrcs.android.widget.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Message input whose emoji are shown at the emoji size (setEmojiconSize, px) as they are typed or pasted.
 */
public class EmojiEditText extends AppCompatEditText {
    /**
     * Size in px for the next sizing pass. It starts at the text size, and changing it leaves
     * spans already placed untouched until the text changes again.
     */
    private int mEmojiconSize;
    /**
     * True while a pass is rewriting spans, so that a nested call returns at once.
     */
    private boolean mApplying;

    public EmojiEditText(Context context) {
        this(context, null);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEmojiconSize = (int) getTextSize();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mApplying) {
                    return;
                }
                mApplying = true;
                // Removing every size span first means that emoji that are deleted, or spans
                // brought in by pasting, leave no stale sizes behind.
                for (android.text.style.AbsoluteSizeSpan span : s.getSpans(0, s.length(), android.text.style.AbsoluteSizeSpan.class)) {
                    s.removeSpan(span);
                }
                // The parser works on a copy with the same characters, so the span offsets it
                // returns line up with s one to one.
                CharSequence sized = EmojiParser.getInstance().replaceAllEmojis(getContext(), s, mEmojiconSize);
                if (sized instanceof android.text.Spanned) {
                    android.text.Spanned sp = (android.text.Spanned) sized;
                    for (android.text.style.AbsoluteSizeSpan span : sp.getSpans(0, sp.length(), android.text.style.AbsoluteSizeSpan.class)) {
                        // The span objects are moved over from the copy; when the size is zero or
                        // less, none exist and the text stays plain.
                        s.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                mApplying = false;
            }
        });
    }

    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
    }
}
