package com.galratec.module_contact.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.ui.utils.GroupUtils;
import com.galratec.module_contact.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Label groups from the contacts list: a new label is created from the "new group" row, then a
 * member put into it shows up when the label is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelGroupListActivityTest {

    private LabelContactsProvider mProvider;

    @Before
    public void setUp() {
        mProvider = TestContacts.setUp();
    }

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
        assertEquals("only the new-group row", 1, list.getAdapter().getItemCount());

        clickRow(list, 0);
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) shadowOf(create).getView();
        name.setText("同事");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        long groupId = GroupUtils.getGroupList(activity, true).get(0).getGroupId();
        mProvider.addMember(groupId, rawId);
        controller.pause().resume();
        clickRow(list, 1);
        AlertDialog members = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = members.getListView();
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("张三", names.getAdapter().getItem(0));
    }
}
