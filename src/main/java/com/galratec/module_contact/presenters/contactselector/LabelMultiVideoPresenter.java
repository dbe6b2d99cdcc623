/*
 * Lets the user pick label group members and then starts a multiparty video call with them,
 * reusing LabelMultiCallPresenter for the picking. Only the title, the confirm button text, the
 * minutes row and the final step differ.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;

import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.ixvono.business.contact.model.BaseContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiparty video call with members of a label group (source 27), filed under the label.
 */
public class LabelMultiVideoPresenter extends LabelMultiCallPresenter {

    public LabelMultiVideoPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.multi_video_call;
    }

    @Override
    public int getSureBtnResId() {
        return R.string.multi_video_call_start;
    }

    @Override
    public boolean hasMultiTime() {
        return false;
    }

    @Override
    public void sureSelect(List<BaseContact> list, String names, ArrayList<String> numbers) {
        // Only the numbers are used. They go with the source and labelKey() to
        // MultiVideoPresenter.startVideo, which does nothing on an empty list and otherwise shows
        // the notice or starts the call.
        MultiVideoPresenter.startVideo(this, numbers, source, labelKey());
    }
}
