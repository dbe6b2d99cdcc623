/*
 * Static helpers for contact sharing. getContactIdFromUri turns a picked Uri into an id,
 * getContactFromSystemContacts reads every Data row of that contact into a ContactDetail, and
 * createdVcardString composes a vCard from a RawContact. The reading method queries on the
 * caller's thread and turns any failure into null.
 */
package com.melnozo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.vcard.VCardComposer;
import com.chinamobile.icloud.im.vcard.VCardConfig;
import com.ixvono.common.utils.LogF;
import com.melnozo.model.ContactDetail;

/**
 * Sharing a device contact: reads it from the Contacts provider into a ContactDetail and writes
 * the chosen parts as vCard text.
 */
public class ContactUtil {
    private static final String TAG = "ContactUtil";

    /** The vCard (3.0, UTF-8) of the contact. */
    public static String createdVcardString(Context context, RawContact rawContact) {
        return new VCardComposer(context, VCardConfig.getVCardTypeFromString("v30_japanese_utf8"), true)
                .createOneEntryInternalContact(rawContact, null);
    }

    /** The contact id ending a contact Uri picked from the Contacts app, or -1. */
    public static long getContactIdFromUri(Uri uri) {
        if (uri == null) {
            return -1;
        }
        try {
            // A Uri ending in "/contacts/42" gives 42. A non-numeric or missing last segment makes
            // parseLong throw NumberFormatException, which is caught and returned as -1.
            return Long.parseLong(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The contact's name, numbers, emails, organization and addresses; null when it has none of them. */
    public static ContactDetail getContactFromSystemContacts(Context context, long contactId) {
        // Negative ids, such as the -1 from getContactIdFromUri, are turned away before any query.
        if (contactId < 0) {
            return null;
        }
        ContactDetail detail = new ContactDetail();
        Resources res = context.getResources();
        // Set by any recognized row. It stays false when the contact is unknown or has only other
        // kinds of rows, and then the method returns null.
        boolean found = false;
        Cursor c = null;
        try {
            // The projection fixes the column indexes read below: 0 MIMETYPE, 1 DATA1, 2 DATA2, 3
            // DATA3, 4 DATA4, and 5 to 8 for DATA7 to DATA10.
            c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1,
                            ContactsContract.Data.DATA2, ContactsContract.Data.DATA3,
                            ContactsContract.Data.DATA4, ContactsContract.Data.DATA7,
                            ContactsContract.Data.DATA8, ContactsContract.Data.DATA9,
                            ContactsContract.Data.DATA10},
                    ContactsContract.Data.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, null);
            while (c != null && c.moveToNext()) {
                String mime = c.getString(0);
                String data1 = c.getString(1);
                // DATA2 holds the type. A null type reads as 0, the custom type, so getTypeLabel
                // uses the DATA3 text when it is set.
                int type = c.isNull(2) ? 0 : c.getInt(2);
                String custom = c.getString(3);
                if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    // A later name row replaces an earlier one, and the name always gets an empty
                    // label.
                    detail.setName(new ContactDetail.Name(data1, ""));
                    found = true;
                } else if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                    // Each phone row adds an entry, so repeated numbers are all kept.
                    detail.getPhoneNumbers().add(new ContactDetail.Phone(data1, type,
                            CommonDataKinds.Phone.getTypeLabel(res, type, custom).toString()));
                    found = true;
                } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mime)) {
                    detail.getEmails().add(new ContactDetail.Email(data1, type,
                            CommonDataKinds.Email.getTypeLabel(res, type, custom).toString()));
                    found = true;
                } else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mime)) {
                    // The organization row's DATA4 becomes the job description. A second
                    // organization row replaces the first.
                    detail.setOrganization(new ContactDetail.Organization(data1, c.getString(4),
                            CommonDataKinds.Organization.getTypeLabel(res, type, custom).toString()));
                    found = true;
                } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
                    // DATA4 street, DATA7 city, DATA8 region, DATA9 postcode, DATA10 country
                    detail.getPostalAddresses().add(new ContactDetail.PostalAddress(c.getString(4),
                            c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                            CommonDataKinds.StructuredPostal.getTypeLabel(res, type, custom).toString()));
                    found = true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing contacts permission, discards what was read so far
            // and returns null.
            LogF.e(TAG, "getContactFromSystemContacts: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early return in the catch, so the cursor is always
            // closed.
            if (c != null) {
                c.close();
            }
        }
        return found ? detail : null;
    }
}
