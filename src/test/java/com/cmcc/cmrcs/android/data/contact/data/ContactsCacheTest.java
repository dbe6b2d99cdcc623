/*
 * Exercises the contacts cache end to end against FakeContactsProvider: loading device contacts,
 * lookup by number, reloading when the provider changes, SIM contacts, naming the numbers of a
 * call and pinyin search. setUp resets the process-wide cache and accessor before each test. Each
 * test then seeds the provider, starts a load and waits for it by polling while idling the main
 * looper, until a listener reports completion. Results are read from the cache afterwards, or
 * collected through callbacks.
 */
package com.cmcc.cmrcs.android.data.contact.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.ContactsContract;

import com.cmcc.cmrcs.android.data.contact.util.ContactPandorasBoxUtil;
import com.cmcc.cmrcs.android.data.contact.util.PureSearchContactsUtil;
import com.ixvono.business.contact.model.ContactPandorasBox;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsCacheTest {
    /**
     * This test's provider, seeded directly by each test before it starts the load.
     */
    private FakeContactsProvider mProvider;

    /**
     * The contacts cache and its accessor are process singletons (made in whichever test came first, with that
     * test's application): each test gets its own provider, the accessor drops the provider clients it kept, and
     * the cache is reset through its own path (losing the read permission clears it), so startLoading loads
     * afresh and observes the provider again.
     */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        mProvider = Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        // Clearing these static fields makes the accessor bind anew to the provider registered
        // just above, instead of one from an earlier test.
        for (String name : new String[]{"mDataContentProviderClient", "mRawContactsContentProviderClient", "mContentResolver"}) {
            Field field = PureContactAccessor.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ContactsCache cache = ContactsCache.getInstance();
        // The cache keeps the application it was made with, which may not be this test's
        // application, so permissions are changed on that one.
        Application cacheApp = (Application) cache.mContext;
        shadowOf(cacheApp).denyPermissions(Manifest.permission.READ_CONTACTS);
        // The check runs while the permission is denied, so the cache takes its reset path; the
        // grant comes only afterwards, so the later load sees the permission again.
        cache.hasReadContactPermission();
        // The test application, the cache's and the accessor's may be three different objects, so
        // each gets the grants.
        for (Application granted : new Application[]{app, cacheApp, (Application) accessorContext()}) {
            shadowOf(granted).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        }
    }

    /** The context the accessor reads its settings with. */
    private static Context accessorContext() throws ReflectiveOperationException {
        // Reads the accessor's private static context by reflection; it is null until the accessor
        // has been set up.
        Field field = PureContactAccessor.class.getDeclaredField("mContext");
        field.setAccessible(true);
        return (Context) field.get(null);
    }

    private static void load(ContactsCache cache) {
        // Chooses by the cache's own state: startLoading when it reports being unloaded, refresh
        // otherwise.
        if (cache.isUnLoaded()) {
            cache.startLoading();
        } else {
            cache.refresh();
        }
    }

    /** Waits until the cache tells its listeners that a load is done. */
    private static void awaitLoad(ContactsCache cache, Runnable start) throws InterruptedException {
        // A one-element array lets the lambda set the flag.
        final boolean[] done = {false};
        ContactCacheLoader.OnChangePhoneContactListener listener = () -> done[0] = true;
        // Added before start runs, so a load that completes at once is not missed.
        cache.addOnChangePhoneContactListener(listener);
        start.run();
        // Polls up to 250 times at 20 ms, about 5 seconds in all, idling the main looper each time
        // so work posted to it runs.
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removed before the assertion, so even a failed wait does not leave the listener on the
        // shared cache for later tests.
        cache.removeOnChangePhoneContactListener(listener);
        assertTrue("the contacts cache finished loading", done[0]);
    }

    private static List<String> names(List<SimpleContact> contacts) {
        List<String> names = new ArrayList<>();
        for (SimpleContact contact : contacts) {
            names.add(contact.getName());
        }
        return names;
    }

    @Test
    public void loadsDeviceContactsInIndexOrderAndFindsThemByNumberThenSeesANewContactWritten() throws Exception {
        // The first contact is starred and its number is stored with spaces.
        mProvider.addContact("张三", "138 0000 0001", true);
        mProvider.addContact("李四", "13900000002", false);
        mProvider.addContact("Alice", "13700000003", false);
        ContactsCache cache = ContactsCache.getInstance();

        awaitLoad(cache, () -> load(cache));

        ContactList list = cache.getContactList();
        // The order follows the index letters the provider derives (A, L, Z), not the order of
        // insertion.
        assertEquals(List.of("Alice", "李四", "张三"), names(list));
        assertEquals(List.of("A", "L", "Z"), list.getValidWordCache());
        assertEquals(List.of("张三"), names(cache.getTopStarredContacts()));
        // The lookup ignores the +86 country prefix and finds the contact stored without it.
        SimpleContact found = cache.searchContactByNumber("+8613900000002");
        assertNotNull(found);
        assertEquals("李四", found.getName());
        // The number stored with spaces comes back without them.
        assertEquals("13800000001", cache.searchContactByNumber("13800000001").getNumber());

        // Writing a contact through the accessor changes the provider; the cache observes it and reloads.
        DetailContact added = new DetailContact();
        added.setDisplayName("王五");
        added.setPhoneNumber("13600000004");
        // The insert runs inside awaitLoad, so the listener is in place before the provider's
        // change notification sets off the reload.
        awaitLoad(cache, () -> assertTrue(PureContactAccessor.getInstance().insert(added)));
        // The insert fills in the raw contact id the provider assigned.
        assertTrue(added.getRawContactID() > 0);
        assertEquals(List.of("Alice", "李四", "王五", "张三"), names(cache.getContactList()));
        assertEquals("王五", cache.searchContactByNumber("13600000004").getName());
    }

    @Test
    public void showsSimCardContactsWhenSwitchedOnSkippingNumbersTheDeviceAlreadyHas() throws Exception {
        mProvider.addContact("李四", "13900000002", false);
        // The SIM phone book is served under the icc authority: one new contact, and one whose
        // number equals a device number once spaces and the country prefix are removed.
        ShadowContentResolver.registerProviderInternal("icc", new FixedRowsProvider(new String[]{"name", "number"},
                new Object[]{"曾小明", "135-0000-0005"}, new Object[]{"李四(SIM)", "+86 139 0000 0002"}));
        ContactsCache cache = ContactsCache.getInstance();
        // Switched on for this load only and switched off again in finally, so later tests that
        // share the accessor's settings load without SIM contacts.
        SharePreferenceUtils.setDBParam(accessorContext(), "SHOW_SIM_CONTACT_STATUS", true);
        try {
            awaitLoad(cache, () -> load(cache));
        } finally {
            SharePreferenceUtils.setDBParam(accessorContext(), "SHOW_SIM_CONTACT_STATUS", false);
        }

        List<PureContact> contacts = cache.getPureContacts();
        // Two contacts, not three: the SIM entry whose number the device already has is skipped.
        assertEquals(2, contacts.size());
        assertEquals("李四", contacts.get(0).getDisplayName());
        PureContact simContact = contacts.get(1);
        assertEquals("曾小明", simContact.getDisplayName());
        assertTrue(simContact.isSIMContact());
        // 曾 as a surname reads "zeng", so the contact sorts under Z (not C, its first reading).
        assertEquals("Z", simContact.getPhonebookLabel());
        // The dashes of the SIM number are removed.
        assertEquals("13500000005", simContact.getPhoneNumber());
    }

    @Test
    public void namesTheNumbersOfACallOrChatFromTheDeviceContactsInTheirOrder() throws Exception {
        mProvider.addContact("张三", "13800000001", false);
        ContactsCache cache = ContactsCache.getInstance();
        awaitLoad(cache, () -> load(cache));
        // Filled by the callback, which the loop below waits for.
        final List<ContactPandorasBox> opened = new ArrayList<>();

        // Phone contacts first, then the stranger-call marks on the device.
        ContactPandorasBoxUtil.getInstance().openContactPandorasBoxes(opened::addAll,
                List.of("13900000009", "+86 138 0000 0001"), ContactPandorasBox.BOX_TYPE_PHONE_CONTACT,
                ContactPandorasBox.BOX_TYPE_STRANGER_CALL);
        // Polls until the callback has delivered anything, for at most about 5 seconds.
        for (int i = 0; i < 250 && opened.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // One result per number, in input order: the unknown number comes back as BOX_TYPE_HOPE,
        // and the spaced, prefixed number resolves to the device contact.
        assertEquals(2, opened.size());
        assertEquals(ContactPandorasBox.BOX_TYPE_HOPE, opened.get(0).getType());
        assertEquals(ContactPandorasBox.BOX_TYPE_PHONE_CONTACT, opened.get(1).getType());
        assertEquals("张三", opened.get(1).getName());
    }

    @Test
    public void searchesTheDeviceContactsByPinyinReadingSurnamesAsSurnamesAndByNumber() throws Exception {
        mProvider.addContact("曾小明", "13500000005", false);
        mProvider.addContact("李四", "13900000002", false);
        mProvider.addContact("单明", "13600000006", false);
        ContactsCache cache = ContactsCache.getInstance();
        final boolean[] indexed = {false};
        // Notified when the search index has been rebuilt; registered before the load so a rebuild
        // set off by it is not missed.
        PureSearchContactsUtil.onUpdateSearchListener listener = () -> indexed[0] = true;
        PureSearchContactsUtil.getInstance().addOnUpdateCacheListener(listener);
        awaitLoad(cache, () -> load(cache));
        // Unlike the other waits, this one only sleeps and does not idle the main looper.
        for (int i = 0; i < 250 && !indexed[0]; i++) {
            Thread.sleep(20);
        }
        PureSearchContactsUtil.getInstance().removeOnUpdateCacheListener(listener);
        assertTrue("the search index was rebuilt", indexed[0]);

        // 曾 as a surname reads "zeng" (its first dictionary reading is "ceng"); "xm" are the initials of the given name.
        assertEquals(List.of("曾小明"), search("zeng"));
        assertEquals(List.of("曾小明"), search("xm"));
        // A leading part of a number finds its contact.
        assertEquals(List.of("李四"), search("1390"));
        // 单 as a surname reads "shan", followed by the given name
        assertEquals(List.of("单明"), search("shanming"));
    }

    /**
     * Runs one asynchronous local search and waits up to about 5 seconds for its callback,
     * asserting that it came. Returns the display names in the order the search gave them.
     */
    private static List<String> search(String keyword) throws InterruptedException {
        final List<PureContact> found = new ArrayList<>();
        final boolean[] done = {false};
        PureSearchContactsUtil.getInstance().searchLocalContacts(keyword, contacts -> {
            found.addAll(contacts);
            done[0] = true;
        });
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the search answered", done[0]);
        List<String> names = new ArrayList<>();
        for (PureContact contact : found) {
            names.add(contact.getDisplayName());
        }
        return names;
    }
}
