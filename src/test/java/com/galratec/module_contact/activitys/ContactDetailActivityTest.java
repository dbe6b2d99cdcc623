/*
 * Drives the contact detail screen under Robolectric. setUp puts one phone contact with an
 * organization data row into the label provider and loads the contacts. Each test then looks that
 * contact up by number in ContactsCache and asks the contact proxy's detail UI to show it from a
 * plain caller activity. ContactDetailActivity is built from the intent the caller's shadow
 * recorded. The star test reads the raw contact's starred column back from the same provider, so
 * mProvider and mRawId are the state that links setUp, starred() and the assertions.
 */
package com.galratec.module_contact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.cmrcs.android.data.contact.data.ContactsCache;
import com.fendarel.module.proxys.modulecontact.ContactProxy;
import com.galratec.module_contact.R;
import com.ixvono.business.contact.model.SimpleContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A phone contact's detail as the other parts open it (IContactDetailActivityUI): name, number and
 * company are shown, and the star marks the contact in the address book.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {

    /**
     * Kept from setUp so the organization row can be inserted and the starred flag read back from
     * the same provider the screen writes to.
     */
    private LabelContactsProvider mProvider;
    /**
     * Raw contact id returned by addContact; it ties the organization row to the contact and
     * selects the row in starred().
     */
    private long mRawId;

    @Before
    public void setUp() throws Exception {
        mProvider = TestContacts.setUp();
        mRawId = mProvider.addContact("李雷", "13800138000", false);
        // RAW_CONTACT_ID attaches this row to the contact, and the Organization MIMETYPE is what
        // lets the company appear as the first row of the detail items.
        ContentValues org = new ContentValues();
        org.put(ContactsContract.Data.RAW_CONTACT_ID, mRawId);
        org.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        org.put(ContactsContract.CommonDataKinds.Organization.COMPANY, "移动");
        mProvider.insert(ContactsContract.Data.CONTENT_URI, org);
        // Runs after every insert, so the cache lookup by number in the tests sees the finished
        // contact.
        TestContacts.loadContacts();
    }

    /**
     * True only when the raw row exists and its starred value is 1, so a missing row reads as not
     * starred; try-with-resources closes the cursor.
     */
    private boolean starred() {
        try (Cursor c = mProvider.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"starred"}, "_id=?",
                new String[]{String.valueOf(mRawId)}, null)) {
            return c.moveToFirst() && c.getInt(0) == 1;
        }
    }

    @Test
    public void theDetailShowsTheContactAndStarsIt() {
        // A plain Activity is the caller, so its shadow keeps the intent showForSimpleContact
        // starts, and the detail is built from exactly that intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleContact contact = ContactsCache.getInstance().searchContactByNumberInHash("13800138000");
        ContactProxy.g.getUiInterface().getContactDetailActivityUI().showForSimpleContact(caller, contact, 0);
        Intent show = shadowOf(caller).getNextStartedActivity();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, show).setup().get();

        assertEquals("李雷", ((TextView) detail.findViewById(R.id.tv_profile_name)).getText().toString());
        // Only requires the number to appear somewhere in the view's text, not to be its whole
        // text.
        assertTrue(((TextView) detail.findViewById(R.id.tv_phone_number)).getText().toString().contains("13800138000"));
        LinearLayout rows = detail.findViewById(R.id.layout_detail_items);
        // The company is expected in the value view of the first child of layout_detail_items.
        assertEquals("移动", ((TextView) rows.getChildAt(0).findViewById(R.id.value)).getText().toString());

        detail.findViewById(R.id.iv_star).performClick();
        // Idling runs whatever the star click posted, so the starred write and the toast are done
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(starred());
        assertEquals(detail.getString(R.string.add_star_lable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInviteSheetOffersItsChoicesAndTheSmsOneWritesTheInvitation() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleContact contact = ContactsCache.getInstance().searchContactByNumberInHash("13800138000");
        ContactProxy.g.getUiInterface().getContactDetailActivityUI().showForSimpleContact(caller, contact, 0);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        detail.findViewById(R.id.tv_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the invite sheet; each of its four choices is checked by its label
        // text.
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("短信邀请", ((TextView) sheet.findViewById(R.id.tv_sms)).getText().toString());
        assertEquals("微信邀请", ((TextView) sheet.findViewById(R.id.tv_wechat)).getText().toString());
        assertEquals("QQ邀请", ((TextView) sheet.findViewById(R.id.tv_qq)).getText().toString());
        assertEquals("取消", ((TextView) sheet.findViewById(R.id.tv_cancel)).getText().toString());

        sheet.findViewById(R.id.tv_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The SMS choice starts an activity from the detail screen, and that intent's extras carry
        // the message body under messageContent.
        Intent sms = shadowOf(detail).getNextStartedActivity();
        String body = sms.getExtras().getString("messageContent");
        // The body must be the three strings I, share_app_msg_text and share_app_msg_url joined in
        // that order with nothing between them.
        assertEquals(detail.getString(R.string.I) + detail.getString(R.string.share_app_msg_text)
                + detail.getString(R.string.share_app_msg_url), body);
        // A fixed prefix check as well; the body itself is passed as the assert message so a
        // failure shows it.
        assertTrue(body, body.startsWith("我邀请你"));
    }
}
