/*
 * Text view that gives a whole text a MediumBoldSpan through setMediumText; text set through plain
 * setText is not changed.
 */
package com.cmcc.cmrcs.android.widget.textview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cmcc.cmrcs.android.widget.MediumBoldSpan;

/**
 * TextView whose text set through setMediumText is drawn medium bold.
 */
public class MediumTextView extends AppCompatTextView {

    public MediumTextView(Context context) {
        super(context);
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediumText(CharSequence text) {
        // Null clears the view, so no span is made over missing text.
        if (text == null) {
            setText(null);
            return;
        }
        SpannableString span = new SpannableString(text);
        // The span covers the whole text from 0 to its length; an empty text gets a zero-length
        // span.
        span.setSpan(new MediumBoldSpan(), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }
}
