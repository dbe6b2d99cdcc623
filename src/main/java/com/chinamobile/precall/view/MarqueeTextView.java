/*
 * Reports itself as always focused so that TextView keeps scrolling marquee text even while
 * another view holds focus.
 */
package com.chinamobile.precall.view;

import android.content.Context;
import android.widget.TextView;

/** A text that scrolls when too long: it counts as focused, so its marquee runs without focus. */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
