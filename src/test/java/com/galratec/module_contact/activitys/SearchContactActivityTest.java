/*
 * Checks group-member search. Three members are inserted through the app's content resolver into
 * two groups, and the search screen is opened through the contact UI proxy for group "g1". Typing
 * "Han" must then find only the g1 member. The launcher only records the intent on the calling
 * activity, so the test builds SearchContactActivity from it, taps the hit and inspects the detail
 * intent.
 */
package com.galratec.module_contact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fendarel.constvalue.ContactModuleConst;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_contact.R;
import com.ixvono.business.provider.Conversations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching the members of a group chat (IContactUI.newSearchActivityForGroupMember, from the
 * group's member screen): a member is found by name and opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchContactActivityTest {

    @Before
    public void setUp() {
        // Only the permissions and a cleared contacts provider are needed, since the members live
        // in the group-member table rather than the phone contacts.
        TestContacts.setUp();
    }

    /**
     * Writes one row with the group id, number and display name under the group-member table's
     * column names; the insert goes through the activity's resolver, so it reaches whichever
     * provider is registered for that URI.
     */
    private static void member(Activity context, String group, String number, String name) {
        ContentValues values = new ContentValues();
        values.put("group_id", group);
        values.put("address", number);
        values.put("person", name);
        context.getContentResolver().insert(Conversations.GroupMember.CONTENT_URI, values);
    }

    @Test
    public void aGroupMemberIsFoundByName() {
        Activity groupScreen = Robolectric.buildActivity(Activity.class).setup().get();
        member(groupScreen, "g1", "+8613800000000", "Li Lei");
        member(groupScreen, "g1", "+8613900000001", "Han Meimei");
        // This member also matches "Han" but sits in another group, so a count of one proves the
        // search is limited to "g1".
        member(groupScreen, "g2", "+8613700000002", "Han Ying");

        ContactProxy.g.getUiInterface().newSearchActivityForGroupMember(groupScreen, "g1", "Team", false);
        Intent start = shadowOf(groupScreen).getNextStartedActivity();
        SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class, start).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("Han");
        ListView hits = search.findViewById(R.id.lv_search_result);
        // This is asserted right after setText with no looper idling, so the filter must already
        // have run synchronously by the time the text is set.
        assertEquals("only the group's own members", 1, hits.getAdapter().getCount());
        assertTrue(String.valueOf(hits.getAdapter().getItem(0)).contains("Han Meimei"));

        shadowOf(hits).performItemClick(0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("+8613900000001", detail.getStringExtra(ContactModuleConst.CONTACT_NUMBER));
    }
}
