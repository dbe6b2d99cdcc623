/*
 * Holds a reminder's fixed title and text, set once in the constructor, and two click handlers
 * that can be set or replaced later; it has no abstract methods, so subclasses only add to it.
 */
package com.galratec.module_message.ui.view;

import android.view.View;

/**
 * A notice shown above the conversation list until the user acts on it or dismisses it: a title,
 * a text, and what confirming and dismissing do.
 */
public abstract class Reminder {

    private final CharSequence mTitle;
    private final CharSequence mText;
    /**
     * Null until setOkListener or setDismissListener is called, so a reader must allow for no
     * handler.
     */
    private View.OnClickListener mOkListener;
    private View.OnClickListener mDismissListener;

    public Reminder(CharSequence title, CharSequence text) {
        mTitle = title;
        mText = text;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getText() {
        return mText;
    }

    public View.OnClickListener getOkListener() {
        return mOkListener;
    }

    public View.OnClickListener getDismissListener() {
        return mDismissListener;
    }

    public void setOkListener(View.OnClickListener okListener) {
        mOkListener = okListener;
    }

    public void setDismissListener(View.OnClickListener dismissListener) {
        mDismissListener = dismissListener;
    }
}
