/*
 * Builds its whole view in code from the constructor: an optional grey title and one tappable row
 * per item, in a white vertical LinearLayout, inside a window 4/5 of the screen wide. Each row's
 * click listener captures that row's text and index, calls the listener if one is set, and
 * dismisses the dialog. The listener is read at click time, so it can be set at any point after
 * construction and before a tap.
 */
package com.cmcc.cmrcs.android.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A list of operations (e.g. copy, forward, delete) on a message or an item; a tap on one calls the listener with
 * the item text, its position and the info the dialog was made with, then the dialog closes.
 */
public class MessageOprationDialog extends Dialog {
    private final String mTitle;
    private final String[] mItems;
    private final String mInfo;
    private OnOprationItemClickListener mListener;

    public interface OnOprationItemClickListener {
        void onClick(String item, int position, String info);
    }

    public MessageOprationDialog(Context context, String title, String[] items, String info) {
        super(context);
        mTitle = title;
        // A null array becomes empty, giving a dialog that shows only the title, or nothing at
        // all.
        mItems = items != null ? items : new String[0];
        mInfo = info;
        build(context);
    }

    public MessageOprationDialog(Context context, String title, List<String> items, String info) {
        // Copies the list into an array; a null list is passed on as null and turned into an empty
        // array by the other constructor.
        this(context, title, items != null ? items.toArray(new String[0]) : null, info);
    }

    public void setOnMessageItemClickListener(OnOprationItemClickListener listener) {
        mListener = listener;
    }

    private void build(Context context) {
        // Must come before setContentView, because a window feature requested after content is set
        // makes Dialog throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16dp of padding, e.g. 48 px at density 3.
        int pad = dp(context, 16);
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = new TextView(context);
            title.setText(mTitle);
            title.setTextColor(0xFF999999);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Only half the padding goes below the title, so the title sits close to the first
            // row.
            title.setPadding(pad, pad, pad, pad / 2);
            root.addView(title);
        }
        for (int i = 0; i < mItems.length; i++) {
            // Copied into final locals so each click listener keeps its own row's text and index.
            final int position = i;
            final String item = mItems[i];
            TextView tv = new TextView(context);
            tv.setText(item);
            tv.setTextColor(0xFF333333);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setMinHeight(dp(context, 52));
            tv.setPadding(pad, 0, pad, 0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(item, position, mInfo);
                    }
                    // Dismisses whether or not a listener is set.
                    dismiss();
                }
            });
            root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        // A tap outside the window cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background keeps the dialog's default background from showing
            // around the white content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 4/5 of the screen width in pixels, e.g. 864 of 1080; the height follows the
            // rows.
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel; 52dp at density 2.75 is 143 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
