/*
 * Reuses the multiparty call add-person flow with a video title and no minutes row.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;

import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;

/**
 * Adds people to a running multiparty video call: the picks go back to the call screen as the
 * activity result ("KEY_INTENT_RESULT_CODE"), as for the multiparty call.
 */
public class MultiVideoAddPersonPresenter extends MultiCallAddPersonPresenter {

    public MultiVideoAddPersonPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
        // Sets the title bar again from this class's values: the video title, no minutes row, and
        // the confirm text. That text comes from MultiCallAddPersonPresenter, since
        // getSureBtnResId is not overridden here.
        setTitle(getSelectTitleResId(), hasMultiTime(), getSureBtnResId());
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.multi_video_call;
    }

    @Override
    public boolean hasMultiTime() {
        return false;
    }
}
