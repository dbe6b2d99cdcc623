/*
 * When the watched view gains focus, posts a ScrollTo200Runnable to the activity's mContentView,
 * so the scroll to y=200 runs later on the UI thread rather than inside the focus callback; losing
 * focus does nothing.
 */
package com.obvalin.redpaper.ui.self;

import android.view.View;

class ContentFocusScrollListener implements View.OnFocusChangeListener {

    ContentFocusScrollListener(Activity4SendRedPacket4Group activity) {
        this.activity = activity;
    }

    final Activity4SendRedPacket4Group activity;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ScrollTo200Runnable runnable;
        if (hasFocus) {
            runnable = new ScrollTo200Runnable(this);
            activity.mContentView.post(runnable);
        }
    }
}
