package com.jude.rollviewpager.onlinehall;

/**
 * Stand-in for the banner pager library (com.jude:rollviewpager, repackaged): told which page
 * was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
