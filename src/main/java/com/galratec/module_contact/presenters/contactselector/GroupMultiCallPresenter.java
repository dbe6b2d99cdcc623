/*
 * Inherits member listing and mGroupId from GroupMultiCallAddPersonPresenter. Instead of returning
 * the picks, sureSelect places the multiparty call itself and then closes the picker.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.MultiCallTipUtils;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.ixvono.business.contact.model.BaseContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiparty call with members of a group chat ("group_chat_id"): the members are listed, the picks
 * are called, the call is filed under the group (sources 13, 49, 50).
 */
public class GroupMultiCallPresenter extends GroupMultiCallAddPersonPresenter {

    public GroupMultiCallPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
        if (activityView != null) {
            // The call-time hint is shown only when there is a view to show it in.
            activityView.showMultiCallTimeHintView();
        }
    }

    @Override
    public void sureSelect(List<BaseContact> list, String names, ArrayList<String> numbers) {
        // Without remaining call duration, only the dialog appears and the picker stays open.
        if (!MultiCallTipUtils.checkHasDuration(mContext)) {
            MultiCallTipUtils.createAndfetionCallDialog(mContext);
            return;
        }
        // With no numbers nothing happens and the picker stays open.
        if (numbers == null || numbers.isEmpty()) {
            return;
        }
        // the joined names end with a separator
        String name = TextUtils.isEmpty(names) ? "" : names.substring(0, names.length() - 1);
        CallRecordsUtils.multipartyCall(mContext, name, numbers, source, mGroupId);
        mContext.finish();
    }
}
