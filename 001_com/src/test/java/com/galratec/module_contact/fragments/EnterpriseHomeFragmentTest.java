package com.galratec.module_contact.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.ContactsActivity;
import com.galratec.module_contact.activitys.SearchActivity;
import com.galratec.module_contact.activitys.TestContactsAccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The contacts tab as the home screen shows it (ContactProxy's contact list fragment): its head
 * leads to the phone contacts and to the contact search.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseHomeFragmentTest {

    @Before
    public void setUp() {
        TestContactsAccess.setUp();
    }

    @Test
    public void theTabOpensThePhoneContactsAndTheSearch() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = ContactProxy.g.getUiInterface().getContactListFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View phoneContacts = tab.getView().findViewById(R.id.first_item);
        assertNotNull("the tab's head is shown", phoneContacts);

        phoneContacts.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent contacts = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), contacts.getComponent().getClassName());

        tab.getView().findViewById(R.id.et_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }
}
