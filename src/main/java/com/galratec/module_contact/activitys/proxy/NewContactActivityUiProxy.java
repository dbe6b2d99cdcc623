/*
 * Opens NewOrEditContactActivity in create mode with a DetailContact holding only the given
 * number, so the editor starts with that number in the phone field.
 */
package com.galratec.module_contact.activitys.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galratec.module_contact.activitys.NewOrEditContactActivity;
import com.fendarel.module.proxys.modulecontact.ui.INewContactActivityUI;
import com.ixvono.business.contact.model.DetailContact;

/**
 * Router entry that opens the new-contact editor for a number that is not yet a contact (a
 * stranger's number from a chat card or a favourite).
 */
public class NewContactActivityUiProxy implements INewContactActivityUI {

    @Override
    public void showForStrangeNumber(Context context, String number) {
        Intent intent = new Intent(context, NewOrEditContactActivity.class);
        Bundle bundle = new Bundle();
        // true selects creating a contact rather than editing one.
        bundle.putBoolean("IS_NEW_NOT_EDIT", true);
        DetailContact detailContact = new DetailContact();
        detailContact.setPhoneNumber(number);
        bundle.putSerializable("DetailContact", detailContact);
        intent.putExtras(bundle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as an Application or Service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
