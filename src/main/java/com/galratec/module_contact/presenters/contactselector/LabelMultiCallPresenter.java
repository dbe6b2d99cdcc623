/*
 * Builds on LabelDeleteMemberPresenter's label member list and turns it into a call picker. The
 * constructor shows the call-time hint and sets the call title, button and search hint. sureSelect
 * checks the remaining duration, ignores an empty pick, trims the joined names and dials, filing
 * the call under labelKey.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.cmcc.cmrcs.android.ui.utils.MultiCallTipUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.ixvono.business.contact.model.BaseContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiparty call with members of a label group ("label_group_id"): the label's members are
 * listed, the picks are called and the call is filed under the label (source 26).
 */
public class LabelMultiCallPresenter extends LabelDeleteMemberPresenter {

    public LabelMultiCallPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
        if (activityView != null) {
            // The hint is shown only when a view exists; the title is set afterwards from the
            // overrides below.
            activityView.showMultiCallTimeHintView();
        }
        setTitle(getSelectTitleResId(), hasMultiTime(), getSureBtnResId());
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.fetion_call;
    }

    @Override
    public int getSureBtnResId() {
        return R.string.callfor;
    }

    @Override
    public boolean hasMultiTime() {
        // true makes setTitle include the call-time display, unlike the video pickers.
        return true;
    }

    @Override
    public int getSearchHint() {
        return R.string.search_label_people;
    }

    /** What the call is filed under: the label named by the caller, else its id. */
    String labelKey() {
        // For example, an extra "work" gives "work", while an absent or empty extra with mLabelId
        // 12 gives "12".
        String label = mIntent.getStringExtra(ContactSelectorUtil.LABEL_GROUP_ID_KEY);
        return TextUtils.isEmpty(label) ? String.valueOf(mLabelId) : label;
    }

    @Override
    public void sureSelect(List<BaseContact> list, String names, ArrayList<String> numbers) {
        // Without remaining duration, only the dialog appears and the picker stays open.
        if (!MultiCallTipUtils.checkHasDuration(mContext)) {
            MultiCallTipUtils.createAndfetionCallDialog(mContext);
            return;
        }
        // An empty or null pick does nothing and keeps the picker open.
        if (numbers == null || numbers.isEmpty()) {
            return;
        }
        // Drops the trailing separator as the group call does; a null or empty string gives "".
        String name = TextUtils.isEmpty(names) ? "" : names.substring(0, names.length() - 1);
        CallRecordsUtils.multipartyCall(mContext, name, numbers, source, labelKey());
        // The picker closes only after the call has been handed to CallRecordsUtils.
        mContext.finish();
    }
}
