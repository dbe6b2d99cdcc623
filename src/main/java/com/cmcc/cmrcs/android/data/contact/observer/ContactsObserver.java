/*
 * One observer per process, built from the application context and registered on its first
 * request. Change timing and listener handling come from BaseContentObserver; this class supplies
 * only the watched URI and its observer id.
 */
package com.cmcc.cmrcs.android.data.contact.observer;

import android.content.Context;
import android.provider.ContactsContract;

import com.cmcc.cmrcs.android.ui.MyApplication;

/**
 * Watches the device contacts (ContactsContract.Contacts) and tells its listeners, at most once per quiet
 * period, that they changed. notifyContentChange() tells them at once, e.g. after the app itself wrote a
 * contact.
 */
public class ContactsObserver extends BaseContentObserver {
    private static ContactsObserver sObserver;

    private ContactsObserver(Context context) {
        super(context);
    }

    /** The process-wide observer, registered on first use (make it first on a thread with a Looper). */
    public static synchronized ContactsObserver getObserver() {
        if (sObserver == null) {
            sObserver = new ContactsObserver(MyApplication.getAppContext());
            sObserver.registerContentObserver();
        }
        return sObserver;
    }

    @Override
    protected int getDbObserver() {
        return CONTACT_DB_OBSERVER;
    }

    @Override
    public void registerContentObserver() {
        // notifyForDescendants is true, so changes on any URI under the contacts URI also count.
        mContext.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this);
    }
}
