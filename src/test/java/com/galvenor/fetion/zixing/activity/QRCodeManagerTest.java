package com.galvenor.fetion.zixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cmcc.sso.plugin.AuthHelperImpl;
import com.cmic.module_main.utils.LoginUtils;
import com.cmcc.sso.plugin.SsoServerStandIn;
import com.galratec.module_message.ui.activity.MessageDetailActivity;
import com.galvenor.stub.GroupQrServerStandIn;
import com.ixvono.common.utils.ApplicationUtils;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.net.URI;

/** A group QR code found in a chat picture leads to the join page; joining stores the group and opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeManagerTest {
    private GroupQrServerStandIn server;
    private SsoServerStandIn sso;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_MMS,
                android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.SEND_SMS,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.READ_PHONE_STATE);
        int port = URI.create(app.getString(com.cmic.module_base.R.string.url_group_qr_address)).getPort();
        try {
            server = new GroupQrServerStandIn().start(port);
        } catch (BindException e) {
            server = null;
        }
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13912345678");
        ApplicationUtils.setMobileByLogin(app, "13912345678");
        LoginUtils.getInstance().reset(false); // signed in as login_account
        LoginUtils.getInstance().setLoginOut(false);
        // the join asks unified auth (the sign-in stand-in) for a token
        java.lang.reflect.Field auth = com.ixvono.core.cmccauth.AuthWrapper.class.getDeclaredField("mAuthWrapper");
        auth.setAccessible(true);
        auth.set(null, null);
        sso = new SsoServerStandIn(0).start();
        app.getSharedPreferences(AuthHelperImpl.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AuthHelperImpl.KEY_SERVER_URL, sso.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        sso.stop();
        LoginUtils.getInstance().reset(true);
    }

    @Test
    public void scannedGroupCodeJoinsTheGroupAndOpensItsChat() throws Exception {
        Assume.assumeTrue("the group server setting's port is taken", server != null);
        server.addGroup("g-50", "conv-50", "Choir", "tel:13800000000");
        Application app = RuntimeEnvironment.getApplication();
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();

        QRCodeManager.getInstance().setShowGroupQR(true);
        QRCodeManager.getInstance().checkGroupQrResult(preview, "/public-group/global/g-50/index.xml", "tok");
        Intent join = waitForStart(app);
        assertEquals(GroupQrApplyFragment.class.getName(), join.getStringExtra("fragment"));

        Activity page = Robolectric.buildActivity(Class.forName(join.getComponent().getClassName()).asSubclass(Activity.class), join).setup().get();
        assertEquals("Choir(1)", ((TextView) page.findViewById(com.galratec.module_message.R.id.groupname_text)).getText().toString());
        page.findViewById(com.galratec.module_message.R.id.group_qr_apply_enter).performClick();
        Intent chat = null;
        for (int i = 0; i < 100 && chat == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chat = shadowOf(page).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(chat);
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("conv-50", chat.getStringExtra("address"));
        assertTrue(server.isMember("g-50", "tel:13912345678"));
    }

    @Test
    public void joinAnswerArrivingAfterThePageWasLeftIsStillTold() throws Exception {
        Assume.assumeTrue("the group server setting's port is taken", server != null);
        server.addGroup("g-51", "conv-51", "Chess", "tel:13800000000");
        Application app = RuntimeEnvironment.getApplication();
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeManager.getInstance().setShowGroupQR(true);
        QRCodeManager.getInstance().checkGroupQrResult(preview, "/public-group/global/g-51/index.xml", "tok");
        Intent join = waitForStart(app);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(join.getComponent().getClassName()).asSubclass(Activity.class), join).setup();
        Activity page = controller.get();
        server.dismiss("g-51");

        // join, then close the wait dialog and leave the page while the join is still pending
        page.findViewById(com.galratec.module_message.R.id.group_qr_apply_enter).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.cmic.module_base.R.id.imageview_close).performClick();
        page.onBackPressed();
        controller.pause().stop().destroy();

        String told = app.getString(com.cmic.module_base.R.string.group_has_dismissed);
        for (int i = 0; i < 100 && !told.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(told, ShadowToast.getTextOfLatestToast());
    }

    private static Intent waitForStart(Application app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing was started");
    }
}

