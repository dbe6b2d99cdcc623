/*
 * Mounts the contacts-tab fragment from the contact UI proxy into a bare FragmentActivity and
 * checks two things. Its head must open the phone contacts and the search. With two teams on an
 * ErpServerStandIn, it must list only the team stored as default. The fragment loads
 * asynchronously, so the tests idle the main looper in loops; for the RecyclerView they also lay
 * it out by hand so its rows get bound.
 */
package com.galratec.module_contact.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_contact.R;
import com.galratec.module_contact.activitys.ContactsActivity;
import com.galratec.module_contact.activitys.SearchActivity;
import com.galratec.module_contact.activitys.TestContactsAccess;
import com.cmic.module_main.utils.LoginUtils;
import com.ixvono.business.http.ErpServerStandIn;
import com.ixvono.business.util.ErpRequestUtils;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contacts tab as the home screen shows it (ContactProxy's contact list fragment): its head
 * leads to the phone contacts and to the contact search.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseHomeFragmentTest {

    @Before
    public void setUp() {
        // Uses the public wrapper because TestContacts is package-private in another package; it
        // grants permissions and clears the contacts provider.
        TestContactsAccess.setUp();
    }

    @Test
    public void theTabOpensThePhoneContactsAndTheSearch() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = ContactProxy.g.getUiInterface().getContactListFragment();
        // commitNow attaches the fragment and creates its view synchronously, so getView is not
        // null afterwards.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Marks the tab visible, as happens when the tab is shown.
        tab.setUserVisibleHint(true);
        // A fixed twenty rounds of about 10 ms, roughly 0.2 s, rather than waiting on a condition;
        // the not-null assert below fails if the head is not shown by then.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View phoneContacts = tab.getView().findViewById(R.id.first_item);
        assertNotNull("the tab's head is shown", phoneContacts);

        phoneContacts.performClick();
        // The click's work may be posted, so the looper is idled before reading the started
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent contacts = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), contacts.getComponent().getClassName());

        // Clicking the search box opens SearchActivity instead of taking text in place.
        tab.getView().findViewById(R.id.et_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void theTabListsTheDefaultTeam() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The signed-in number belongs to both teams, so only the default-team setting decides
        // which one is shown.
        ErpServerStandIn server = new ErpServerStandIn(0).start()
                .addEnterprise("e1", "First Co")
                .addEnterprise("e2", "Second Co")
                .addDepartment("e1", "d1", "0", "Sales")
                .addDepartment("e2", "d2", "0", "Sales")
                // the signed-in number is a member of both teams
                .addMember("e1", "d1", "Li Lei", "13800000000", "Manager")
                .addMember("e2", "d2", "Li Lei", "13800000000", "Manager");
        // Everything after the server starts sits inside try, so the server is stopped and the
        // login and default team are reset even when an assertion fails.
        try {
            SharePreferenceUtils.setDBParam(app, ErpRequestUtils.PREF_ADDRESS, server.getUrl());
            SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13800000000");
            LoginUtils.getInstance().reset(false);
            LoginUtils.getInstance().setLoginOut(false);
            // the team chosen on the default-team page
            SharePreferenceUtils.setDBParam(app, "oa_default_enterprise_id_key", "e2");

            FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment tab = ContactProxy.g.getUiInterface().getContactListFragment();
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            tab.setUserVisibleHint(true);
            RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
            for (int i = 0; i < 250 && !hasText(list, "Second Co"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                // The list is measured and laid out by hand each round so the RecyclerView creates
                // and binds rows for the data that has arrived; the 1080 × 5000 size leaves room
                // for every row.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 5000);
            }
            assertTrue("the default team is listed", hasText(list, "Second Co"));
            // This is checked only after "Second Co" appeared, so a missing "First Co" means it
            // was left out, not that it had not loaded yet.
            assertTrue("only the default team", !hasText(list, "First Co"));
        } finally {
            server.stop();
            // Clears the stored default team so later tests do not inherit e2.
            SharePreferenceUtils.setDBParam(app, "oa_default_enterprise_id_key", "");
            LoginUtils.getInstance().reset(true);
        }
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the given string
     * exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
