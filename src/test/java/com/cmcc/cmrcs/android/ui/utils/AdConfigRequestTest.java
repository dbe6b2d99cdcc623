package com.cmcc.cmrcs.android.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cmcc.sso.plugin.SsoServerStandIn;
import com.cmic.module_main.ui.activity.HandUpShowAdActivity;
import com.cmic.module_main.utils.LoginUtils;
import com.ixvono.business.service.RcsServiceAIDLManager;
import com.ixvono.common.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.shared.AdConfigStandInServer;

/**
 * Ads and ops config: after a call the service asks the app to show the hang-up ad; with no config fetched yet
 * the app fetches it from the ad server (ads, copy text) and the next hang-up shows the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigRequestTest {
    private final AdConfigStandInServer server = new AdConfigStandInServer();
    private SsoServerStandIn sso;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sso = SignedIn.as(app, "13800138000");
        // start(0) binds to any free port and returns the address the app will read from this
        // setting.
        SharePreferenceUtils.setDBParam(app, "url_adConfig", server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
        sso.stop();
        LoginUtils.getInstance().reset(true);
    }

    @Test
    public void theFirstHangUpFetchesTheConfigAndTheNextShowsTheAd() throws Exception {
        // Publishes a hang-up ad that has an image and a share ad that has none. Together with the
        // activity-centre text, these are the three kinds of data read back after the fetch.
        server.publish("hangupshow", 42, "Data pack", "https://offer.example/pack", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        server.publish("share", 7, "Share and win", null, null);
        server.setActcenter("Double points today", true);

        ServiceCallMainUtils.mainProcessReplayCmd(RcsServiceAIDLManager.SERVICE_CALL_MAIN_CMD_HANDUPSHOWAD, "");
        // the reply's activity-centre text is saved last, after the ads
        SignedIn.await(() -> !AdConfigRequestUtil.getCopywriting(app).isEmpty());
        assertEquals(3, AdConfigRequestUtil.getHandUpShowTimes(app));
        assertEquals("https://offer.example/pack", AdConfigRequestUtil.getHandUpShowAdShowUrl(app));
        assertEquals("Share and win", AdConfigRequestUtil.getShareAdData(app).title);
        assertEquals("Double points today", AdConfigRequestUtil.getCopywriting(app));
        // The first hang-up starts no activity, because the config was missing when the command
        // arrived and the fetch only saves it.
        assertNull(shadowOf(app).getNextStartedActivity());

        ServiceCallMainUtils.mainProcessReplayCmd(RcsServiceAIDLManager.SERVICE_CALL_MAIN_CMD_HANDUPSHOWAD, "");
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(HandUpShowAdActivity.class.getName(), shown.getComponent().getClassName());
        // Exactly one request was made: the second hang-up read the saved config instead of
        // fetching it again.
        assertEquals(1, server.requests());
    }
}
