/*
 * Checks the contacts-tab search end to end: two phone contacts are seeded into the shared
 * provider and loaded into the contacts cache, then SearchActivity is started the way the app
 * starts it, a name is typed and the single hit is tapped. The hit list fills asynchronously, so
 * the test polls the main looper before asserting, and it checks the detail screen only through
 * the intent the tap fires.
 */
package com.galratec.module_contact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.fendarel.constvalue.ContactModuleConst;
import com.galratec.module_contact.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Contact search from the contacts tab (its search box): typing a name finds the phone contact, and tapping the hit
 * opens the contact's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        // The provider is shared by all test classes and is emptied first, so only these two
        // contacts exist; loadContacts must follow the inserts or the cache would still hold the
        // earlier state.
        LabelContactsProvider provider = TestContacts.setUp();
        provider.addContact("李雷", "13800138000", false);
        provider.addContact("韩梅梅", "13900139000", false);
        TestContacts.loadContacts();
    }

    @Test
    public void aContactIsFoundByNameAndOpensItsDetail() throws Exception {
        // The static starter only fires an intent, which Robolectric records on the application;
        // building the activity from that same intent keeps whatever extras startSearchContact put
        // in.
        SearchActivity.startSearchContact(RuntimeEnvironment.getApplication());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, start).setup().get();

        ((EditText) activity.findViewById(R.id.et_search)).setText("李雷");
        ListView hits = activity.findViewById(R.id.lv_search_result);
        // Up to 250 rounds of 20 ms, about five seconds, stopping as soon as a hit appears; the
        // count assertion below catches a timeout.
        for (int i = 0; i < 250 && hits.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, hits.getAdapter().getCount());
        assertTrue(String.valueOf(hits.getAdapter().getItem(0)).contains("13800138000"));

        // performItemClick goes through the list's item-click listener, so the started intent
        // carries the number taken from the hit.
        shadowOf(hits).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13800138000", detail.getStringExtra(ContactModuleConst.CONTACT_NUMBER));
    }
}
