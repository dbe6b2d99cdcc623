/*
 * Builds its whole layout in code in the constructor: a centred vertical column with a spinner
 * above a line of text, on a translucent dark panel. The window background is made transparent, so
 * only the panel shows. The text starts empty, and setTextViewContent can set or change it before
 * or after show().
 */
package com.cmcc.cmrcs.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog shown while a group is looked up by its password: a spinner and a line of text.
 */
public class GroupPasswordLoadDialog extends Dialog {
    private final TextView mTextView;

    public GroupPasswordLoadDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content has
        // been set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 20dp is converted to pixels with the screen density and truncated by the cast; for
        // example, 20 × 2.0 gives 40 px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xCC000000);
        root.addView(new ProgressBar(context));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        root.addView(mTextView);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setTextViewContent(String text) {
        mTextView.setText(text);
    }
}
