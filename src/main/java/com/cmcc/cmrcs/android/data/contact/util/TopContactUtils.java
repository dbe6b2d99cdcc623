/*
 * Reads starred contacts from the device contact provider and returns each one as a BaseContact
 * holding its display name and one phone number. It also holds integer view-type constants and a
 * modifiable limit field. getKeepedContacts walks the starred cursor and runs a second phone query
 * per contact, closing each phone cursor before moving on.
 */
package com.cmcc.cmrcs.android.data.contact.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.ixvono.business.contact.model.BaseContact;

import java.util.ArrayList;

/**
 * View-type constants and a query for starred device contacts.
 */
public class TopContactUtils {
    public static final String TAG = "TopContactUtils";
    public static final int HEAD_ITEM = 33;
    public static final int SEARCH_EDITTEXY = 34;
    public static final int MARK_CONACT = 35;
    public static final int COMPANY_GROUP = 37;
    public static final int GROUP_CHAT_LIS = 38;
    public static final int SYNC_TEXTVIEW = 39;
    public static final int NO_CONTACTS_HINT = 42;
    public static final int INVITE_FRIEND = 43;
    public static final int TAG_GROUP = 44;
    public static final int CONTACT_FOUND = 45;

    public static final int TYPE_CLICK_VIEW = 46;

    public static int maxTopContactNum = 30;

    /**
     * The result can be smaller than the starred count, because starred contacts with no phone row
     * are left out.
     */
    public static ArrayList<BaseContact> getKeepedContacts(Context context) {
        ArrayList<BaseContact> starredNumbers = new ArrayList<>();
        // Selects only contacts whose starred flag is 1.
        Cursor cur = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "starred =  1 ", null, null);
        //Find how many starred contacts there are
        int num = cur.getCount();
        System.out.println("" + num);
        ArrayList<Integer> ids = new ArrayList<Integer>();
        while (cur.moveToNext()) {
            long _id = cur.getLong(cur.getColumnIndex(ContactsContract.Contacts._ID));
            // One extra phone query is run per starred contact.
            Cursor pcur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + Long.toString(_id), null, null);
            String display_name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            //get phone info
            if (!pcur.moveToFirst()) {
                // The phone cursor is closed here as well, because the continue skips the close
                // further down.
                pcur.close();
                continue;
            }
            // Only the first phone row is read, so a contact with several numbers yields just one
            // BaseContact.
            String strPhoneNumber = pcur.getString(pcur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            BaseContact contact = new BaseContact();
            contact.setNumber(strPhoneNumber);
            contact.setName(display_name);
            starredNumbers.add(contact);
            pcur.close();
            Log.i("TopContactUtils", "name = " + display_name + ",phone number = " + strPhoneNumber);
            ids.add((int) _id);
        }
        // The list keeps the provider's default order, because the query passed no sort order.
        cur.close();
        return starredNumbers;
    }
}
