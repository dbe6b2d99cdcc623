/*
 * Invites one number to the app by opening the SMS composer. The context given to the constructor
 * is used both to read the invitation text and to start the composer.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cmic.module_base.R;
import com.ixvono.common.utils.LogF;

/**
 * Invites a contact to the app by SMS: opens the SMS composer to the number with the invitation
 * text filled in.
 */
public class InvitationUtils {

    private static final String TAG = "InvitationUtils";
    private final Context mContext;

    public InvitationUtils(Context context) {
        mContext = context;
    }

    public void sendInvitation(String number) {
        // A null or empty number does nothing and opens no composer.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", mContext.getString(R.string.rcs_invite));
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A device with no app that handles smsto: only logs this, and the user sees nothing.
            LogF.e(TAG, "no SMS app: " + e.getMessage());
        }
    }
}
