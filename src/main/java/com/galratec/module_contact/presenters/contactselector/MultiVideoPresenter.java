/*
 * Lets the user pick people as for the multiparty call, then starts a multiparty video call with
 * their numbers through the static startVideo. LabelMultiVideoPresenter uses the same startVideo
 * with its own source and label key.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;

import com.cmcc.cmrcs.android.ui.utils.CallRecordsUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.ixvono.business.contact.model.BaseContact;
import com.ixvono.common.utils.PopWindowFor10GUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * content：发起多方视频 — picks local contacts (and team colleagues) like the multiparty call, then
 * starts a multiparty video call; the data-package notice comes first when it is due.
 */
public class MultiVideoPresenter extends MultiCallPresenter {

    public MultiVideoPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
        // no call minutes are spent on a video call: the minutes row of the multiparty call goes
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
    public void sureSelect(List<BaseContact> list, String name, ArrayList<String> number) {
        // The call is not started from a label, so source -1 and an empty id are passed.
        startVideo(this, number, -1, "");
    }

    /**
     * Starts the multiparty video call with the numbers, after the data-package notice when due.
     * source -1 leaves the group id to the call module.
     */
    static void startVideo(SelectorBasePresenter presenter, ArrayList<String> numbers, int source, String labelOrGroupId) {
        // With no numbers nothing happens and the selector stays open.
        if (numbers == null || numbers.isEmpty()) {
            return;
        }
        // When the notice is due, the activity view shows it with the numbers and the activity is
        // not finished here. If no view is attached, nothing happens at all.
        if (PopWindowFor10GUtil.isNeedPop()) {
            if (presenter.activityView != null) {
                presenter.activityView.show10GPopWindowForMutilVideoCall(numbers, 1, null);
            }
        } else {
            CallRecordsUtils.multiVideoCallWithoutCheckLoginState(presenter.mContext, numbers, 0, source, labelOrGroupId);
            // The selector closes only after the call has been handed to CallRecordsUtils.
            presenter.mContext.finish();
        }
    }
}
