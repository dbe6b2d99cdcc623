/*
 * Tests the company contact picker, which keeps its state in ContactListHolder's static
 * selectedUsers and existingUsers lists. The activity receives the users and a mode through
 * extras, lists them in lv_users, and shows the pick count in tv_sure. Ticking a row adds that
 * user to selectedUsers unless the user is already in existingUsers. Because the holder lists are
 * static, setUp clears both before each test.
 */
package com.chinamobile.addressbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.email.account.ContactListHolder;
import com.chinamobile.todoview.bean.UserInfo;
import com.galratec.module_contact.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The company address book of mail and to-do: people are ticked into the shared pick list, a
 * person already in the mail/meeting can't be ticked, "sure" closes with the picks.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyContactListActivityTest {

    @Before
    public void setUp() {
        // Both lists are static, so picks from an earlier test would otherwise still be present.
        ContactListHolder.selectedUsers.clear();
        ContactListHolder.existingUsers.clear();
    }

    private static UserInfo user(String id, String name) {
        UserInfo u = new UserInfo();
        u.setId(id);
        u.setName(name);
        return u;
    }

    @Test
    public void peopleAreTickedIntoThePickList() {
        ArrayList<UserInfo> users = new ArrayList<>();
        users.add(user("u1", "Li Lei"));
        users.add(user("u2", "Han Meimei"));
        // A separate UserInfo with the same id and name as the second row marks that row as
        // already in the mail or meeting.
        ContactListHolder.existingUsers.add(user("u2", "Han Meimei"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyContactListActivity.class);
        intent.putExtra(CompanyContactListActivity.EXTRA_USERS, users);
        intent.putExtra(CompanyContactListActivity.EXTRA_MODE, 3);
        CompanyContactListActivity activity = Robolectric.buildActivity(CompanyContactListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_users);
        TextView sure = activity.findViewById(R.id.tv_sure);
        // With nothing picked, the sure button starts disabled.
        assertFalse(sure.isEnabled());

        // The row view comes straight from the adapter, and clicking it runs the same tick handler
        // as a tap in the list.
        View first = list.getAdapter().getView(0, null, list);
        first.performClick();
        assertEquals(1, ContactListHolder.selectedUsers.size());
        // The button text is the pick-sure string formatted with the current count, 1 here.
        assertEquals(activity.getString(R.string.addressbook_pick_sure, 1), sure.getText().toString());

        // already in: the tap changes nothing
        list.getAdapter().getView(1, null, list).performClick();
        // Tapping the user already present leaves the count at 1.
        assertEquals(1, ContactListHolder.selectedUsers.size());

        sure.performClick();
        // Sure ends the screen with RESULT_OK; the picks stay in the shared holder list.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
