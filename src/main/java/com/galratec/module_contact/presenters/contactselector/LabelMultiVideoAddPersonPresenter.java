/*
 * Changes only the title of the label group add-person selector, which now reads multiparty video
 * call, and turns off the minutes row. Picking the people and returning them stays with
 * LabelMultiCallAddPersonPresenter.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;

import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;

/**
 * Adds members of a label group to a running multiparty video call (source 44); the picks go back
 * as the activity result.
 */
public class LabelMultiVideoAddPersonPresenter extends LabelMultiCallAddPersonPresenter {

    public LabelMultiVideoAddPersonPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.multi_video_call;
    }

    @Override
    public boolean hasMultiTime() {
        // False hides the minutes row that the multiparty call selector shows.
        return false;
    }
}
