/*
 * Prepares the shared contact state the screen tests need. It grants permissions, points photo
 * downloads at a closed port, and installs or re-registers one LabelContactsProvider under the
 * contacts authority. It then empties that provider and clears the clients PureContactAccessor
 * cached. setUp must run before any contacts are inserted and loadContacts after them, since the
 * cache only sees what the provider holds when it loads.
 */
package com.galratec.module_contact.activitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.ContactsContract;

import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;

/**
 * Test set-up shared by the contact screens' tests: the permissions BaseActivity asks for, one
 * contacts provider (with labels) for the whole run, and the contacts accessor pointed at it (it
 * keeps the provider clients it acquired first, possibly in another test class).
 */
final class TestContacts {
    /**
     * Lives for the whole JVM across test classes, so every test sees the same provider object.
     */
    private static LabelContactsProvider sProvider;

    private TestContacts() {
    }

    static LabelContactsProvider setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // contact photos would come from the profile server; none runs here (a closed local port)
        SharePreferenceUtils.setDBParam(app, "profileServiceAddres", "127.0.0.1:9");
        // Robolectric drops provider registrations between tests. The first call therefore creates
        // and registers the provider, and later calls register the kept instance again instead of
        // building a new one.
        if (sProvider == null) {
            sProvider = Robolectric.setupContentProvider(LabelContactsProvider.class, ContactsContract.AUTHORITY);
        } else {
            ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, sProvider);
        }
        // Removes rows left by an earlier test.
        sProvider.clear();
        // These static fields are set to null so the accessor acquires fresh clients and a
        // resolver from the current test's environment; a renamed field fails set-up with an
        // AssertionError rather than letting stale clients reach an old provider.
        for (String name : new String[]{"mDataContentProviderClient", "mRawContactsContentProviderClient", "mContentResolver"}) {
            try {
                Field field = PureContactAccessor.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return sProvider;
    }

    /** (Re)loads the contacts cache from the provider and waits for it. */
    static void loadContacts() throws InterruptedException {
        ContactsCache cache = ContactsCache.getInstance();
        // A one-element array lets the lambda flip the flag.
        final boolean[] done = {false};
        ContactCacheLoader.OnChangePhoneContactListener listener = () -> done[0] = true;
        cache.addOnChangePhoneContactListener(listener);
        // The first use starts the cache loading and later calls refresh it so it rereads the
        // provider; either way the listener fires when the phone contacts change.
        if (cache.isUnLoaded()) {
            cache.startLoading();
        } else {
            cache.refresh();
        }
        // Waits at most 250 × 20 ms, about five seconds, idling the main looper so posted
        // callbacks run.
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The listener is removed before the assertion so a failure does not leave it registered
        // on the singleton cache.
        cache.removeOnChangePhoneContactListener(listener);
        assertTrue("contacts loaded", done[0]);
    }
}
