/*
 * Tests the label group list screen under Robolectric on the label provider from
 * TestContacts.setUp. The first test creates a label through the new-group row's dialog, reads its
 * id back with GroupUtils.getGroupList and puts a contact into it with addMember. It then resumes
 * the screen before opening the label's member dialog. The second test initialises the contact UI
 * module, inserts a group through the content resolver, adds two members and follows the member
 * dialog's positive button to the chat screen. In both, contacts are added and loaded before the
 * label is opened.
 */
package com.galratec.module_contact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galratec.module_contact.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Label groups from the contacts list: a new label is created from the "new group" row, then a
 * member put into it shows up when the label is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelGroupListActivityTest {

    /**
     * Kept from setUp so tests can add contacts and group members straight into the provider the
     * screen reads.
     */
    private LabelContactsProvider mProvider;

    @Before
    public void setUp() {
        mProvider = TestContacts.setUp();
    }

    /**
     * Lays the list out at 1080 by 1920 so view holders exist, clicks the row's group_list_item
     * view, and idles so the dialog the click opens is shown before the caller reads it.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.group_list_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewLabelIsCreatedAndOpensWithItsMembers() throws Exception {
        long rawId = mProvider.addContact("张三", "13800138000", false);
        TestContacts.loadContacts();

        ActivityController<LabelGroupListActivity> controller = Robolectric.buildActivity(LabelGroupListActivity.class).setup();
        LabelGroupListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // With no groups the adapter holds only the new-group row, at position 0.
        assertEquals("only the new-group row", 1, list.getAdapter().getItemCount());

        clickRow(list, 0);
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        // The creation dialog's custom view is the name field itself, so the shadow's view is cast
        // straight to EditText.
        EditText name = (EditText) shadowOf(create).getView();
        name.setText("同事");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new label appears as a second row after the new-group row.
        assertEquals(2, list.getAdapter().getItemCount());

        // The only label is at index 0, and its id is needed to write the membership row.
        long groupId = GroupUtils.getGroupList(activity, true).get(0).getGroupId();
        mProvider.addMember(groupId, rawId);
        // Pause then resume, so the screen reads its data again after the membership was written
        // directly into the provider.
        controller.pause().resume();
        clickRow(list, 1);
        AlertDialog members = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = members.getListView();
        // One entry for the one member, given by its display name.
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("张三", names.getAdapter().getItem(0));
    }

    @Test
    public void aLabelWithTwoMembersIsMessagedInTheChatScreen() throws Exception {
        // as the program's start-up joins it: the contacts module puts in its RCS sender
        ContactProxy.g.getUiInterface().initContactUIModule(RuntimeEnvironment.getApplication());
        long first = mProvider.addContact("张三", "13800138000", false);
        long second = mProvider.addContact("李四", "13900139000", false);
        TestContacts.loadContacts();

        // the contacts list's label-group row opens the list with FROM_WHERE_KEY 39
        LabelGroupListActivity activity = Robolectric.buildActivity(LabelGroupListActivity.class,
                new Intent().putExtra(LabelGroupListActivity.FROM_WHERE_KEY, 39)).setup().get();
        // Goes through the content resolver, which reaches the label provider's groups branch, so
        // the group is there when getGroupList runs.
        activity.getContentResolver().insert(android.provider.ContactsContract.Groups.CONTENT_URI,
                contentValuesTitle("家人"));
        long groupId = GroupUtils.getGroupList(activity, true).get(0).getGroupId();
        mProvider.addMember(groupId, first);
        mProvider.addMember(groupId, second);
        // Called directly so the list picks up the group inserted after the activity was set up.
        activity.onResume();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Row 1 is the label, with row 0 still the new-group row.
        clickRow(list, 1);
        AlertDialog members = (AlertDialog) ShadowDialog.getLatestDialog();
        members.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the chat screen is opened", chat);
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The group id travels as an int extra, hence the cast of the long id.
        assertEquals((int) groupId, chat.getIntExtra("message_label_group_id", -1));
        // Both members' numbers are passed to the chat screen.
        assertEquals(2, chat.getStringArrayListExtra("contactNumbers").size());
    }

    private static android.content.ContentValues contentValuesTitle(String title) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.ContactsContract.Groups.TITLE, title);
        return values;
    }
}
