/*
 * Builds the stranger-card page from the intent and fragment class name that AboutMeProxy's
 * service and UI interfaces supply, adding a vCard and number as extras. The first test checks the
 * name and number fields shown from the card. It then clicks save and polls FakeContactsProvider,
 * registered under the contacts authority, until a data row carries the number. The second test
 * clicks the profile photo and checks the HeadPhotoDetailActivity intent and its number extra. It
 * then builds that viewer itself and expects a tap on its root to finish it.
 */
package com.galratec.module_aboutme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.cmcc.cmrcs.android.data.contact.data.FakeContactsProvider;
import com.fendarel.module.proxys.moduleaboutme.AboutMeProxy;
import com.galratec.module_aboutme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A scanned or received business card opens as a stranger's card page (as the media preview opens it): it saves into the contacts, its photo opens the head photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeStrangerCardTest {

    /** The app's pages open only with the permissions the launcher asks for. */
    @Before
    public void grantLauncherPermissions() throws Exception {
        // Grants every permission the manifest requests, read back from the package info, before
        // each test.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @Test
    public void cardShowsAndSavesAsAContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the fake provider under the real contacts authority sends both the page's
        // save and the saved query below to the same in-memory data.
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);

        // The extras below are added on top of the intent the proxy builds, and the fragment extra
        // names the class the page is to host.
        Intent intent = AboutMeProxy.g.getServiceInterface().getIntentToActivity(app, 4001);
        intent.putExtra("type", "vcard_contact");
        // The card's TEL value equals the num extra, so the number check holds whether the page
        // shows the extra or the number parsed from the card. The name check depends on the card's
        // name.
        intent.putExtra("vcard", "BEGIN:VCARD\r\nVERSION:3.0\r\nN:;韩梅梅;;;\r\nFN:韩梅梅\r\nTEL;TYPE=CELL:13900000009\r\n"
                + "ORG:Example Co\r\nEND:VCARD\r\n");
        intent.putExtra("num", "13900000009");
        intent.putExtra("title", "card");
        intent.putExtra("fragment", AboutMeProxy.g.getUiInterface().getFragmentClassName(5001));
        QRCodeCommonActivity page = Robolectric.buildActivity(QRCodeCommonActivity.class, intent).setup().get();
        // Idling lets posted work, such as attaching the hosted fragment, run before the fields
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("韩梅梅", ((TextView) page.findViewById(R.id.strangerName)).getText().toString());
        assertEquals("13900000009", ((TextView) page.findViewById(R.id.strangerNum)).getText().toString());

        page.findViewById(R.id.btn_save_card).performClick();
        // Ten seconds of wall-clock time, spent in rounds of 100 ms of looper time and a 50 ms
        // sleep, for the save to reach the provider.
        long end = System.currentTimeMillis() + 10_000;
        while (!saved(app, "13900000009")) {
            if (System.currentTimeMillis() > end) {
                fail("card not saved");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void photoOpensTheHeadPhotoViewerWhichATapCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = AboutMeProxy.g.getServiceInterface().getIntentToActivity(app, 4001);
        // A shorter card with no type, title or organisation is enough here, since only the photo
        // click and the number are checked.
        intent.putExtra("vcard", "BEGIN:VCARD\r\nVERSION:3.0\r\nN:;韩梅梅;;;\r\nTEL:13900000009\r\nEND:VCARD\r\n");
        intent.putExtra("num", "13900000009");
        intent.putExtra("fragment", AboutMeProxy.g.getUiInterface().getFragmentClassName(5001));
        QRCodeCommonActivity page = Robolectric.buildActivity(QRCodeCommonActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.profile_photo_out).performClick();
        // Robolectric only records the started intent, so the viewer is built from that same
        // intent to receive the extras the page set.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(HeadPhotoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13900000009", started.getStringExtra("number"));
        HeadPhotoDetailActivity viewer = Robolectric.buildActivity(HeadPhotoDetailActivity.class, started).setup().get();
        // One second of looper time lets the viewer's delayed posts run before the tap, and the
        // same wait follows the tap before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        viewer.findViewById(R.id.head_photo_root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(viewer.isFinishing());
    }

    /**
     * Counts Data rows whose data1 column equals the number, which is the column phone rows keep
     * their number in. A null cursor counts as not saved, and try-with-resources closes the cursor
     * on each poll.
     */
    private static boolean saved(Application app, String number) {
        try (Cursor c = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data1"},
                "data1 = ?", new String[]{number}, null)) {
            return c != null && c.getCount() > 0;
        }
    }
}
