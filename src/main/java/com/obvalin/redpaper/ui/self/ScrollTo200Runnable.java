/*
 * Posted by ContentFocusScrollListener; smoothly scrolls the activity's mContentView to x=0,
 * y=200, reaching it through the listener's activity field.
 */
package com.obvalin.redpaper.ui.self;

class ScrollTo200Runnable implements Runnable {
    ScrollTo200Runnable(ContentFocusScrollListener focusListener) {
        this.focusListener = focusListener;
    }

    private final ContentFocusScrollListener focusListener;

    @Override
    public void run() {
        focusListener.activity.mContentView.smoothScrollTo(0, 200);
    }
}
