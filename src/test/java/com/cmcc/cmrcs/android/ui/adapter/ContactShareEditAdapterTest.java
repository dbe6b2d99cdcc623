/*
 * Checks ContactShareEditAdapter, which lists a contact's shareable parts with check boxes. The
 * detail has a name, one filled number, one blank number and an email; the blank number is left
 * out, giving 3 rows. The list is laid out so the row views exist, then the email row's box is
 * clicked. The adapter's listener reports the checked count, and the selected flags on the
 * ContactDetail objects are read back. A RawContact is built from the selected parts, and
 * ContactUtil.createdVcardString must write only those into the card.
 */
package com.cmcc.cmrcs.android.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.module_base.R;

import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.melnozo.model.ContactDetail;
import com.melnozo.utils.ContactUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing a contact as a card: its parts are listed to pick from, and the picked ones are written
 * as a vCard.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactShareEditAdapterTest {
    @Test
    public void thePickedPartsOfAContactBecomeItsCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactDetail detail = new ContactDetail();
        detail.setName(new ContactDetail.Name("Li Lei", "name"));
        detail.getPhoneNumbers().add(new ContactDetail.Phone("13800138000", 2, "Mobile"));
        detail.getPhoneNumbers().add(new ContactDetail.Phone("", 1, "Home"));
        detail.getEmails().add(new ContactDetail.Email("li@example.com", 1, "Home"));

        List<Integer> counts = new ArrayList<>();
        ContactShareEditAdapter adapter = new ContactShareEditAdapter(activity, 0);
        // Each check change appends the count the adapter reports, so the last entry is the count
        // after the latest click.
        adapter.setOnItemCheckChangeListener(counts::add);
        adapter.refreshData(detail);
        // name, the one number that is set, the email
        assertEquals(3, adapter.getItemCount());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 1600);

        // Position 2 is the last of the three rows.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_contact_field).performClick();
        // The count is 2, the email is unselected and the number stays selected. So the rows start
        // checked, and the click took the email off: 3 becomes 2.
        assertEquals(Integer.valueOf(2), counts.get(counts.size() - 1));
        assertTrue(detail.getPhoneNumbers().get(0).isSelected());
        assertFalse(detail.getEmails().get(0).isSelected());

        // Built by hand from the parts still selected, the name and the number only.
        RawContact raw = new RawContact();
        raw.getStructuredName().setDisplayName(detail.getName().getDisplayName());
        List<PhoneKind> phones = new ArrayList<>();
        PhoneKind phone = new PhoneKind();
        phone.setNumber(detail.getPhoneNumbers().get(0).getNumber());
        phone.setType(detail.getPhoneNumbers().get(0).getContactType());
        phones.add(phone);
        raw.setPhones(phones);
        String card = ContactUtil.createdVcardString(activity, raw);
        assertTrue(card.startsWith("BEGIN:VCARD"));
        assertTrue(card.contains("FN:Li Lei"));
        assertTrue(card.contains("13800138000"));
        // The email was deselected and never added to the RawContact, so the card must not carry
        // it.
        assertFalse(card.contains("li@example.com"));
    }
}
