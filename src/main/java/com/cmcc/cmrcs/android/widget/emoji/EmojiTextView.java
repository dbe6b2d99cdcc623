/*
 * Shows message text with its web, phone and e-mail links turned into coloured, tappable spans.
 * setLinkText finds the links with Linkify and swaps each URLSpan for a ClickableSpan that hands
 * the URL to the listener. setCanMove decides whether taps reach those spans through
 * LinkMovementMethod. The listener and the flag are read when they are used, so they may be set
 * before or after the text.
 */
package com.cmcc.cmrcs.android.widget.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Message text view whose web addresses, phone numbers and e-mail addresses are links in the link colour (setLinkTextColor); a tap
 * on one goes to the OnLinkClickListener with the link's url (http..., tel:..., mailto:...).
 */
public class EmojiTextView extends AppCompatTextView {
    /**
     * Read at tap time; while it is null, taps on links do nothing.
     */
    private OnLinkClickListener mLinkClickListener;
    /**
     * True by default, so links work unless setCanMove(false) has been called.
     */
    private boolean mCanMove = true;

    public interface OnLinkClickListener {
        void onLinkClick(String url, View view);
    }

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whether the text's links take touches (tap and drag over them); off leaves the text plain to
     * touch, e.g. inside a list row that handles the tap itself.
     */
    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
        if (canMove) {
            // LinkMovementMethod is what routes touches on the text to the ClickableSpans.
            setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            setMovementMethod(null);
            setFocusable(false);
            setClickable(false);
            setLongClickable(false);
        }
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        mLinkClickListener = listener;
    }

    public void setLinkText(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Linkify adds one URLSpan per match, with a URL that already has its scheme, such as
        // http..., tel:... or mailto:....
        Linkify.addLinks(builder, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // The URLSpan is removed before a span is set on the same range, so only the listener
            // handles the tap.
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mLinkClickListener != null) {
                        // span is the URLSpan captured when the text was set, so its URL stays
                        // available after the span is removed.
                        mLinkClickListener.onLinkClick(span.getURL(), widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Uses the default link colour when one exists, else the current text colour;
                    // with no underline, colour alone marks the link.
                    ds.setColor(getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : getCurrentTextColor());
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
        // With touches turned off, links still get their colour but taps do nothing.
        if (mCanMove) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
