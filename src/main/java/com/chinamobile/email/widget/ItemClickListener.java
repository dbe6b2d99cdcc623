package com.chinamobile.email.widget;

/** A row of a mail list was tapped. */
public interface ItemClickListener {
    void onItemClick(int position);
}
