/*
 * Declares how a placeholder contact picture is produced as a Drawable for a given position, next
 * to a fixed palette of seven color resource ids.
 */
package com.cmcc.cmrcs.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cmic.module_base.R;

public interface FallbackContactPhoto {
    static final int[] MaterialColor = {
            R.color.head_red,
            R.color.head_orange,
            R.color.head_yellow,
            R.color.head_green,
            R.color.head_indigo,
            R.color.head_blue,
            R.color.head_violet,
    };

    public Drawable asDrawable(Context context, int position);
}
