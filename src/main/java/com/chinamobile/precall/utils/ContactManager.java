/*
 * Looks numbers up in the contacts provider through PhoneLookup's filter uri. The provider matches
 * the number in its normalised form rather than as exact text. Every query goes through lookup,
 * which returns null for an empty number or a failed query; callers turn that into false, null or
 * 0. Every opened cursor is closed in a finally block.
 */
package com.chinamobile.precall.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.InputStream;

/** The phone's contacts as the precall shows need them. */
public class ContactManager {
    /** Huawei phones before EMUI 5 (Android 7), whose call-log numbers don't match contacts reliably. */
    public static boolean isHuaweiEMUI_LowerVersion() {
        // True only when the manufacturer matches, ignoring case, and the API level is below 24.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static boolean isExistoLocalTelPhone(Context context, String phone) {
        // A number counts as a contact when the lookup yields a positive _ID.
        return contactId(context, phone) > 0;
    }

    /** The contact name of phone, null when it is not a contact. */
    public static String getContactNameByTelPhone(Context context, String phone) {
        Cursor c = lookup(context, phone, ContactsContract.PhoneLookup.DISPLAY_NAME);
        try {
            // Only the first row is used when several contacts share the number.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The photo of the contact of phone, null when none. */
    public static InputStream getLocalContactAvatar(Context context, String phone) {
        long id = contactId(context, phone);
        // Zero means no match or no permission, so no photo query is made.
        if (id <= 0) {
            return null;
        }
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        // Returns null when the contact has no photo. Otherwise the caller owns the stream and
        // must close it.
        return ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
    }

    private static long contactId(Context context, String phone) {
        Cursor c = lookup(context, phone, ContactsContract.PhoneLookup._ID);
        try {
            // 0 stands for no row, an empty number or a failed query alike.
            return c != null && c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static Cursor lookup(Context context, String phone, String column) {
        // An empty or null number is never queried. Uri.encode below escapes characters such as
        // '+' and '#' in non-empty numbers.
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        try {
            return context.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)),
                    new String[]{column}, null, null, null);
        } catch (RuntimeException e) {
            return null; // no contacts permission
        }
    }
}
