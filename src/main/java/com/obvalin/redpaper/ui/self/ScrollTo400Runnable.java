/*
 * Posted by GroupWordFocusListener; smoothly scrolls the activity's mContentView to x=0, y=400,
 * reaching it through the listener's activity field.
 */
package com.obvalin.redpaper.ui.self;

class ScrollTo400Runnable implements Runnable {

    ScrollTo400Runnable(GroupWordFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    private final GroupWordFocusListener focusListener;

    @Override
    public void run() {
        focusListener.activity.mContentView.smoothScrollTo(0, 400);
    }

}
