/*
 * Declares the calls other code uses to open the contact detail screen from several sources: a
 * detail or simple contact, an employee, a list of voice call logs, or a simple contact with a
 * vCard string. It also covers opening the contacts list and building a shortcut Intent, and
 * several overloads take an extra int id (subphoneId or subId).
 */
package com.fendarel.module.proxys.modulecontact.ui;

import android.content.Context;
import android.content.Intent;

import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.VoiceCallLog;

import java.util.ArrayList;

public interface IContactDetailActivityUI {

    void showForSimpleContact(Context context, DetailContact detailContact, int subphoneId);

    void showForEmployee(Context context, Employee employee);

    void showForCallRecords(Context context, ArrayList<VoiceCallLog> logs);

    void showForSimpleContact(Context context, SimpleContact contact, int subphoneId);

    void showForSimpleContactWithVCardString(Context context, SimpleContact contact, String vCardString);

    void showForEmployee(Context context, Employee employee, int subphoneId);

    void goToContactsActivity(Context context);

    Intent createIntentForShortcut(Context context, int i, String openAlias, int subId);
}
