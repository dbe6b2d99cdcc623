package com.melnozo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.ContactsContract;

import com.cmcc.cmrcs.android.data.contact.data.FakeContactsProvider;
import com.melnozo.model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The message side's contact cache: numbers of the device contacts to their names (conversation list, message
 * search), and the search by name, pinyin, initials or digits.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCacheTest {

    @Test
    public void knowsTheNamesOfNumbersAndFindsContactsByPinyinInitialsOrDigits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeContactsProvider provider = Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        provider.addContact("张三", "138 0000 0001", false);
        provider.addContact("Alice", "13700000003", false);

        ContactCache.init(app);
        for (int i = 0; i < 250 && ContactCache.getMainContactList().size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("张三", ContactCache.getContactByNum("13800000001").getDisplayName());
        assertNull(ContactCache.getContactByNum("13900000009"));
        assertEquals(List.of("张三"), names(ContactCache.getContactListFromSearch("zhang")));
        assertEquals(List.of("张三"), names(ContactCache.getContactListFromSearch("zs")));
        assertEquals(List.of("Alice"), names(ContactCache.getContactListFromSearch("ali")));
        List<Contact.SingContactData> byDigits = ContactCache.getContactListFromSearch("0003");
        assertEquals(List.of("Alice"), names(byDigits));
        assertEquals("13700000003", byDigits.get(0).getNum());
    }

    private static List<String> names(List<Contact.SingContactData> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact.SingContactData contact : contacts) {
            names.add(contact.getDisplayName());
        }
        return names;
    }
}
