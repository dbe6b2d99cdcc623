/*
 * Sends the app invitation SMS to the picked contact by overriding the card-to-chat step of
 * ShareMyCardPresenter. No card is built and no chat is opened.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcc.cmrcs.android.ui.utils.InvitationUtils;
import com.galratec.module_contact.R;
import com.galratec.module_contact.contracts.ContactSelectorContract;

/**
 * Shares the app with a picked person (source 12, "me" tab's share): the person gets the
 * invitation SMS. A group chat can't receive the SMS and is refused.
 */
public class ShareAppPresenter extends ShareMyCardPresenter {

    public ShareAppPresenter(Activity context, ContactSelectorContract.ActivityView activityView,
                             Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
    }

    @Override
    public int getSelectTitleResId() {
        return R.string.share_app_to;
    }

    @Override
    public void handleCardToChat(String number, String name, boolean isGroup) {
        // A group, or a contact without a number, only gets a toast, and the selector stays open
        // for another pick.
        if (isGroup || TextUtils.isEmpty(number)) {
            Toast.makeText(mContext, com.cmic.module_base.R.string.number_no_available, Toast.LENGTH_SHORT).show();
            return;
        }
        new InvitationUtils(mContext).sendInvitation(number);
        // The selector closes right after the invitation is handed to InvitationUtils.
        mContext.finish();
    }
}
