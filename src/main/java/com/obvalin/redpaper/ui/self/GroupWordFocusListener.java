/*
 * On gaining focus, records the RED_GROUP_WORD_EDIT burying point and posts a ScrollTo400Runnable
 * to the activity's mContentView, which scrolls it to y=400 later on the UI thread.
 */
package com.obvalin.redpaper.ui.self;

import android.view.View;

import com.obvalin.redpaper.utils.BuryingPointUtil;

class GroupWordFocusListener implements View.OnFocusChangeListener {

    GroupWordFocusListener(Activity4SendRedPacket4Group activity) {
        this.activity = activity;
    }

    final Activity4SendRedPacket4Group activity;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Runnable runnable;
        if (hasFocus) {
            BuryingPointUtil.buryintPoint(activity, "RED_GROUP_WORD_EDIT");
            runnable = new ScrollTo400Runnable(this);
            activity.mContentView.post(runnable);
        }
    }

}
