/*
 * Overrides only the title and turns off the call-time display. Picking and returning the result
 * stay with GroupMultiCallAddPersonPresenter.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;

import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;

/**
 * Adds group-chat members to a running multiparty video call; the picks go back as the activity
 * result like the group multiparty call's.
 */
public class GroupMultiVideoAddPersonPresenter extends GroupMultiCallAddPersonPresenter {

    public GroupMultiVideoAddPersonPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
        // Applies this class's title, the inherited sure button, and hasMultiTime false.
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
