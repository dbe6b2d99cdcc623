/*
 * Drives the contact editor under Robolectric on a fresh label provider with the contacts loaded.
 * The new-contact test opens the editor directly with IS_NEW_NOT_EDIT and a DetailContact extra.
 * The edit and delete test instead takes the route the screens take: a cache lookup,
 * ContactDetailActivity.show, then the detail's edit button. Saved and deleted state is checked
 * through PureContactAccessor after the main looper has been idled, so the save or delete has
 * already run.
 */
package com.galratec.module_contact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.galratec.module_contact.R;
import com.galratec.module_contact.dialog.TwoButtontContentDialog;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.PureContact;
import com.ixvono.business.contact.model.SimpleContact;
import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * New, edit and delete a phone contact on the editor screen, as the contacts list and the detail
 * screen open it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOrEditContactActivityTest {

    private LabelContactsProvider mProvider;

    @Before
    public void setUp() throws Exception {
        mProvider = TestContacts.setUp();
        TestContacts.loadContacts();
    }

    /**
     * IS_NEW_NOT_EDIT chooses new or edit mode, and DetailContact carries the contact the form is
     * filled from.
     */
    private static NewOrEditContactActivity open(boolean isNew, DetailContact contact) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOrEditContactActivity.class);
        intent.putExtra("IS_NEW_NOT_EDIT", isNew);
        intent.putExtra("DetailContact", contact);
        return Robolectric.buildActivity(NewOrEditContactActivity.class, intent).setup().get();
    }

    @Test
    public void aNewContactIsSavedAndItsDetailOpens() {
        NewOrEditContactActivity activity = open(true, new DetailContact().setPhoneNumber("13800138000"));
        View save = activity.findViewById(R.id.tv_save_or_sure);
        assertEquals("13800138000", ((EditText) activity.findViewById(R.id.et_number)).getText().toString());
        // With only a number filled in, save starts disabled.
        assertFalse("no name yet", save.isEnabled());

        ((EditText) activity.findViewById(R.id.et_name)).setText("李雷");
        ((EditText) activity.findViewById(R.id.et_company)).setText("移动");
        // Once a name and a company are typed, save is enabled.
        assertTrue(save.isEnabled());
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Read back by number through PureContactAccessor, which checks that the save actually
        // reached the provider.
        PureContact saved = PureContactAccessor.getInstance().queryPhoneContact("13800138000");
        assertNotNull(saved);
        assertEquals("李雷", saved.getDisplayName());
        assertEquals(activity.getString(R.string.build_contact_successfully), ShadowToast.getTextOfLatestToast());
        // On success the editor opens the new contact's detail and finishes.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The editor as the contact's detail screen opens it with "edit". */
    private static NewOrEditContactActivity editFromDetail(String number) {
        // The number must already be in the cache, which is why the test loads contacts again
        // after adding one.
        SimpleContact contact = ContactsCache.getInstance().searchContactByNumberInHash(number);
        assertNotNull(contact);
        // Called with the application as context, so the started intent is on the application's
        // shadow.
        ContactDetailActivity.show(RuntimeEnvironment.getApplication(), contact, 0);
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, show).setup().get();
        detail.findViewById(R.id.tv_edit).performClick();
        // The edit button starts the editor, and the test builds it from that intent.
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewOrEditContactActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(NewOrEditContactActivity.class, edit).setup().get();
    }

    @Test
    public void anEditedContactKeepsItsChangeAndADeletedOneIsGone() throws Exception {
        long rawId = mProvider.addContact("韩梅梅", "13900139000", false);
        TestContacts.loadContacts();

        NewOrEditContactActivity edit = editFromDetail("13900139000");
        assertEquals("韩梅梅", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_position)).setText("经理");
        edit.findViewById(R.id.tv_save_or_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The position change is read back by raw id from the stored organization title.
        assertEquals("经理", PureContactAccessor.getInstance().queryDetailContact((int) rawId, -1).getOrganizationTitle());

        // A second editor is opened the same way for the delete, because the first one finished
        // after saving.
        NewOrEditContactActivity delete = editFromDetail("13900139000");
        delete.findViewById(R.id.tv_delete_contact).performClick();
        TwoButtontContentDialog dialog = (TwoButtontContentDialog) ShadowDialog.getLatestDialog();
        // The right button of the confirmation dialog carries out the delete.
        dialog.getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The number no longer finds a contact, and the editor finishes.
        assertNull(PureContactAccessor.getInstance().queryPhoneContact("13900139000"));
        assertTrue(delete.isFinishing());
    }
}
