package com.galratec.module_contact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cmcc.cmrcs.android.data.contact.data.PureContactAccessor;
import com.galratec.module_contact.R;
import com.ixvono.business.contact.model.DetailContact;
import com.ixvono.business.contact.model.PureContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * New, edit and delete a phone contact on the editor screen, as the contacts list and the detail
 * screen open it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOrEditContactActivityTest {

    @Before
    public void setUp() throws Exception {
        TestContacts.setUp();
        TestContacts.loadContacts();
    }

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
        assertFalse("no name yet", save.isEnabled());

        ((EditText) activity.findViewById(R.id.et_name)).setText("李雷");
        ((EditText) activity.findViewById(R.id.et_company)).setText("移动");
        assertTrue(save.isEnabled());
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PureContact saved = PureContactAccessor.getInstance().queryPhoneContact("13800138000");
        assertNotNull(saved);
        assertEquals("李雷", saved.getDisplayName());
        assertEquals(activity.getString(R.string.build_contact_successfully), ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
