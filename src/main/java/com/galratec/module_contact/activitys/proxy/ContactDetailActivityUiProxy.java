/*
 * Turns contact data from a caller into a launch of ContactDetailActivity. The intent is either
 * built here with its extras or handed to the activity's static show methods.
 * createIntentForShortcut looks up a number in ContactsCache first and in PureContactAccessor
 * second, then returns an unstarted intent. Every other method starts an activity itself. Employee
 * launches put a clone of the employee in the bundle, and the employee and vCard paths show a
 * no-detail toast when their input is missing. The origin codes used are 4 for call records, 3 for
 * vCard and 1 as the employee default.
 */
package com.galratec.module_contact.activitys.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.cmcc.cmrcs.android.ui.MyApplication;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.ContactDetailActivity;
import com.galratec.module_contact.activitys.ContactsActivity;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.business.model.Employee;
import com.ixvono.business.model.VoiceCallLog;
import com.ixvono.common.utils.LogF;
import com.fendarel.constvalue.ContactModuleConst;
import com.fendarel.module.proxys.modulecontact.ui.IContactDetailActivityUI;

import java.util.ArrayList;

/**
 * Router-facing entry points that build or launch ContactDetailActivity. Every path sets
 * FROM_WHERE so the detail screen receives the caller's origin code.
 */
public class ContactDetailActivityUiProxy implements IContactDetailActivityUI {
    /**
     * Log tag. showForEmployee adds a suffix to it in its log line.
     */
    public static final String TAG = "ContactDetailActivityUiProxy";
    @Override
    public Intent createIntentForShortcut(Context context, int rawId, String number, int type) {
        // The in-memory hash is checked first, and the phone contacts store is queried only on a
        // miss. A hit there is wrapped as a SimpleContact, so the name is read the same way from
        // either source.
        SimpleContact simpleContact = ContactsCache.getInstance().searchContactByNumberInHash(number);
        if (simpleContact == null) {
            PureContact phoneContact = PureContactAccessor.getInstance().queryPhoneContact(number);
            if (phoneContact != null) {
                simpleContact = new SimpleContact(phoneContact);
            }
        }
        // Returns null when neither source knows the number, so callers must check before starting
        // the intent. The stored rawId is the caller's argument, not one taken from the found
        // contact.
        if (simpleContact == null) {
            return null;
        } else {
            Intent intent = new Intent(context, ContactDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(ContactModuleConst.CONTACT_RAWID, rawId);
            bundle.putString(ContactModuleConst.CONTACT_NUMBER, number);
            bundle.putString(ContactModuleConst.CONTACT_NAME, simpleContact.getName());
            // The origin code comes from the caller's type argument, not a fixed value.
            bundle.putInt(ContactModuleConst.ContactDetailActivityConst.FROM_WHERE, type);
            intent.putExtras(bundle);
            return intent;
        }
    }

    @Override
    public void goToContactsActivity(Context context) {
        // The timestamp is taken before the intent is built and started, so the measured span
        // covers the whole launch.
        MyApplication.startTimeForPerformance = System.currentTimeMillis();
        // The intent has no extras, so ContactsActivity opens with no caller data.
        Intent intent = new Intent();
        intent.setClass(context, ContactsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showForSimpleContact(Context context, DetailContact contactEntity, int fromWhere) {
        // Delegates to ContactDetailActivity.show, which decides the extras for a DetailContact.
        ContactDetailActivity.show(context, contactEntity, fromWhere);
    }

    @Override
    public void showForSimpleContact(Context context, SimpleContact contactEntity, int fromWhere) {
        // Same delegation, but for a SimpleContact.
        ContactDetailActivity.show(context, contactEntity, fromWhere);
    }

    @Override
    public void showForCallRecords(Context context, ArrayList<VoiceCallLog> voiceCallLogs) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        // The call logs go in as a direct extra. putExtras below merges the bundle into the
        // existing extras, so the list is kept.
        intent.putParcelableArrayListExtra("KEY_VOICE_CALL_LOG_KEY", voiceCallLogs);
        Bundle bundle = new Bundle();
        // Origin code 4 marks a call-record launch. No number or name is put, so the screen
        // receives only the logs and the origin.
        bundle.putInt(ContactModuleConst.ContactDetailActivityConst.FROM_WHERE, 4);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void showForEmployee(Context context, Employee employee) {
        // Defaults fromType to 1, which also empties the area code in the overload below.
        showForEmployee(context, employee, 1);
    }

    @Override
    public void showForEmployee(Context context, Employee employee, int fromType) {
        // Any exception, including a failing clone, is printed and swallowed, and the screen then
        // does not open.
        try {
            // The bundle always carries the clone, never the caller's object. Only the clone has
            // its area code emptied.
            Employee newEmployee = employee != null ? (Employee) employee.clone() : null;
            if (fromType == 1 && newEmployee != null) {
                newEmployee.setAreaCode("");
            }
            // The check is on the original, and a non-null original always gives a non-null clone,
            // so newEmployee cannot be null inside this branch.
            if (employee != null) {
                LogF.i(TAG + "ksbk", "showForEmployee: " + newEmployee.toString());
                Intent intent = new Intent(context, ContactDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ContactModuleConst.ContactDetailActivityConst.EMPLOYEE, newEmployee);
                // The number is the area code followed by regMobile. For example, "010" +
                // "12345678" gives "01012345678". With fromType 1 the area code is "", so this is
                // just regMobile.
                bundle.putString(ContactModuleConst.CONTACT_NUMBER, newEmployee.getAreaCode() + newEmployee.regMobile);
                bundle.putInt(ContactModuleConst.ContactDetailActivityConst.FROM_WHERE, fromType);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                // Reached only when employee is null. The toast uses the no_contactor_detail
                // string.
                Toast.makeText(context, context.getString(R.string.no_contactor_detail),Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showForSimpleContactWithVCardString(Context context, SimpleContact contactEntity, String vcardString) {
        // Both a contact and a non-empty vCard string are required. Otherwise the same no-detail
        // toast as the employee path is shown.
        if(contactEntity != null && !TextUtils.isEmpty(vcardString)){
            Intent intent = new Intent(context, ContactDetailActivity.class);
            Bundle bundle = new Bundle();
            // The raw id is narrowed to int to fit the int CONTACT_RAWID key that the shortcut
            // path also uses.
            bundle.putInt(ContactModuleConst.CONTACT_RAWID, (int) contactEntity.getRawId());
            bundle.putString(ContactModuleConst.CONTACT_NUMBER, contactEntity.getNumber());
            bundle.putString(ContactModuleConst.CONTACT_NAME, contactEntity.getName());
            bundle.putString(ContactModuleConst.ContactDetailActivityConst.VCARD_INFO, vcardString);
            // Origin code 3 marks a vCard launch, and the vCard text travels under VCARD_INFO.
            bundle.putInt(ContactModuleConst.ContactDetailActivityConst.FROM_WHERE, 3);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.no_contactor_detail),Toast.LENGTH_LONG).show();
        }
    }
}
