/*
 * Keeps LabelMultiCallPresenter's listing, title and hint but replaces sureSelect. Instead of
 * dialing, it packs the chosen contacts into the result Intent and finishes through
 * finishActivity.
 */
package com.galratec.module_contact.presenters.contactselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galratec.module_contact.contracts.ContactSelectorContract;
import com.ixvono.business.contact.model.BaseContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds members of a label group to a running multiparty call (source 43): the picks go back to the
 * call screen as the activity result under "KEY_INTENT_RESULT_CODE", as for the other add-person
 * pickers.
 */
public class LabelMultiCallAddPersonPresenter extends LabelMultiCallPresenter {

    public LabelMultiCallAddPersonPresenter(Activity context, ContactSelectorContract.ActivityView activityView, Intent intent, boolean isMultiSelector) {
        super(context, activityView, intent, isMultiSelector);
    }

    @Override
    public void sureSelect(List<BaseContact> list, String names, ArrayList<String> numbers) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // A null list gives an empty list, so the key is always present. The copy into an
        // ArrayList is what putParcelableArrayList requires. names and numbers are not used.
        bundle.putParcelableArrayList("KEY_INTENT_RESULT_CODE", list == null ? new ArrayList<BaseContact>() : new ArrayList<>(list));
        data.putExtras(bundle);
        finishActivity(data);
    }
}
