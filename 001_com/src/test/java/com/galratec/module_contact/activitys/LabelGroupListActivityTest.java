package com.galratec.module_contact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.cmrcs.android.data.contact.data.ContactCacheLoader;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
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

    private LabelContactsProvider mProvider;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        mProvider = Robolectric.setupContentProvider(LabelContactsProvider.class, ContactsContract.AUTHORITY);
    }

    private static void loadContacts() throws InterruptedException {
        ContactsCache cache = ContactsCache.getInstance();
        final boolean[] done = {false};
        ContactCacheLoader.OnChangePhoneContactListener listener = () -> done[0] = true;
        cache.addOnChangePhoneContactListener(listener);
        if (cache.isUnLoaded()) {
            cache.startLoading();
        } else {
            cache.refresh();
        }
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        cache.removeOnChangePhoneContactListener(listener);
        assertTrue("contacts loaded", done[0]);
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
        loadContacts();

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

        mProvider.addMember(1, rawId);
        controller.pause().resume();
        clickRow(list, 1);
        AlertDialog members = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = members.getListView();
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("张三", names.getAdapter().getItem(0));
    }
}
