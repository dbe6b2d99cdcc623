package com.galratec.module_aboutme.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import com.cmcc.cmrcs.android.data.contact.data.FakeContactsProvider;
import com.cmic.module_main.utils.LoginUtils;
import com.fendarel.module.proxys.modulemain.MainProxy;
import com.galratec.module_aboutme.R;
import com.galratec.module_aboutme.stub.ContactBackupServerStandIn;
import com.galratec.module_aboutme.ui.activity.ContactBackActivity;
import com.google.gson.JsonArray;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Contact backup: "upload" on the backup page sends the phone's contacts as the signed-in number's cloud copy. */
@RunWith(RobolectricTestRunner.class)
public class ContactBackupTest {

    private static final String NUMBER = "13800000000";
    private Application app;
    private ContactBackupServerStandIn server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's pages open only with the permissions the launcher asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        FakeContactsProvider contacts = Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        contacts.addContact("Li Lei", "13900000001", false);
        contacts.addContact("Han Meimei", "13900000002", false);
        server = new ContactBackupServerStandIn().start(0);
        SharePreferenceUtils.setDBParam(app, ContactBackPresenter.KEY_BACKUP_URL, server.backupUrl());
        // signed in, as a finished login leaves it (account under login_info, logged-out flag cleared)
        MainProxy.g.setModule(null);
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", NUMBER);
        LoginUtils.getInstance().reset(false);
        LoginUtils.getInstance().setLoginOut(false);
    }

    @After
    public void tearDown() {
        server.stop();
        LoginUtils.getInstance().reset(true);
    }

    @Test
    public void uploadSendsThePhonesContactsAsTheCloudCopy() throws Exception {
        ContactBackActivity page = Robolectric.buildActivity(ContactBackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_upload).performClick();
        await(() -> server.copyOf(NUMBER).size() == 2 && !ContactBackPresenter.getInstance().isRunning());
        JsonArray copy = server.copyOf(NUMBER);
        assertEquals("Li Lei", copy.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("13900000002", copy.get(1).getAsJsonObject().getAsJsonArray("numbers").get(0).getAsString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // contacts permission revoked: the upload fails, the cloud copy stays and no done tick shows
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(DeniedContactsProvider.class, ContactsContract.AUTHORITY);
        page.findViewById(R.id.tv_upload).performClick();
        page.getSupportFragmentManager().executePendingTransactions();
        View tick = page.getSupportFragmentManager().findFragmentByTag("fragment_upload_download").getView().findViewById(R.id.iv_nike);
        await(() -> !ContactBackPresenter.getInstance().isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, server.copyOf(NUMBER).size());
        assertEquals(View.GONE, tick.getVisibility());
        assertEquals(app.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }

    /** The contacts provider as the platform answers an app without the contacts permission. */
    public static class DeniedContactsProvider extends FakeContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            throw new SecurityException("Permission Denial: reading contacts requires android.permission.READ_CONTACTS");
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.getAsBoolean());
    }
}
