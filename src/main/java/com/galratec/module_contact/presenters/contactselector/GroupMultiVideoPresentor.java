/*
 * Overrides the title, the sure button and the call-time display. sureSelect passes the numbers,
 * source and group id to MultiVideoPresenter.startVideo instead of returning them.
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
 * Multiparty video call with members of a group chat ("group_chat_id"), filed under the group.
 */
public class GroupMultiVideoPresentor extends GroupMultiCallAddPersonPresenter {

    public GroupMultiVideoPresentor(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
        setTitle(getSelectTitleResId(), hasMultiTime(), getSureBtnResId());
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
        // No duration check, empty-list check or finish happens in this method; list and names are
        // not used.
        MultiVideoPresenter.startVideo(this, numbers, source, mGroupId);
    }
}
