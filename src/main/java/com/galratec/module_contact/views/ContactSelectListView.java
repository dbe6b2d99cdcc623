/*
 * Holds the current search keyword next to the list so each ContactSelectListItem can read it
 * while binding.
 */
package com.galratec.module_contact.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The contact selection list: a ListView that also knows the keyword being searched, so its rows
 * can mark the matching part of a name.
 */
public class ContactSelectListView extends ListView {

    /**
     * Never null: it starts empty and setKeyword turns null into an empty string, so rows see "no
     * keyword" the same way in both cases.
     */
    private String mKeyword = "";

    public ContactSelectListView(Context context) {
        super(context);
    }

    public ContactSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactSelectListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword == null ? "" : keyword;
    }
}
