package com.galratec.module_enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;

import com.cmcc.cmrcs.android.ui.WebConfig;
import com.fendarel.module.proxys.moduleenterprise.EnterPriseProxy;
import com.galratec.module_enterprise.ui.activity.EnterpriseH5Activity;
import com.ixvono.common.utils.ShortCutUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The workbench's browser: a page another part opens through the enterprise proxy opens the H5 page, which loads the address. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseBrowserTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the app's pages open only with the permissions the launcher asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        EnterPriseProxy.g.setModule(null);
    }

    @Test
    public void jumpToBrowserOpensTheH5PageWhichLoadsTheAddress() {
        String url = "http://127.0.0.1:9/help/index.html";
        EnterPriseProxy.g.getUiInterface().jumpToBrowser(app, url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        WebConfig config = started.getParcelableExtra("EnterpriseH5Activity.bundle.key.url");
        assertEquals(url, config.mUrl);

        EnterpriseH5Activity page = Robolectric.buildActivity(classOf(started), started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(R.id.swipe_target);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aWorkbenchAppShortcutOpensItsPage() {
        Intent shortcut = EnterPriseProxy.g.getUiInterface().createShortcutIntent(app, "http://127.0.0.1:9/app/index.html");
        ShortCutUtil.pinShortCut(app, "app-1", "App", (Bitmap) null, shortcut);
        Intent launched = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        EnterpriseH5Activity page = Robolectric.buildActivity(classOf(launched), launched).setup().get();
        assertNotNull(page.findViewById(R.id.swipe_target));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends EnterpriseH5Activity> classOf(Intent intent) {
        try {
            return (Class<? extends EnterpriseH5Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
