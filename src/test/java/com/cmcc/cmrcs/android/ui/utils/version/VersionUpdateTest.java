/*
 * Runs VersionUpdate.checkVersionUpdate end to end against VersionStandInServer. In the first test
 * the server publishes a version one higher than the installed one. The test waits for
 * UpdateReceiver to start UpdateService, runs that service by hand, and checks the installer
 * intent and the downloaded bytes. The second test publishes nothing and waits for the
 * no-new-version toast.
 */
package com.cmcc.cmrcs.android.ui.utils.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.cmcc.cmrcs.android.ui.broadcast.UpdateReceiver;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.shared.VersionStandInServer;

/**
 * Version check, download and install: the check asks the version server, a newer version leads
 * (through the update receiver) to the update service, which downloads the package and opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    /**
     * A new server per test instance, stopped after each test.
     */
    private final VersionStandInServer server = new VersionStandInServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.start();
        // Publishing current + 1 makes the server's version strictly newer than the installed one.
        int current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // A fixed 70,000-byte pattern, so the downloaded file can be compared byte for byte below.
        byte[] apk = new byte[70000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        server.publish(current + 1, "9.1", "fixes", "app-9.1.apk", apk, false);
        SharePreferenceUtils.setDBParam(app, "url_scVersionUpdate", url);
        // This sign-in number is what the server must see as the caller's mobile.
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13800138000");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        IntentFilter filter = new IntentFilter("com.cmcc.cmrcs.android.action.CHECK_SUCCESS");
        filter.addAction("com.cmcc.cmrcs.android.action.CHECK_FAIL");
        // The receiver is registered for both outcome actions before the check starts, so it
        // cannot miss the broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(new UpdateReceiver(activity), filter);

        // the folders are set once per process (as the engine's start-up does); point them at this test's storage
        com.ixvono.common.utils.FileUtil.initSDKDirs(app, app.getExternalFilesDir(null).getAbsolutePath(), "rcs");
        VersionUpdate.getInstance().checkVersionUpdate(app, VersionUpdate.FROM_ABOUT);
        final Intent[] started = new Intent[1];
        // Robolectric only records startService, so the test polls for the recorded intent and
        // keeps it for the next step.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals("13800138000", server.lastMobile());
        assertEquals(app.getString(com.cmic.module_base.R.string.begin_download_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(UpdateService.class.getName(), started[0].getComponent().getClassName());

        // The service is created and given a start command by hand, because recording the intent
        // did not run it.
        Robolectric.buildService(UpdateService.class, started[0]).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("android.intent.action.INSTALL_PACKAGE", install[0].getAction());
        assertNotNull(install[0].getData());
        // The package must land in FileUtil's update download folder, under the name given when it
        // was published.
        assertArrayEquals(apk, Files.readAllBytes(new File(
                com.ixvono.common.utils.FileUtil.DIR_DOWNLOAD_UPDATE + "app-9.1.apk").toPath()));
    }

    @Test
    public void theLatestVersionIsToldSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharePreferenceUtils.setDBParam(app, "url_scVersionUpdate", server.start());
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13800138000");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        LocalBroadcastManager.getInstance(app).registerReceiver(new UpdateReceiver(activity),
                new IntentFilter("com.cmcc.cmrcs.android.action.CHECK_SUCCESS"));

        VersionUpdate.getInstance().checkVersionUpdate(app, VersionUpdate.FROM_ABOUT);
        String noNew = app.getString(com.cmic.module_base.R.string.no_new_version_hint);
        // Nothing is published here, so the check must end in the no-new-version toast.
        waitFor(() -> noNew.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Idles the main looper before each check, so posted work is seen on the first try. It gives
     * up after 10 s and fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
