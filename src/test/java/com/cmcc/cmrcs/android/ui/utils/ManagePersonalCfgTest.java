package com.cmcc.cmrcs.android.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvono.business.http.XcapServerStandIn;
import com.ixvono.business.provider.Conversations;
import com.ixvono.common.utils.SharePreferenceUtils;
import com.ixvono.core.db.LoginDaoImpl;
import com.ixvono.core.db.bean.DMAdressBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Message do-not-disturb config on the XCAP server (S-CAB-UP.xml): with none on the server the
 * local one is uploaded; the server's one is read back and its master switch applied locally.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagePersonalCfgTest {
    /**
     * The document's user segment is the account 13800138000 written as tel:+8613800138000.
     */
    private static final String DOC = "/services/org.openmobilealliance.s-cab-user-prefs/users/tel:+8613800138000/S-CAB-UP.xml";
    private XcapServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(Conversations.class, Conversations.AUTHORITY);
        server = new XcapServerStandIn(0).start();
        app = RuntimeEnvironment.getApplication();
        // signed in as 13800138000, the XCAP address from provisioning, a fresh token
        SharePreferenceUtils.setDBParam("login_info", app, "login_account", "13800138000");
        com.cmic.module_main.utils.LoginUtils.getInstance().setLoginOut(false);
        ReflectionHelpers.setField(com.cmic.module_main.utils.LoginUtils.getInstance(), "mAccount", "");
        LoginDaoImpl.getInstance().insertDMInfo(app, new DMAdressBean().setOnlineAddrServiceAddres("http://" + server.getHostAndPort()));
        // commit() writes synchronously, so the token and its current timestamp are stored before
        // any request reads them.
        app.getSharedPreferences("TOKEN_CACHE", 0).edit().putString("token", "tok")
                .putLong("tokenTimeStamp", System.currentTimeMillis()).commit();
        // Resets the singleton so getInstance builds a new instance for this test.
        ReflectionHelpers.setStaticField(ManagePersonalCfg.class, "managePersonalCfg", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLocalConfigIsUploadedAndTheServersOneApplied() throws Exception {
        // The callback ignores the result code, so the upload is confirmed by watching the server
        // instead.
        ManagePersonalCfg.getInstance(app).getPersonalCfg(code -> { });
        waitFor(() -> server.document(DOC) != null);
        assertTrue(server.document(DOC).contains("<my-message-dnd><flag>off</flag></my-message-dnd>"));

        // Replaces the server's document with one whose master switch is on, while the group and
        // one-to-one sections stay empty.
        put(DOC, "<s-cab-upp><person-settings><app><messages><my-message-dnd><flag>on</flag></my-message-dnd>"
                + "<group-message-dnd></group-message-dnd><v1-message-dnd></v1-message-dnd></messages></app></person-settings></s-cab-upp>");
        ManagePersonalCfg.getInstance(app).getPersonalCfg();
        waitFor(() -> "on".equals(SharePreferenceUtils.getGlobalSp(app).getString("MESSAGE_DND_FLAG", null)));
    }

    /**
     * Writes xml straight to the server with the same "UA token" authorization the app sends,
     * using the cached token "tok", and fails unless the status is 2xx.
     */
    private void put(String path, String xml) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.getHostAndPort() + path).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "UA token=\"tok\"");
        try (OutputStream os = c.getOutputStream()) {
            os.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        // Dividing the status by 100 matches any 2xx status. Any other status gives null, which
        // fails the assertion.
        assertNotNull(c.getResponseCode() / 100 == 2 ? "ok" : null);
        c.disconnect();
    }

    /**
     * Polls for up to 10 seconds in 20 ms steps, idling the main looper each round so posted
     * callbacks run. On timeout it compares two different strings, which fails the test.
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
        assertEquals("condition", "timed out");
    }
}
